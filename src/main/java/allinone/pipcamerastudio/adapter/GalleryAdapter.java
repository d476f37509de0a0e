/*
 * Backs a grid of local images whose CustomGallery items each carry a selection flag. The adapter
 * owns the item list, and addAll replaces that list wholesale. Selection changes also move
 * ActivityGallery.count, a static counter shared with the gallery screen, so the screen can read
 * how many are picked. changeSelection updates one cell's tick directly, without a rebind, while
 * getView redraws ticks only in multiple-pick mode.
 */
package allinone.pipcamerastudio.adapter;

import allinone.genx.photocollage.ActivityGallery;
import allinone.genx.photocollage.R;
import allinone.pipcamerastudio.customviews.CustomGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	ImageLoader imageLoader;
	/**
	 * When this is false, getView hides every tick, even on selected items.
	 */
	private boolean isActionMultiplePick;

	public GalleryAdapter(Context c, ImageLoader imageLoader) {
		infalter = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	/**
	 * Returns the selected items in list order, in a new list that is empty if none are selected.
	 */
	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSeleted) {
				dataT.add(data.get(i));
			}
		}
		return dataT;
	}

	/**
	 * The incoming items are copied into the adapter's own list, so later changes to files do not
	 * reach the grid.
	 */
	public void addAll(ArrayList<CustomGallery> files) {
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	public boolean getseleted(int position) {
		return data.get(position).isSeleted;
	}

	/**
	 * v must be a row built by getView, because its tag is read as a ViewHolder.
	 */
	public void changeSelection(View v, int position) {
		CustomGallery item = data.get(position);
		item.isSeleted = !item.isSeleted;
		// The counter moves by one per toggle, so it matches the number selected only while every
		// flag change goes through this method or cleardata.
		ActivityGallery.count += item.isSeleted ? 1 : -1;
		((ViewHolder) v.getTag()).imgQueueMultiSelected.setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
	}

	public void cleardata() {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).isSeleted = false;
		}
		// The counter is zeroed rather than reduced, keeping it equal to the flags, which are now
		// all false.
		ActivityGallery.count = 0;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row gets its two image views looked up once and stored in its tag; a recycled row
		// reuses them.
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.gallery_item, parent, false);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
			holder.imgQueueMultiSelected = (ImageView) convertView
					.findViewById(R.id.imgQueueMultiSelected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomGallery item = data.get(position);
		imageLoader.displayImage("file://" + item.sdcardPath, holder.imgQueue);
		// This is set on every bind because recycled rows keep the tick state of the item they
		// showed before.
		holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick
				&& item.isSeleted ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView imgQueue;
		ImageView imgQueueMultiSelected;
	}
}
