/*
 * Draws a straight track with a round knob and turns touches on the view into a value from 0 to
 * 100. Touch mapping and drawing use the same track, running from half the view's height in from
 * each end. A tap at the knob's drawn x therefore gives back the value it was drawn at, apart from
 * rounding.
 */
package allinone.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 0-100 slider. The listener hears the user's moves only: setValue does not call it.
 */
public class Slider extends View {

	public interface OnValueChangedListener {
		public void onValueChanged(int value);
	}

	private int value;
	private OnValueChangedListener onValueChangedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4);
	}

	public void setValue(int value) {
		this.value = value;
		invalidate();
	}

	public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
		this.onValueChangedListener = onValueChangedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		// The usable track is the width less one height, half at each end. For example, at 300x40
		// the track is 260, so a touch at x 150 gives round(100 * 130 / 260) = 50, and touches
		// left of x 20 or right of x 280 clamp to 0 or 100.
		int track = getWidth() - getHeight();
		int newValue = Math.round(100f * (event.getX() - getHeight() / 2) / track);
		newValue = Math.max(0, Math.min(100, newValue));
		// A listener is told only of real changes, so repeated move events at the same value stay
		// silent.
		if (newValue != value) {
			setValue(newValue);
			if (onValueChangedListener != null)
				onValueChangedListener.onValueChanged(newValue);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		float left = getHeight() / 2f;
		// At value 100 this is width minus half the height, the right end of the drawn line.
		float x = left + (getWidth() - getHeight()) * value / 100f;
		paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
		canvas.drawLine(left, getHeight() / 2f, getWidth() - left, getHeight() / 2f, paint);
		canvas.drawCircle(x, getHeight() / 2f, radius, paint);
	}
}
