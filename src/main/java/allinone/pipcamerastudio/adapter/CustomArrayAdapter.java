/*
 * Displays a list of images whose URIs are built by joining a base path with each list entry.
 * Universal Image Loader loads them asynchronously. One position is drawn with a selection
 * background. setSel and setPath only change fields, so their effect appears the next time getView
 * binds a cell.
 */
package allinone.pipcamerastudio.adapter;

import allinone.genx.photocollage.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<String> {

	Context context;
	List<String> values;
	private LayoutInflater mInflater;
	/**
	 * This field is static, so every instance and every caller shares a single value.
	 */
	public static int Selected_frame;
	/**
	 * The options cache in memory and on disk and apply EXIF rotation. They downsample by powers
	 * of two and decode as RGB_565, which uses 2 bytes per pixel and has no alpha.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * This field is overwritten on every getView call, so it only holds the last URI built.
	 */
	String imageUri;
	String path;
	/**
	 * This is the highlighted position. It starts at 0 as an int default, so the first cell is
	 * highlighted until setSel is called.
	 */
	int pos;

	public CustomArrayAdapter(Context context, List<String> values, String path) {
		super(context, R.layout.custom_data_view, values);
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;
		this.values = values;
		this.path = path;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is created only when a view is inflated. Recycled views carry it in their
		// tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.custom_data_view, parent, false);
			Holder vh = new Holder();
			vh.ivStickerListItem = (ImageView)
			view.findViewById(R.id.itmimg);
			view.setTag(vh);
			
		}
		Holder vh = (Holder) view.getTag();
		imageUri = path + values.get(position);
		ImageLoader.getInstance().displayImage(imageUri, vh.ivStickerListItem,
				options);
		// Both branches set a background, so a recycled view never keeps a stale highlight.
		if (pos == position) {
			view.setBackgroundResource(R.drawable.selectioneffect);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}

	public String getPath() {
		return path;
	}
	public void setSel(int pos) {
		this.pos=pos;
	}
	public void setPath(String path) {
		this.path=path;
	}
	class Holder {
		public ImageView ivStickerListItem;
	}
}
