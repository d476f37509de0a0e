package allinone.pipcamerastudio.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * StretchImageView sideways: vertical guide lines mark a band that the stretch
 * progress makes wider.
 */
public class StretchVerticalImageView extends StretchImageView {

	public StretchVerticalImageView(Context context) {
		this(context, null);
	}

	public StretchVerticalImageView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}
}
