/*
 * Strokes go into canvasBitmap, an off-screen bitmap the size of the view, which onDraw copies to
 * the screen. The paint's shader supplies the stroke's pixels. setColor builds that shader: for
 * "BLUR" it shrinks imageBitmap by MOSAIC_BLOCK and scales it back up without filtering, and for
 * any other value it loads that URI synchronously through the image loader. onSizeChanged
 * recreates the bitmap and rebuilds the shader, because the mosaic depends on the view's size.
 * setErase makes strokes clear pixels instead.
 */
package allinone.pipcamerastudio.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Draws the finger's strokes on a transparent layer over the photo, painted with
 * a tiled pattern or with a pixelated copy of the photo ("BLUR").
 */
public class DrawingView extends View {

	/**
	 * This is the side, in view pixels, of each mosaic block.
	 */
	private static final int MOSAIC_BLOCK = 16;

	private final Path drawPath = new Path();
	private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap canvasBitmap, imageBitmap;
	private Canvas drawCanvas;
	private String color = "BLUR";

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setStrokeWidth(5f);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageBitmap = bitmap;
		// The shader is rebuilt so "BLUR" strokes use the new photo.
		setColor(color);
	}

	public void setBrushSize(float size) {
		drawPaint.setStrokeWidth(size);
	}

	public void setErase(boolean erase) {
		drawPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}

	public void setColor(String newColor) {
		color = newColor;
		Bitmap tile;
		if (newColor.equals("BLUR")) {
			// Before layout, the view has zero size; the shader is left as it was, and
			// onSizeChanged calls this again once sizes exist.
			if (imageBitmap == null || getWidth() == 0 || getHeight() == 0)
				return;
			// For a 1080x1440 view, this shrinks the photo to 67x90. Scaling back up with
			// filtering off then turns each pixel into a block about 16 pixels wide.
			Bitmap small = Bitmap.createScaledBitmap(imageBitmap, Math.max(1, getWidth() / MOSAIC_BLOCK),
					Math.max(1, getHeight() / MOSAIC_BLOCK), false);
			// The mosaic has the view's own size, so each shader pixel under a stroke comes from
			// the same point of the mosaic.
			tile = Bitmap.createScaledBitmap(small, getWidth(), getHeight(), false);
		} else {
			// Loads synchronously, so the calling thread waits for the image.
			tile = ImageLoader.getInstance().loadImageSync(newColor);
		}
		drawPaint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	public void clear() {
		if (drawCanvas != null)
			drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new bitmap replaces the old one, so strokes drawn before a size change are lost.
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
		setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvasBitmap != null)
			canvas.drawBitmap(canvasBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			drawPath.lineTo(x, y);
			// The path runs from the touch-down point, so each move draws the whole stroke so far
			// again onto the bitmap.
			drawCanvas.drawPath(drawPath, drawPaint);
			break;
		case MotionEvent.ACTION_UP:
			drawPath.lineTo(x, y);
			drawCanvas.drawPath(drawPath, drawPaint);
			// Resetting the path makes the next touch start a separate stroke.
			drawPath.reset();
			break;
		default:
			// Other actions return before invalidate and are not consumed.
			return false;
		}
		invalidate();
		return true;
	}
}
