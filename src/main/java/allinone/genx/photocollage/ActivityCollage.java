/*
 * Shows the first count image paths from the intent as a near-square grid of equal square cells,
 * then turns the grid into one picture for ActivityEdit. onCreate copies the paths, picks the
 * column count and a first cell side, and fills the grid. After layout, a posted task shrinks the
 * side so every row also fits the grid's height. "Done" draws the grid into a bitmap, saves it,
 * and drops that file's URI from both image-loader caches before starting ActivityEdit.
 */
package allinone.genx.photocollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class ActivityCollage extends ArthisoftActivity implements
		View.OnClickListener {

	private GridView gridCollage;
	private String[] allPath;
	private int columns, side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collage);
		String[] paths = getIntent().getStringArrayExtra("all_path");
		// The extra is a zero-based index, so an extra of 3 yields 4 images, and a missing extra
		// yields 1.
		int count = getIntent().getIntExtra("grid_item_no", 0) + 1;
		allPath = new String[count];
		// Throws if the extra array is absent or shorter than count.
		System.arraycopy(paths, 0, allPath, 0, count);
		// The column count is the square root rounded up: 4 images give 2 columns, and 5 images
		// give 3.
		columns = (int) Math.ceil(Math.sqrt(count));
		// This first side only lasts until the posted task below replaces it with one based on the
		// grid's real size.
		side = new AISCommon(this).getScreenSizeInPixels()[0] / columns;

		findViewById(R.id.ll_collage_back).setOnClickListener(this);
		findViewById(R.id.ll_collage_done).setOnClickListener(this);
		gridCollage = (GridView) findViewById(R.id.gridCollage);
		gridCollage.setNumColumns(columns);
		gridCollage.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return allPath.length;
			}

			@Override
			public Object getItem(int position) {
				return allPath[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(ActivityCollage.this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// The size is set on recycled views too, because side changes after layout and the
				// refresh must resize existing cells.
				imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
				ImageLoader.getInstance().displayImage("file://" + allPath[position], imageView);
				return imageView;
			}
		});
		// once laid out, the rows must fit in the grid's own height too (the screen may be sideways)
		gridCollage.post(new Runnable() {
			@Override
			public void run() {
				// This is ceiling division: 5 images in 3 columns give 2 rows.
				int rows = (allPath.length + columns - 1) / columns;
				// For a 1080x600 grid with 2 columns and 2 rows, this takes min(540, 300), so each
				// cell becomes 300.
				side = Math.min(gridCollage.getWidth() / columns, gridCollage.getHeight() / rows);
				((BaseAdapter) gridCollage.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_collage_back:
			finish();
			break;
		case R.id.ll_collage_done:
			// The bitmap holds what the grid currently shows, and it is saved under a fixed file
			// name.
			String imagePath = new AISCommon(this).saveTemporaryBitmap(getSnap(gridCollage), "Temp.png");
			// The same file name is reused on every save, so the loader could still hold an
			// earlier collage under this URI; both caches drop it so ActivityEdit shows the new
			// one.
			MemoryCacheUtils.removeFromCache("file://" + imagePath, ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache("file://" + imagePath, ImageLoader.getInstance().getDiskCache());
			Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
			intent.putExtra("FROM", 1);
			intent.putExtra("IMAGEPATH", imagePath);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The bitmap matches the view's current size, and Bitmap.createBitmap throws if the view has
	 * not been laid out yet (zero width or height).
	 */
	private Bitmap getSnap(View v) {
		Bitmap result = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		v.draw(canvas);
		return result;
	}
}
