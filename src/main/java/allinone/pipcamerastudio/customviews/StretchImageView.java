/*
 * stretch() builds a new bitmap from source in three pieces. The part before guideStart is copied
 * unchanged, the band between the guides is scaled to stretchedBand(), and the rest is shifted
 * past it. along and band map positions on the stretch axis to x when wide and to y otherwise, so
 * one code path serves both orientations. onDraw fits the result centered in the view and records
 * scale, left and top. onTouchEvent uses those to turn a finger position back into source pixels
 * through unstretched(). Dragging moves the nearer guide and rebuilds at progress 1, and saveImage
 * returns the latest stretched bitmap.
 */
package allinone.pipcamerastudio.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture with two horizontal guide lines that mark a band; the stretch
 * progress makes the band taller. StretchVerticalImageView does the same sideways.
 */
public class StretchImageView extends View {

	public interface OnCustomEventListener {
		public void onEvent();

		public void onEventFinish();
	}

	private final boolean wide;
	private Bitmap source, stretched;
	/**
	 * The guides are source pixels along the stretch axis. A progress of 1 means no stretch.
	 * dragged is 0 for the start guide, 1 for the end guide, and -1 before any touch.
	 */
	private int guideStart, guideEnd, progress = 1, dragged = -1;
	/**
	 * These are set by each onDraw and read by onTouchEvent to map touches into image pixels.
	 */
	private float scale = 1, left, top;
	private OnCustomEventListener mListener;
	private final Paint guidePaint = new Paint();

	public StretchImageView(Context context) {
		this(context, null);
	}

	public StretchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, false);
	}

	/**
	 * A wide view stretches horizontally; the subclass passes true.
	 */
	StretchImageView(Context context, AttributeSet attrs, boolean wide) {
		super(context, attrs);
		this.wide = wide;
		guidePaint.setColor(Color.CYAN);
		guidePaint.setStrokeWidth(3);
	}

	public void setCustomEventListener(OnCustomEventListener eventListener) {
		mListener = eventListener;
	}

	public void setStretchImage(Bitmap bitmap) {
		source = bitmap;
		int length = along(bitmap.getWidth(), bitmap.getHeight());
		// The guides start at the thirds: a 900-pixel length puts them at 300 and 600.
		guideStart = length / 3;
		guideEnd = length * 2 / 3;
		setStretchProgress(1);
	}

	public void setStretchProgress(int progress) {
		this.progress = progress;
		// Every call allocates a new full-size bitmap.
		stretched = stretch();
		requestLayout();
		invalidate();
	}

	public Bitmap saveImage() {
		return stretched;
	}

	private int along(int width, int height) {
		return wide ? width : height;
	}

	private Rect band(int from, int to, int across) {
		return wide ? new Rect(from, 0, to, across) : new Rect(0, from, across, to);
	}

	private int stretchedBand() {
		// A progress of 1 keeps the band as it is, 51 makes it 1.5 times as long, and 101 doubles
		// it. A 300-pixel band at 51 becomes 450.
		return Math.round((guideEnd - guideStart) * (1 + (progress - 1) / 100f));
	}

	private Bitmap stretch() {
		int length = along(source.getWidth(), source.getHeight());
		int across = wide ? source.getHeight() : source.getWidth();
		int newEnd = guideStart + stretchedBand();
		// With length 900, guideEnd 600 and newEnd 300 + 450 = 750, the result is 900 - 600 + 750
		// = 1050 pixels long.
		int newLength = length - guideEnd + newEnd;
		Bitmap result = wide ? Bitmap.createBitmap(newLength, across, Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(across, newLength, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// Each draw maps a source band (first rect) to its place in the result (second rect); this
		// first piece keeps its position.
		canvas.drawBitmap(source, band(0, guideStart, across), band(0, guideStart, across), null);
		canvas.drawBitmap(source, band(guideStart, guideEnd, across), band(guideStart, newEnd, across), null);
		canvas.drawBitmap(source, band(guideEnd, length, across), band(newEnd, newLength, across), null);
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// When the height is not fixed, it follows the width at the image's aspect ratio. A width
		// of 1080 and a 600x1050 image give 1890, capped by the limit under AT_MOST.
		if (stretched != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int fitted = width * stretched.getHeight() / stretched.getWidth();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, fitted) : fitted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (stretched == null)
			return;
		// The whole image fits inside the view at a single scale and is centered on the spare
		// axis.
		scale = Math.min(getWidth() * 1f / stretched.getWidth(), getHeight() * 1f / stretched.getHeight());
		left = (getWidth() - stretched.getWidth() * scale) / 2;
		top = (getHeight() - stretched.getHeight() * scale) / 2;
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		canvas.drawBitmap(stretched, 0, 0, null);
		int across = wide ? stretched.getHeight() : stretched.getWidth();
		// The second line sits at the stretched band's end. The canvas is already scaled, so these
		// are image pixels.
		for (int guide : new int[] { guideStart, guideStart + stretchedBand() }) {
			// A zero-thickness band gives the two end points of a line across the full image.
			Rect line = band(guide, guide, across);
			canvas.drawLine(line.left, line.top, line.right, line.bottom, guidePaint);
		}
		canvas.restore();
	}

	/* The unstretched picture's position that is drawn at this position of the stretched one */
	private int unstretched(float position) {
		int newEnd = guideStart + stretchedBand();
		if (position > newEnd)
			return Math.round(position - newEnd + guideEnd);
		if (position > guideStart)
			return Math.round(guideStart + (position - guideStart) * (guideEnd - guideStart) / (newEnd - guideStart));
		return Math.round(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (stretched == null)
			return false;
		// The touch is first taken into stretched-image pixels, then back to source pixels.
		int position = unstretched((wide ? event.getX() - left : event.getY() - top) / scale);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer guide is picked, and a tie picks the end guide.
			dragged = Math.abs(position - guideStart) < Math.abs(position - guideEnd) ? 0 : 1;
			if (mListener != null)
				mListener.onEvent();
			// falls through: the guide follows the finger from the first touch
		case MotionEvent.ACTION_MOVE:
			int length = along(source.getWidth(), source.getHeight());
			// The position is clamped to the source's length, so a guide never leaves the picture.
			position = Math.max(0, Math.min(length, position));
			// Each guide is held on its own side of the other, so guideStart never exceeds
			// guideEnd.
			if (dragged == 0)
				guideStart = Math.min(position, guideEnd);
			else
				guideEnd = Math.max(position, guideStart);
			// Moving a guide resets the stretch to none and rebuilds the picture.
			setStretchProgress(1);
			break;
		case MotionEvent.ACTION_UP:
			if (mListener != null)
				mListener.onEventFinish();
			break;
		}
		return true;
	}
}
