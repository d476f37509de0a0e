package allinone.pipcamerastudio.adapter;

import android.app.Activity;

import java.util.Arrays;

public class FilterAdapter extends CustomArrayAdapter {

	public FilterAdapter(Activity context, String[] items) {
		// Each item is loaded from under this Filter assets prefix.
		super(context, Arrays.asList(items), "assets://Filter/");
	}
}
