/*
 * A single matrix holds the image's placement. fitImage resets it to fit the drawable centered in
 * the view whenever the drawable or the size changes, which discards any zoom or pan. Pinches
 * scale about the gesture's focus point. One-finger moves translate by the change since last, the
 * previous finger position.
 */
package allinone.pipcamerastudio.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user moves by drag and zooms by pinch.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		// matrix is still null when ImageView's constructor sets a drawable from attributes,
		// because this class's fields are not yet assigned.
		if (drawable == null || matrix == null)
			return;
		// A 2000x1000 image in a 1000x1000 view is scaled to 1000x500 and centered vertically.
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below reflects this event.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, tracking continues from a remaining finger, so the next move
			// does not jump.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(keep), event.getY(keep));
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning is skipped while a pinch is under way.
			if (!scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			// last is updated during pinches too, so panning resumes from the current point.
			last.set(event.getX(), event.getY());
			break;
		}
		return true;
	}
}
