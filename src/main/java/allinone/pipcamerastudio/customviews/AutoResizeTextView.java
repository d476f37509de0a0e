/*
 * Finds the largest whole-pixel text size at which the text still fits the inner area, by binary
 * search between the minimum and the maximum. It applies that size after changes to the text, view
 * size, minimum, maximum or cache setting. Sizes can be cached under a hash of text, inner width
 * and height, and typeface. Each setter clears the cache, because a stored size depends on the
 * limits in force when it was found.
 */
package allinone.pipcamerastudio.customviews;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * An editable text that keeps its text inside its bounds by shrinking the text
 * size, no lower than the minimum and no higher than the size set with setTextSize.
 */
public class AutoResizeTextView extends EditText {

	private float mMaxTextSize;
	private float mMinTextSize = 8;
	private boolean mEnableSizeCache;
	private final SparseIntArray mTextCachedSizes = new SparseIntArray();
	/**
	 * Stays false while the EditText constructor runs, so reAdjust does nothing if the superclass
	 * calls the overridden hooks before mMaxTextSize is set.
	 */
	private boolean mInitialized;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
		mInitialized = true;
	}

	public void setEnableSizeCache(boolean enable) {
		mEnableSizeCache = enable;
		mTextCachedSizes.clear();
		reAdjust();
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
		mTextCachedSizes.clear();
		reAdjust();
	}

	@Override
	public void setTextSize(float size) {
		// The maximum is given in sp and stored in pixels, scaled by the display metrics.
		mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics());
		mTextCachedSizes.clear();
		reAdjust();
	}

	public void reAdjust() {
		if (!mInitialized)
			return;
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// Before the first layout the view has no size, so there is nothing to fit yet.
		if (width <= 0 || height <= 0)
			return;
		String text = getText().toString();
		int key = (text + "|" + width + "x" + height + "|" + getTypeface()).hashCode();
		int size = mEnableSizeCache ? mTextCachedSizes.get(key, -1) : -1;
		if (size < 0) {
			size = fittingSize(text, width, height);
			if (mEnableSizeCache)
				mTextCachedSizes.put(key, size);
		}
		// Goes to the superclass in pixels so that the override does not replace mMaxTextSize with
		// the fitted size.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private int fittingSize(String text, int width, int height) {
		int low = (int) mMinTextSize, high = (int) mMaxTextSize;
		TextPaint paint = new TextPaint(getPaint());
		while (low < high) {
			// Rounding up makes every step move a bound. For example, with low 8 and high 9 mid is
			// 9, whereas rounding down would give 8 and, when 8 fits, loop forever.
			int mid = (low + high + 1) / 2;
			paint.setTextSize(mid);
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
					getLineSpacingMultiplier(), getLineSpacingExtra(), true);
			// A size fits when the layout is no taller than the area, its widest line is no wider,
			// and it has no more lines than whitespace-separated words (at least one).
			if (layout.getHeight() <= height && layout.getLineCount() <= Math.max(1, text.split("\\s+").length)
					&& widest(layout) <= width)
				low = mid;
			else
				high = mid - 1;
		}
		// If the minimum is not below the maximum, the loop never runs and the minimum comes back.
		return low;
	}

	private static float widest(StaticLayout layout) {
		float widest = 0;
		for (int i = 0; i < layout.getLineCount(); i++)
			widest = Math.max(widest, layout.getLineWidth(i));
		return widest;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		reAdjust();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reAdjust();
	}
}
