/*
 * Lists font file names from the assets "Font/" folder and draws each name in its own typeface.
 * Each cell is one fifth of the parent's width and the parent's full height. A new Typeface is
 * loaded from assets on every bind.
 */
package allinone.pipcamerastudio.adapter;

import allinone.genx.photocollage.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;

public class FontAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;
	/**
	 * Holds the screen size from AISCommon, read once in the constructor.
	 */
	int[] size;
	Activity context;

	public FontAdapter(Activity context, String[] itemname) {
		this.context = context;
		AISCommon scommon = new AISCommon(this.context);
		size = scommon.getScreenSizeInPixels();

		this.items = itemname;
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
		// The view is inflated with no parent, so the params set below decide its size.
		if (view == null)
			view = inflater.inflate(R.layout.font_item, null);
		TextView textView = (TextView) view.findViewById(R.id.itemfont);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.itmfontselector);
		try {

			// Any exception, such as a missing font asset, skips every later step. A recycled view
			// then keeps the typeface, tag and size of its former item.
			Typeface tf = Typeface.createFromAsset(context.getAssets(), "Font/"
					+ items[position]);
			textView.setTypeface(tf);
			// The tag is the bare file name, without the "Font/" prefix.
			textView.setTag(items[position]);
			int height = parent.getHeight();
			int w = parent.getWidth();

			// each font cell takes a fifth of the strip width
			int width = w / 5;
			// For example, a parent 1080 px wide gives 216 px cells. Integer division drops the
			// remainder, so 1082 px also gives 216.
			RelativeLayout.LayoutParams lpimage = new RelativeLayout.LayoutParams(
					width, height);
			textView.setLayoutParams(lpimage);
			imageView.setLayoutParams(lpimage);
		} catch (Exception e) {
		}
		return view;
	}

}
