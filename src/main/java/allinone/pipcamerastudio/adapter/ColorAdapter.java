/*
 * Shows one solid color swatch per int in the array, for an adapter-backed list or strip. Each
 * cell is sized to the parent's height, so swatches come out square.
 */
package allinone.pipcamerastudio.adapter;

import allinone.genx.photocollage.R;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorAdapter extends BaseAdapter {
	Activity context;
	private LayoutInflater inflater;
	/**
	 * Each entry is a packed ARGB color int, and each one makes one cell. getCount reads its
	 * length, so the array must not be null.
	 */
	private int[] items;

	public ColorAdapter(Activity contxt, int[] items) {
		this.context = contxt;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as it is. The view is inflated without a parent because its
		// layout params are replaced further down.
		if (view == null)
			view = inflater.inflate(R.layout.custom_color_view, null);
		ImageView colorView = (ImageView) view.findViewById(R.id.itmcolor);
		ImageView imageView = (ImageView) view.findViewById(R.id.itmcolorselector);
		// Both branches end with a solid background color. On JELLY_BEAN and later, the existing
		// background drawable is first cleared with setBackground, which needs API 16.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			colorView.setBackgroundColor(items[position]);
		} else {
			colorView.setBackground(null);
			colorView.setBackgroundColor(items[position]);
		}
		// The tag holds the color as a decimal string. For example, 0xFFFF0000 is stored as
		// "-65536".
		colorView.setTag(items[position] + "");
		try {
			// The swatch and the selector overlay share height-by-height params. If the parent has
			// not been laid out yet, its height is 0 and both shrink to nothing.
			int height = parent.getHeight();
			RelativeLayout.LayoutParams lpimage = new RelativeLayout.LayoutParams(height, height);
			colorView.setLayoutParams(lpimage);
			imageView.setLayoutParams(lpimage);
		} catch (Exception e) {
			Log.e("COLOR ERROR",e.toString());
		}
		return view;
	}

}
