/*
 * Shows thumbnails from the assets Glass_Thumb folder as square cells matching the parent's
 * height. A selector overlay marks the position set by setSel, which starts at 0. Universal Image
 * Loader loads each image by asset URI. Sizing happens only when a view is first inflated, and
 * recycling reuses that size.
 */
package allinone.pipcamerastudio.adapter;

import allinone.genx.photocollage.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class GlassAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private String[] items;
	/**
	 * This is the selected position. The constructor sets it to 0.
	 */
	int pos;

	/**
	 * Caches the three child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView image;
		public ImageView itmcolorselector;
		public ImageView itmimg_selector;
	}

	/**
	 * ARGB_4444 keeps the alpha channel at 2 bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_4444).build();

	Activity context;

	public GlassAdapter(Activity context, String[] items) {
		this.context = context;
		pos = 0;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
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
		// Item ids equal positions.
		return position;
	}

	/**
	 * The new value appears only when cells are bound again.
	 */
	public void setSel(int pos) {
		this.pos = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// The view is inflated with no parent, so its own params are replaced below.
			rowView = inflater.inflate(R.layout.custom_data_view, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) rowView.findViewById(R.id.itmimg);
			viewHolder.itmimg_selector = (ImageView) rowView
					.findViewById(R.id.itmimg_selector);
			viewHolder.itmcolorselector = (ImageView) rowView
					.findViewById(R.id.itmcolorselector);
			rowView.setTag(viewHolder);
			// This runs only for new views. A view created while the parent's height was 0 stays 0
			// by 0 each time it is recycled.
			try {

				int height = parent.getHeight();
				RelativeLayout.LayoutParams lpimage = new RelativeLayout.LayoutParams(height, height);
				viewHolder.image.setLayoutParams(lpimage);
				viewHolder.itmimg_selector.setLayoutParams(lpimage);
				viewHolder.itmcolorselector.setLayoutParams(lpimage);
			} catch (Exception e) {
				Log.e("COLOR ERROR", e.toString());
			}
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		// Visibility is set in both cases, so recycled rows drop an old selection.
		if (pos == position) {
			holder.itmimg_selector.setVisibility(View.VISIBLE);
		} else {
			holder.itmimg_selector.setVisibility(View.GONE);
		}
		this.imageLoader.displayImage("assets://Glass_Thumb/"
				+ items[position], holder.image, options);
		// The image view's tag holds the asset file name of its cell.
		holder.image.setTag(items[position]);
		return rowView;
	}

}
