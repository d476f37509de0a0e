/*
 * Multi-select photo picker: loads every image path from the device media store on a background
 * thread, shows them in a grid, and lets the user pick one to nine images before opening the
 * collage screen with their paths. The static count field gates further picks. One alert dialog
 * appears when the limit is hit, and another when Done is pressed with nothing chosen. Both
 * dialogs are built once in onCreate and only shown later. The application's shared banner is
 * moved into this screen's ad container on create and on every resume.
 */
package allinone.genx.photocollage;

import ais.application.AdApplication;

import allinone.pipcamerastudio.adapter.GalleryAdapter;
import allinone.pipcamerastudio.customviews.CustomGallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityGallery extends ArthisoftActivity implements
		View.OnClickListener {

	private LinearLayout ll_gallery_back, ll_gallery_done;
	ImageView imgNoMedia;
	/**
	 * Static, so it is shared by every instance; reset to 0 in onCreate and read by the item click
	 * listener to cap selection.
	 */
	public static int count;
	public Activity act_gallery;
	GridView gridGallery;
	GalleryAdapter adapter;
	Handler handler;
	String[] allPath;
	String action;
	private ImageLoader imageLoader;
	private Dialog dialog_alert,dialog_alert_max;
	private WindowManager.LayoutParams lp_dialog_alert,lp_dialog_alert_max;
	LinearLayout adLayout;
	AdApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		act_gallery = this;
		imageLoader=ImageLoader.getInstance();
		// Runs after imageLoader is assigned, since the adapter and scroll listener built in
		// DefineView use it.
		DefineView();
		DialogSelectImage();
		DialogSelectImageMax();
		count = 0;
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"Font/LiberationSans.ttf");

		TextView tv_gallery_header = (TextView) findViewById(R.id.tv_gallery_header);
		tv_gallery_header.setTypeface(tf);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume so the shared banner moves back into this screen's container
		// after another activity has taken it.
		loadAd();
	}

	private void DefineView() {
		adLayout=(LinearLayout)findViewById(R.id.adLayout);
		// Must be set before loadAd, which calls into it.
		myApp=(AdApplication)getApplication();
		loadAd();
		handler = new Handler();
		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setFastScrollEnabled(true);
		adapter = new GalleryAdapter(getApplicationContext(),imageLoader);
		// Pauses image loading during scroll and fling, resuming when the grid stops.
		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
		gridGallery.setOnScrollListener(listener);

		findViewById(R.id.ll_gallery_done).setVisibility(View.VISIBLE);
		gridGallery.setOnItemClickListener(mItemMulClickListener);
		// Multiple pick mode is set on the adapter before it is attached to the grid.
		adapter.setMultiplePick(true);
		gridGallery.setAdapter(adapter);
		imgNoMedia = (ImageView) findViewById(R.id.imgNoMedia);
		ll_gallery_back = (LinearLayout) findViewById(R.id.ll_gallery_back);
		ll_gallery_done = (LinearLayout) findViewById(R.id.ll_gallery_done);
		ll_gallery_back.setOnClickListener(this);
		ll_gallery_done.setOnClickListener(this);
		// The media store query runs off the main thread; results return through handler, which
		// was created on the main thread earlier in this method.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				final ArrayList<CustomGallery> photos = getGalleryPhotos();
				// Adapter changes and the empty-state check run on the main thread.
				handler.post(new Runnable() {

					public void run() {
						adapter.addAll(photos);
						CheckImageStatus();
					}
				});
				// nothing is posted to this thread: its loop returns at once and the thread ends
				Looper.myLooper().quit();
				Looper.loop();
			};
		};
		thread.start();

	}

	AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {

			// An already selected item can always be toggled; an unselected one is added only
			// while count is below 9, e.g. with count at 9 a tap on a new image opens the limit
			// dialog instead.
			if(adapter.getseleted(position) || (!adapter.getseleted(position) && count < 9))
			{
				adapter.changeSelection(v, position);
			}
			else
			{
				ShowSelectImageMaxDialog();
			}

			// Done is enabled while count is below 10 and disabled, with lower alpha, at 10 or
			// more.
			if (count < 10)
			{
				ll_gallery_done.setEnabled(true);
				ll_gallery_done.setAlpha(255);
			} 
			else {
				ll_gallery_done.setEnabled(false);
				ll_gallery_done.setAlpha(150);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_gallery_back:
			finish();
			break;
		case R.id.ll_gallery_done:
			GalleryDone();
			break;
		}
	}

	private void GalleryDone() {

		ArrayList<CustomGallery> selectedis = adapter.getSelected();

		// Copies the file paths of the selected items in the order the adapter returns them.
		allPath = new String[selectedis.size()];
		for (int i = 0; i < allPath.length; i++) {
			allPath[i] = selectedis.get(i).sdcardPath;
		}

		// Only 1 to 9 selections open the collage; 0 shows the alert, and 10 or more does nothing.
		if (allPath.length < 10 && allPath.length > 0) {
			adapter.cleardata();
			Intent data = new Intent(ActivityGallery.this,
					ActivityCollage.class)
			.putExtra("all_path", allPath);
			
			// Passes the count minus one, e.g. 3 selected paths give grid_item_no 2.
			data.putExtra("grid_item_no", allPath.length - 1);
			startActivity(data);
			// The picker is closed, so Back from the collage screen does not return here.
			finish();
		}
		else if (allPath.length == 0) 
		{
			ShowSelectImageDialog();
		}

	}

	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();

		try {
			final String[] columns = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			// Ascending _ID order, reversed at the end so the highest IDs come first in the grid.
			final String orderBy = MediaStore.Images.Media._ID;

			// Stores all the images from the gallery in Cursor
			Cursor imagecursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, orderBy);

			// A null or empty cursor leaves the list empty, which CheckImageStatus turns into the
			// no-media image.
			if (imagecursor != null && imagecursor.getCount() > 0) {

				while (imagecursor.moveToNext()) {
					CustomGallery item = new CustomGallery();

					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA);

					// Only the DATA column, the file path, is kept; _ID serves only for ordering.
					item.sdcardPath = imagecursor.getString(dataColumnIndex);
					galleryList.add(item);
				}
			}
			if (imagecursor != null)
				imagecursor.close();

		} catch (Exception e) {
			// Any failure is logged, and the items gathered so far are still returned.
			e.printStackTrace();
		}

		Collections.reverse(galleryList);
		return galleryList;
	}

	private void CheckImageStatus() {
		if (adapter.isEmpty())
			imgNoMedia.setVisibility(View.VISIBLE);
		else
			imgNoMedia.setVisibility(View.GONE);
	}

	void loadAd()
	{
		// Moves the shared banner into this screen's container and replaces the application's
		// listener with one that does nothing.
		myApp.setAdToLayout(adLayout, act_gallery);
		
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener()
		{
			@Override
			public void onAdLoaded(boolean isAdLoaded)
			{
			}
		});
	}
	
	private void DialogSelectImage()
	{
		// Built once with a title-less window and the one-button layout; ShowSelectImageDialog
		// only displays it.
		dialog_alert=new Dialog(this);
		dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_alert.setContentView(R.layout.dialog_alert_one_button);
		TextView tvAlertMessage=(TextView) dialog_alert.findViewById(R.id.tvAlertMessage);
		LinearLayout btnYes=(LinearLayout) dialog_alert.findViewById(R.id.btnOk);

		tvAlertMessage.setText(getResources().getString(R.string.alt_please_select_any_image));

		Typeface tf= Typeface.createFromAsset(this.getAssets(), "Font/LiberationSans.ttf");
		int[] tvID={R.id.tvAlertMessage,R.id.tvOk};
		TextView tv;
		for(int i=0;i<tvID.length;i++)
		{
			tv=(TextView) dialog_alert.findViewById(tvID[i]);
			tv.setTypeface(tf);
		}
		btnYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_alert.cancel();
			}
		});
		lp_dialog_alert=new WindowManager.LayoutParams();
		// Starts from the window's current attributes so only width and height change.
		lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());

		int[] size=new AISCommon(act_gallery).getScreenSizeInPixels();
		// Width is three quarters of the screen width and height is half of it, both from size[0];
		// e.g. 1080 px gives 810 by 540.
		lp_dialog_alert.width=size[0]-size[0]/4;
		lp_dialog_alert.height=size[0]/2;
	}
	private void ShowSelectImageDialog()
	{
		dialog_alert.show();
		// The transparent background lets the layout's own background show, and the precomputed
		// size is applied on every show.
		dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog_alert.getWindow().setAttributes(lp_dialog_alert);
	}
	private void DialogSelectImageMax()
	{
		// Same construction as DialogSelectImage, but with the selection-limit message.
		dialog_alert_max=new Dialog(this);
		dialog_alert_max.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_alert_max.setContentView(R.layout.dialog_alert_one_button);
		TextView tvAlertMessage=(TextView) dialog_alert_max.findViewById(R.id.tvAlertMessage);
		LinearLayout btnYes=(LinearLayout) dialog_alert_max.findViewById(R.id.btnOk);

		tvAlertMessage.setText(getResources().getString(R.string.alt_image_select_limit_reached));

		Typeface tf= Typeface.createFromAsset(this.getAssets(), "Font/LiberationSans.ttf");
		int[] tvID={R.id.tvAlertMessage,R.id.tvOk};
		TextView tv;
		for(int i=0;i<tvID.length;i++)
		{
			tv=(TextView) dialog_alert_max.findViewById(tvID[i]);
			tv.setTypeface(tf);
		}
		btnYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_alert_max.cancel();
			}
		});
		lp_dialog_alert_max=new WindowManager.LayoutParams();
		lp_dialog_alert_max.copyFrom(dialog_alert_max.getWindow().getAttributes());

		int[] size=new AISCommon(act_gallery).getScreenSizeInPixels();
		// Same sizing as the other dialog: three quarters of the screen width, with height half
		// the width.
		lp_dialog_alert_max.width=size[0]-size[0]/4;
		lp_dialog_alert_max.height=size[0]/2;
	}
	private void ShowSelectImageMaxDialog()
	{
		// Shown from the item click listener when a tenth image is tapped.
		dialog_alert_max.show();
		dialog_alert_max.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog_alert_max.getWindow().setAttributes(lp_dialog_alert_max);
	}

}
