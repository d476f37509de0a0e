/*
 * Shows each name in items as an image from the app's Sticker asset folder, cached in memory and
 * on disk. Each cell's image view carries its sticker's file name as its tag, so a click handler
 * can read which sticker was picked; getItem returns null.
 */
package allinone.pipcamerastudio.adapter;

import allinone.genx.photocollage.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StickerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;

	/**
	 * ARGB_8888 keeps the stickers' transparency at full precision.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public StickerAdapter(Activity context, String[] items) {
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A view is inflated only when none is recycled; with a null parent, the root's layout
		// attributes from the XML are not applied.
		if (view == null)
			view = inflater.inflate(R.layout.sticker_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.itmimg1);
		ImageLoader.getInstance().displayImage("assets://Sticker/" + items[position],
				imageView, options);
		// The tag is reset on every bind, so a recycled view always names the sticker it now
		// shows.
		imageView.setTag(items[position]);
		return view;
	}
}
