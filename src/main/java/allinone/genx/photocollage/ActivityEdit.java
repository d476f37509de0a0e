/*
 * Loads one image named by the intent extras, then lets the user apply one edit mode at a time to
 * it: lookup filter, adjust chain, text, sticker, stretch, mosaic, crop, or rotate and flip. The
 * field `bitmap` holds the committed image. SetImage pushes it into every editing view, and
 * SetLayoutParams sizes the overlay containers to its aspect ratio. onClick dispatches on the view
 * id, SetPanelVisibility opens one panel, and Done either folds that panel's result back into
 * `bitmap` or, when no panel is open, saves it to the gallery. SetAllPanelGone then returns the
 * screen to the footer. DefineViews has to run before listeners are attached and before the image
 * loads, because both use the views it looks up.
 */
package allinone.genx.photocollage;

import ais.application.AdApplication;

import allinone.gc.materialdesign.views.Slider;
import allinone.pipcamerastudio.adapter.ColorAdapter;
import allinone.pipcamerastudio.adapter.FilterAdapter;
import allinone.pipcamerastudio.adapter.FontAdapter;
import allinone.pipcamerastudio.adapter.MosaicAdapter;
import allinone.pipcamerastudio.adapter.StickerAdapter;
import allinone.pipcamerastudio.customviews.ClipArt;
import allinone.pipcamerastudio.customviews.DrawingView;
import allinone.pipcamerastudio.customviews.HorizontalListView;
import allinone.pipcamerastudio.customviews.StretchImageView;
import allinone.pipcamerastudio.customviews.StretchVerticalImageView;
import allinone.pipcamerastudio.customviews.TextArtView;
import allinone.pipcamerastudio.util.GPUImageFilterTools;
import allinone.pipcamerastudio.util.RotateFlip;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class ActivityEdit extends ArthisoftActivity implements View.OnClickListener {

	/**
	 * Screen size in pixels from getScreenSizeInPixels. DefineViews divides index 0 by 5 to size
	 * each footer button, so it must be filled before DefineViews runs.
	 */
	int[] esf_size;

	// Bitmap
	private Bitmap bitmap, temp_bitmap;

	// LinearLayout
	private LinearLayout ll_edit_back, ll_edit_done, ll_edit_share,
			ll_edit_filter, ll_edit_text, ll_edit_sticker, ll_edit_stretch,
			ll_edit_adjust, ll_edit_mosaic, ll_edit_crop, ll_edit_rotate,
			ll_edit_brightness, ll_edit_contrast, ll_edit_sharpness,
			ll_edit_saturation, ll_edit_lomo, ll_edit_blur,
			ll_edit_crop_free, ll_edit_crop_1_1, ll_edit_crop_3_2,
			ll_edit_crop_4_3, ll_edit_crop_4_6, ll_edit_crop_5_7,
			ll_edit_crop_8_10, ll_edit_crop_16_9,ll_edit_stretch_wide,ll_edit_stretch_long,ll_edit_stretch_reset,
			ll_edit_mosaic_size_1, ll_edit_mosaic_size_2,
			ll_edit_mosaic_size_3, ll_edit_mosaic_size_4,
			ll_edit_mosaic_size_5, ll_edit_mosaic_eraser,
			ll_edit_mosaic_undo, ll_edit_flip_horizontal, ll_edit_flip_vertical,
			ll_edit_rotate_left, ll_edit_rotate_right;

	// LinearLayout
	private LinearLayout ll_edit_panel_filter, ll_edit_panel_text,
			ll_edit_panel_sticker, ll_edit_panel_stretch,
			ll_edit_panel_adjust, ll_edit_panel_mosaic, ll_edit_panel_crop,
			ll_edit_panel_rotate;

	// TextView
	private TextView tv_edit_header;

	// HorizontalListView
	private HorizontalListView hl_edit_filter, hl_edit_color, hl_edit_font,
			hl_edit_sticker, hl_edit_mosaic;

	// Adapter
	private FilterAdapter adapterFilter;
	/**
	 * Adapter for the Pattern asset list. It is kept so that pattern taps and the eraser can
	 * switch its selector highlight on and off.
	 */
	private MosaicAdapter adapterMosaic;
	private StickerAdapter adapterSticker;

	/**
	 * basiclist is shared scratch space. FilterAdapter, MosaicAdapter and StickerAdapter each
	 * overwrite it with their own asset folder listing just before building their adapter.
	 * fontList holds the Font folder listing and stays null if listing fails.
	 */
	private String[] basiclist, fontList;
	/**
	 * SetLayoutParams writes these. ratio is the container's aspect, imgRatio the bitmap's, and
	 * width and height the fitted display size in pixels. The crop panel reuses width and height
	 * later to size the crop view.
	 */
	private float imgRatio, ratio, height, width;

	// Layouts
	private RelativeLayout rl_edit_image_gpu, rl_edit_imageView,
			rl_edit_gpuView, rl_edit_cropView, rl_edit_mosaicView,
			rl_edit_adjuster_lookup, rl_edit_adjuster_adjust,rl_edit_stretch;

	// View
	Activity act_edit;
	/**
	 * View id whose text colour and font the text panel changes. Tapping a text sets it to that
	 * text's id, and tapping the image container sets it to the container's id, so the next font
	 * tap creates a new text. Being static, the value is shared by every instance of this
	 * activity.
	 */
	static int selectedView = 0;
	private DrawingView edit_mosaicImage;
	private CropImageView edit_cropImageView;
	private GPUImageView edit_gpuimage;
	private ImageView edit_imageView;
	private StretchImageView edit_stretchable;
	private StretchVerticalImageView edit_stretchable_vertical;
	private Slider sbAdjusterLookup, sbAdjusterAdjust,sbAdjusterStretch;

	/**
	 * The current GPU filter and the adjuster the lookup slider drives. After FilterGroup, mFilter
	 * is the whole group while mFilterAdjuster is left on the blur filter, the last one it built.
	 */
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	/**
	 * Becomes true after a gallery save, and every committed edit in Done resets it. Done checks
	 * it to avoid saving the same image twice, and ShowBackDialog checks it to pick its message.
	 */
	private boolean saved;
	private InterstitialAd interstitialAd;
	/**
	 * The back confirmation dialog and its window size are built once in DialogBack, then reused
	 * each time ShowBackDialog runs.
	 */
	private Dialog dialog_alert;
	private WindowManager.LayoutParams lp_dialog_alert;
	TextView tvAlertMessage;
	/**
	 * Incremented before each text or sticker is added and used as that view's id, so the first
	 * added overlay gets id 1.
	 */
	int counter;
	AISCommon aisCommon;
	
	LinearLayout adLayout;
	AdApplication myApp;
	
	/**
	 * Parallel to button_id and panel_id. For each index i, pressing button_id[i] shows the title
	 * header_id[i] and the panel panel_id[i]. Index 0 pairs the back button with the footer and
	 * the default title, and SetPanelVisibility depends on all three arrays keeping the same order
	 * and length.
	 */
	private int[] header_id = new int[] { R.string.edit_edit,
			R.string.edit_filter, R.string.edit_text, R.string.edit_sticker,
			R.string.edit_stretch, R.string.edit_adjust, R.string.edit_mosaic,
			R.string.edit_crop, R.string.edit_rotate };

	private int[] button_id = new int[] { R.id.ll_edit_back,
			R.id.ll_edit_filter, R.id.ll_edit_text, R.id.ll_edit_sticker,
			R.id.ll_edit_stretch, R.id.ll_edit_adjust, R.id.ll_edit_mosaic,
			R.id.ll_edit_crop, R.id.ll_edit_rotate };

	private int[] panel_id = new int[] { R.id.ll_edit_panel_footer,
			R.id.ll_edit_panel_filter, R.id.ll_edit_panel_text,
			R.id.ll_edit_panel_sticker, R.id.ll_edit_panel_stretch,
			R.id.ll_edit_panel_adjust, R.id.ll_edit_panel_mosaic,
			R.id.ll_edit_panel_crop, R.id.ll_edit_panel_rotate };

	/**
	 * Adjust option buttons. AdjustSelectorEffect highlights one of them and resets the others.
	 */
	private int[] adjust_panel_id = new int[] { R.id.ll_edit_brightness,
			R.id.ll_edit_contrast, R.id.ll_edit_sharpness,
			R.id.ll_edit_saturation, R.id.ll_edit_lomo, R.id.ll_edit_blur };

	/**
	 * Stored adjust settings used to rebuild the filter chain. Brightness and contrast stay within
	 * 20..80 through range, sharpness, saturation and blur take the raw slider value 0..100, and
	 * lomo runs from 75 down to 1. minvalue is the lower bound GroupFilterChange subtracts to turn
	 * a stored value back into a slider position.
	 */
	private int brightValue = 50, contrastValue = 50, satuValue = 50,
			sharpValue = 50, lomoValue = 0, blurValue = 0, minvalue = 20;

	/**
	 * The adjust option the single adjust slider is editing. The slider listener reads it on every
	 * change.
	 */
	private int selectedAdjust = R.id.ll_edit_brightness;

	/**
	 * Crop ratio buttons. CropSelectorEffect highlights one and sets the matching aspect ratio.
	 */
	private int[] crop_panel_id = new int[] { R.id.ll_edit_crop_free,
			R.id.ll_edit_crop_1_1, R.id.ll_edit_crop_3_2,
			R.id.ll_edit_crop_4_3, R.id.ll_edit_crop_4_6,
			R.id.ll_edit_crop_5_7, R.id.ll_edit_crop_8_10,
			R.id.ll_edit_crop_16_9 };

	/**
	 * Brush size buttons. MosaicSizeSelectorEffect maps them to brush sizes 5, 10, 15, 20 and 25.
	 */
	private int[] mosaic_size_panel_id = new int[] { R.id.ll_edit_mosaic_size_1,
			R.id.ll_edit_mosaic_size_2, R.id.ll_edit_mosaic_size_3,
			R.id.ll_edit_mosaic_size_4, R.id.ll_edit_mosaic_size_5 };

	/**
	 * onBackPressed sets this to true, and SetAllPanelGone clears it when it closes a visible
	 * panel. The exit dialog therefore appears only when back is pressed with no panel open.
	 */
	private boolean flag_finish = true;

	/**
	 * Indexed by filter list position. Position 0 never reaches it because it resets the filter,
	 * so position 1 uses lookup_00, position 2 uses lookup_01, and so on. Filter positions must
	 * stay below the array length of 23.
	 */
	private int[] lookup_id = new int[] { R.drawable.lookup_00,
			R.drawable.lookup_00, R.drawable.lookup_01, R.drawable.lookup_02,
			R.drawable.lookup_03, R.drawable.lookup_04, R.drawable.lookup_05,
			R.drawable.lookup_06, R.drawable.lookup_07, R.drawable.lookup_08,
			R.drawable.lookup_09, R.drawable.lookup_10, R.drawable.lookup_11,
			R.drawable.lookup_12, R.drawable.lookup_13, R.drawable.lookup_14,
			R.drawable.lookup_15, R.drawable.lookup_16, R.drawable.lookup_17,
			R.drawable.lookup_18, R.drawable.lookup_19, R.drawable.lookup_20,
			R.drawable.lookup_21 };

	boolean FLAG_TEXT = false;

	int[] stretch_id = new int[] { R.id.ll_edit_stretch_long,
			R.id.ll_edit_stretch_wide };
	private ImageView ivEditDone;

	/**
	 * Universal Image Loader options with memory and disk caching, EXIF orientation applied and
	 * ARGB_8888 bitmaps. Both the main image load and every sticker ClipArt use them.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).showImageOnLoading(R.drawable.icon_loading)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches the banner on each resume. On first start it also runs from DefineViews, so
		// the banner is set twice.
		loadAd();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		act_edit = this;
		// Must run before DefineViews, which reads esf_size to size the footer buttons.
		esf_size = new AISCommon(this).getScreenSizeInPixels();
		aisCommon = new AISCommon(act_edit);
		
		// Views, listeners and the dialog are set up before the asynchronous load, because the
		// load callback calls SetImage on these views.
		DefineViews();
		SetOnClickListener();
		DialogBack();
		loadInterstitialAd();
		
		// The activity requires extras holding FROM and IMAGEPATH. Since Bundle.getInt returns 0
		// for a missing key, a missing FROM takes this branch, which passes IMAGEPATH to the
		// loader unchanged as a URI.
		if(getIntent().getExtras().getInt("FROM")==0)
		{
			String imagePath = getIntent().getExtras().getString("IMAGEPATH");
		
			ImageLoader.getInstance().loadImage(imagePath, options, new ImageLoadingListener() {
				ProgressDialog progressDialog;
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Shows a wait dialog for as long as the load runs. The failure and completion
					// callbacks both dismiss it.
					progressDialog = ProgressDialog.show(act_edit, "", getResources().getString(R.string.alt_please_wait), false);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load closes the editor, because there is no image to work on.
					progressDialog.dismiss();
					finish();
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loaded image becomes the working `bitmap`. A null result also closes the
					// editor, and otherwise it is pushed into every view and the containers are
					// fitted to it.
					bitmap = loadedImage;

					if (bitmap == null) {
						finish();
					} else {
						SetImage(bitmap);
						SetLayoutParams();
					}
					
					// Checked before dismissing, since finish may already be under way in the null
					// case.
					if(progressDialog.isShowing())
						progressDialog.dismiss();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		else
		{
			String imagePath = getIntent().getExtras().getString("IMAGEPATH");
			
			ImageLoader.getInstance().loadImage("file://" + imagePath, options, new ImageLoadingListener() {
				ProgressDialog progressDialog;
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressDialog = ProgressDialog.show(act_edit, "", getResources().getString(R.string.alt_please_wait), false);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressDialog.dismiss();
					finish();
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					bitmap = loadedImage;

					if (bitmap == null) {
						finish();
					} else {
						SetImage(bitmap);
						SetLayoutParams();
					}
					
					if(progressDialog.isShowing())
						progressDialog.dismiss();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

		// Gives every footer label in tvEditID the bundled LiberationSans font. tvEditID is an
		// instance field initialised at construction, so it is already filled here even though it
		// is declared near the end of the class.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"Font/LiberationSans.ttf");
		for (int i = 0; i < tvEditID.length; i++) {
			((TextView) findViewById(tvEditID[i])).setTypeface(tf);
		}
	}

	/**
	 * Method to declare controls
	 */
	private void DefineViews() {
		
		//----------- AD INITIALIZER ----------------
		 adLayout=(LinearLayout) findViewById(R.id.adLayout);
	
		// The application object must be an AdApplication, or this cast throws.
		myApp= (AdApplication) getApplication();
			loadAd();
		
		// LinearLayout
		ll_edit_back = (LinearLayout) findViewById(R.id.ll_edit_back);
		ll_edit_done = (LinearLayout) findViewById(R.id.ll_edit_done);
		ll_edit_share = (LinearLayout) findViewById(R.id.ll_edit_share);
		tv_edit_header = (TextView) findViewById(R.id.tv_edit_header);
		ll_edit_filter = (LinearLayout) findViewById(R.id.ll_edit_filter);
		ll_edit_text = (LinearLayout) findViewById(R.id.ll_edit_text);
		ll_edit_sticker = (LinearLayout) findViewById(R.id.ll_edit_sticker);
		ll_edit_stretch = (LinearLayout) findViewById(R.id.ll_edit_stretch);
		ll_edit_adjust = (LinearLayout) findViewById(R.id.ll_edit_adjust);
		ll_edit_mosaic = (LinearLayout) findViewById(R.id.ll_edit_mosaic);
		ll_edit_crop = (LinearLayout) findViewById(R.id.ll_edit_crop);
		ll_edit_rotate = (LinearLayout) findViewById(R.id.ll_edit_rotate);

		ll_edit_brightness = (LinearLayout) findViewById(R.id.ll_edit_brightness);
		ll_edit_contrast = (LinearLayout) findViewById(R.id.ll_edit_contrast);
		ll_edit_sharpness = (LinearLayout) findViewById(R.id.ll_edit_sharpness);
		ll_edit_saturation = (LinearLayout) findViewById(R.id.ll_edit_saturation);
		ll_edit_lomo = (LinearLayout) findViewById(R.id.ll_edit_lomo);
		ll_edit_blur = (LinearLayout) findViewById(R.id.ll_edit_blur);

		ll_edit_crop_free = (LinearLayout) findViewById(R.id.ll_edit_crop_free);
		ll_edit_crop_1_1 = (LinearLayout) findViewById(R.id.ll_edit_crop_1_1);
		ll_edit_crop_3_2 = (LinearLayout) findViewById(R.id.ll_edit_crop_3_2);
		ll_edit_crop_4_3 = (LinearLayout) findViewById(R.id.ll_edit_crop_4_3);
		ll_edit_crop_4_6 = (LinearLayout) findViewById(R.id.ll_edit_crop_4_6);
		ll_edit_crop_5_7 = (LinearLayout) findViewById(R.id.ll_edit_crop_5_7);
		ll_edit_crop_8_10 = (LinearLayout) findViewById(R.id.ll_edit_crop_8_10);
		ll_edit_crop_16_9 = (LinearLayout) findViewById(R.id.ll_edit_crop_16_9);

		ll_edit_flip_horizontal = (LinearLayout) findViewById(R.id.ll_edit_flip_horizontal);
		ll_edit_flip_vertical = (LinearLayout) findViewById(R.id.ll_edit_flip_vertical);
		ll_edit_rotate_left = (LinearLayout) findViewById(R.id.ll_edit_rotate_left);
		ll_edit_rotate_right = (LinearLayout) findViewById(R.id.ll_edit_rotate_right);

		// Each footer and option button gets one fifth of esf_size[0] as its width, so five fit
		// across. For example, 1080 gives 216 pixels each.
		LinearLayout.LayoutParams esf_params = new LinearLayout.LayoutParams(
				esf_size[0] / 5, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		
		ll_edit_filter.setLayoutParams(esf_params);
		ll_edit_text.setLayoutParams(esf_params);
		ll_edit_sticker.setLayoutParams(esf_params);
		ll_edit_stretch.setLayoutParams(esf_params);
		ll_edit_adjust.setLayoutParams(esf_params);
		ll_edit_mosaic.setLayoutParams(esf_params);
		ll_edit_crop.setLayoutParams(esf_params);
		ll_edit_rotate.setLayoutParams(esf_params);
		ll_edit_brightness.setLayoutParams(esf_params);
		ll_edit_contrast.setLayoutParams(esf_params);
		ll_edit_sharpness.setLayoutParams(esf_params);
		ll_edit_saturation.setLayoutParams(esf_params);
		ll_edit_lomo.setLayoutParams(esf_params);
		ll_edit_blur.setLayoutParams(esf_params);
		ll_edit_crop_free.setLayoutParams(esf_params);
		ll_edit_crop_1_1.setLayoutParams(esf_params);
		ll_edit_crop_3_2.setLayoutParams(esf_params);
		ll_edit_crop_4_3.setLayoutParams(esf_params);
		ll_edit_crop_4_6.setLayoutParams(esf_params);
		ll_edit_crop_5_7.setLayoutParams(esf_params);
		ll_edit_crop_8_10.setLayoutParams(esf_params);
		ll_edit_crop_16_9.setLayoutParams(esf_params);

		// LinearLayout
		ll_edit_panel_filter = (LinearLayout) findViewById(R.id.ll_edit_panel_filter);
		ll_edit_panel_text = (LinearLayout) findViewById(R.id.ll_edit_panel_text);
		ll_edit_panel_sticker = (LinearLayout) findViewById(R.id.ll_edit_panel_sticker);
		ll_edit_panel_stretch = (LinearLayout) findViewById(R.id.ll_edit_panel_stretch);
		ll_edit_panel_adjust = (LinearLayout) findViewById(R.id.ll_edit_panel_adjust);
		ll_edit_panel_mosaic = (LinearLayout) findViewById(R.id.ll_edit_panel_mosaic);
		ll_edit_panel_crop = (LinearLayout) findViewById(R.id.ll_edit_panel_crop);
		ll_edit_panel_rotate = (LinearLayout) findViewById(R.id.ll_edit_panel_rotate);

		ll_edit_mosaic_size_1 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_1);
		ll_edit_mosaic_size_2 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_2);
		ll_edit_mosaic_size_3 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_3);
		ll_edit_mosaic_size_4 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_4);
		ll_edit_mosaic_size_5 = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_5);
		ll_edit_mosaic_eraser = (LinearLayout) findViewById(R.id.ll_edit_mosaic_eraser);
		ll_edit_mosaic_undo = (LinearLayout) findViewById(R.id.ll_edit_mosaic_undo);

		ll_edit_stretch_wide = (LinearLayout) findViewById(R.id.ll_edit_stretch_wide);
		ll_edit_stretch_long = (LinearLayout) findViewById(R.id.ll_edit_stretch_long);
		ll_edit_stretch_reset = (LinearLayout) findViewById(R.id.ll_edit_stretch_reset);
		
		
		// HorizontalListView
		hl_edit_filter = (HorizontalListView) findViewById(R.id.hl_edit_filter);
		hl_edit_color = (HorizontalListView) findViewById(R.id.hl_edit_color);
		hl_edit_font = (HorizontalListView) findViewById(R.id.hl_edit_font);
		hl_edit_sticker = (HorizontalListView) findViewById(R.id.hl_edit_sticker);
		hl_edit_mosaic = (HorizontalListView) findViewById(R.id.hl_edit_mosaic);

		// Methods
		DefineTextPanelItems();
		// Each of these three overwrites basiclist, and each builds its adapter immediately after
		// its own listing.
		FilterAdapter();
		MosaicAdapter();
		StickerAdapter();

		// Layouts
		rl_edit_image_gpu = (RelativeLayout) findViewById(R.id.rl_edit_image_gpu);
		rl_edit_imageView = (RelativeLayout) findViewById(R.id.rl_edit_imageView);
		rl_edit_gpuView = (RelativeLayout) findViewById(R.id.rl_edit_gpuView);
		rl_edit_cropView = (RelativeLayout) findViewById(R.id.rl_edit_cropView);
		rl_edit_mosaicView = (RelativeLayout) findViewById(R.id.rl_edit_mosaicView);

		// Adjust Panels
		rl_edit_adjuster_lookup = (RelativeLayout) findViewById(R.id.rl_edit_adjuster_lookup);
		rl_edit_adjuster_adjust = (RelativeLayout) findViewById(R.id.rl_edit_adjuster_adjust);
		
		rl_edit_stretch = (RelativeLayout) findViewById(R.id.rl_edit_stretch);
		
		sbAdjusterLookup = (Slider) findViewById(R.id.sbAdjusterLookup);
		sbAdjusterAdjust = (Slider) findViewById(R.id.sbAdjusterAdjust);
		sbAdjusterStretch = (Slider) findViewById(R.id.sbAdjusterStretch);
		
		// Drives whichever adjuster mFilterAdjuster currently holds. ResetFilter or a lookup
		// choice assigns it, and each change re-renders the GPU view.
		sbAdjusterLookup.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                mFilterAdjuster.adjust(value);
                edit_gpuimage.requestRender();
            }
        });

		// ImageViews
		edit_imageView = (ImageView) findViewById(R.id.edit_imageView);

		// View
		edit_gpuimage = (GPUImageView) findViewById(R.id.edit_gpuimage);
		edit_cropImageView = (CropImageView) findViewById(R.id.edit_cropImageView);
		edit_mosaicImage = (DrawingView) findViewById(R.id.edit_mosaicImage);
		
		edit_stretchable = (StretchImageView) findViewById(R.id.edit_stretchable);
		edit_stretchable_vertical= (StretchVerticalImageView) findViewById(R.id.edit_stretchable_vertical);
		
		ivEditDone= (ImageView) findViewById(R.id.ivEditDone);
		// Registers the stretch listeners on the two stretch views just found. It must come after
		// their lookup because it dereferences both.
		DefineStretch(0);

	}

	/**
	 * Method to add onClickListener
	 */
	private void SetOnClickListener() {
		// Every control sends its clicks to this activity's onClick, which switches on the view
		// id.
		ll_edit_back.setOnClickListener(this);
		ll_edit_done.setOnClickListener(this);
		ll_edit_share.setOnClickListener(this);
		ll_edit_filter.setOnClickListener(this);
		ll_edit_text.setOnClickListener(this);
		ll_edit_sticker.setOnClickListener(this);
		ll_edit_stretch.setOnClickListener(this);
		ll_edit_adjust.setOnClickListener(this);
		ll_edit_mosaic.setOnClickListener(this);
		ll_edit_crop.setOnClickListener(this);
		ll_edit_rotate.setOnClickListener(this);

		ll_edit_brightness.setOnClickListener(this);
		ll_edit_contrast.setOnClickListener(this);
		ll_edit_sharpness.setOnClickListener(this);
		ll_edit_saturation.setOnClickListener(this);
		ll_edit_lomo.setOnClickListener(this);
		ll_edit_blur.setOnClickListener(this);

		ll_edit_crop_free.setOnClickListener(this);
		ll_edit_crop_1_1.setOnClickListener(this);
		ll_edit_crop_3_2.setOnClickListener(this);
		ll_edit_crop_4_3.setOnClickListener(this);
		ll_edit_crop_4_6.setOnClickListener(this);
		ll_edit_crop_5_7.setOnClickListener(this);
		ll_edit_crop_8_10.setOnClickListener(this);
		ll_edit_crop_16_9.setOnClickListener(this);

		ll_edit_mosaic_size_1.setOnClickListener(this);
		ll_edit_mosaic_size_2.setOnClickListener(this);
		ll_edit_mosaic_size_3.setOnClickListener(this);
		ll_edit_mosaic_size_4.setOnClickListener(this);
		ll_edit_mosaic_size_5.setOnClickListener(this);
		ll_edit_mosaic_eraser.setOnClickListener(this);
		ll_edit_mosaic_undo.setOnClickListener(this);

		// Tapping the image container deselects texts and stickers through onClick.
		rl_edit_imageView.setOnClickListener(this);
		
		ll_edit_stretch_wide.setOnClickListener(this);
		ll_edit_stretch_long.setOnClickListener(this);
		ll_edit_stretch_reset.setOnClickListener(this);
		
		ll_edit_flip_horizontal.setOnClickListener(this);
		ll_edit_flip_vertical.setOnClickListener(this);
		ll_edit_rotate_left.setOnClickListener(this);
		ll_edit_rotate_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both stretch orientation buttons are re-enabled before leaving. Choosing an orientation
		// disables its own button, and that state would otherwise persist into the next stretch
		// session.
		case R.id.ll_edit_back:
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(true);
			onBackPressed();
			break;
		case R.id.ll_edit_share:
			// share
			Share();
			break;
		case R.id.ll_edit_done:
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(true);
			Done();
			break;
		case R.id.rl_edit_imageView:
		
			// Pointing selectedView at the container means colour and font taps no longer find a
			// TextArtView, so the next font choice creates a new text.
			selectedView = rl_edit_imageView.getId();
			DisableAll();
			hideKeyboard(act_edit);
			break;
		case R.id.ll_edit_filter:
		case R.id.ll_edit_text:
		case R.id.ll_edit_sticker:
			SetPanelVisibility(v.getId());
			break;
		case R.id.ll_edit_stretch:
			// Replaces the stretch view with a fresh StretchImageView fed a snapshot of the image
			// container, so texts and stickers become part of the stretched image. DefineStretch
			// runs after the new instance is assigned because it registers its listener on the
			// current edit_stretchable.
			rl_edit_stretch.removeAllViews();
			edit_stretchable=null;
			edit_stretchable=new StretchImageView(this);
			edit_stretchable.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable);
			DefineStretch(0);
			
			edit_stretchable.setStretchImage(getSnap(rl_edit_imageView));
			SetPanelVisibility(v.getId());
			
			break;
		case R.id.ll_edit_adjust:
			SetPanelVisibility(v.getId());
			GroupFilterChange(R.id.ll_edit_brightness);
			break;
		case R.id.ll_edit_mosaic:
			// Flattens the container, overlays included, into `bitmap` through SetImage before the
			// mosaic panel opens, so painting starts from what is on screen.
			SetImage(getSnap(rl_edit_imageView));
			SetPanelVisibility(v.getId());
			MosaicSizeSelectorEffect(R.id.ll_edit_mosaic_size_1);
			break;
		// Flattens the current container into `bitmap` before cropping and starts with free
		// aspect.
		case R.id.ll_edit_crop:
			SetImage(getSnap(rl_edit_imageView));
			SetPanelVisibility(v.getId());

			edit_cropImageView.setImageBitmap(bitmap);
			CropSelectorEffect(R.id.ll_edit_crop_free);
			break;
		// Rotate and flip work on temp_bitmap, which starts as the committed image. Done commits
		// it, while back restores `bitmap`. The containers are widened to fill the parent, since a
		// rotation can change the aspect ratio.
		case R.id.ll_edit_rotate:
			SetPanelVisibility(v.getId());
			SetLayoutParamsMP();
			temp_bitmap = bitmap;
			break;
		case R.id.ll_edit_flip_horizontal:
			FlipHorizontal();
			break;
		case R.id.ll_edit_flip_vertical:
			FlipVertical();
			break;
		case R.id.ll_edit_rotate_left:
			RotateLeft();
			break;
		case R.id.ll_edit_rotate_right:
			RotateRight();
			break;
		// Switches to the other stretch view. The current horizontal result is saved and handed to
		// a new StretchVerticalImageView, so stretches accumulate across switches. This case reads
		// edit_stretchable and the long case reads edit_stretchable_vertical, so the pressed
		// button is disabled until the other one is used.
		case R.id.ll_edit_stretch_wide:
			Log.e("ActivityEdit","Horizontal");
			Bitmap bmToPass=edit_stretchable.saveImage();
			rl_edit_stretch.removeAllViews();
			ll_edit_stretch_long.setSelected(false);
			ll_edit_stretch_wide.setSelected(true);
			edit_stretchable_vertical=null;
			edit_stretchable_vertical=new StretchVerticalImageView(this);
			edit_stretchable_vertical.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable_vertical);
			// Passing 1 leaves the selected states set just above unchanged while the slider and
			// listeners are re-registered for the new instance.
			DefineStretch(1);
			edit_stretchable_vertical.setStretchImage(bmToPass);
			StretchSelectorEffect(v.getId());
			
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(false);
			break;
		case R.id.ll_edit_stretch_long:
			Log.e("ActivityEdit","Verticle");
			Bitmap bitToGo=edit_stretchable_vertical.saveImage();
			rl_edit_stretch.removeAllViews();
			ll_edit_stretch_long.setSelected(true);
			ll_edit_stretch_wide.setSelected(false);
			edit_stretchable=null;
			edit_stretchable=new StretchImageView(this);
			edit_stretchable.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable);
			
			DefineStretch(1);
			edit_stretchable.setStretchImage(bitToGo);
			StretchSelectorEffect(v.getId());
			
			ll_edit_stretch_long.setEnabled(false);
			ll_edit_stretch_wide.setEnabled(true);
			break;
		// Discards all stretching by rebuilding the horizontal view from the committed `bitmap`
		// and re-enabling both orientation buttons.
		case R.id.ll_edit_stretch_reset:
			rl_edit_stretch.removeAllViews();
			edit_stretchable=null;
			edit_stretchable=new StretchImageView(this);
			edit_stretchable.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			rl_edit_stretch.addView(edit_stretchable);
			DefineStretch(0);
			edit_stretchable.setStretchImage(bitmap);
			
			ll_edit_stretch_long.setEnabled(true);
			ll_edit_stretch_wide.setEnabled(true);
			
			break;

		case R.id.ll_edit_brightness:
		case R.id.ll_edit_contrast:
		case R.id.ll_edit_sharpness:
		case R.id.ll_edit_saturation:
		case R.id.ll_edit_lomo:
		case R.id.ll_edit_blur:
			AdjustSelectorEffect(v.getId());
			break;

		case R.id.ll_edit_mosaic_size_1:
		case R.id.ll_edit_mosaic_size_2:
		case R.id.ll_edit_mosaic_size_3:
		case R.id.ll_edit_mosaic_size_4:
		case R.id.ll_edit_mosaic_size_5:
			MosaicSizeSelectorEffect(v.getId());
			break;

		// Eraser mode hides the pattern selector highlight and puts the drawing view into erase
		// mode. A later pattern tap turns erase off again.
		case R.id.ll_edit_mosaic_eraser:
			EraserSelector();
			adapterMosaic.showSelector(false);
			adapterMosaic.notifyDataSetChanged();
			edit_mosaicImage.setErase(true);
			break;

		// Passes the string "BLUR" to the drawing view in place of a pattern asset URI.
		case R.id.ll_edit_mosaic_undo:
			edit_mosaicImage.setColor("BLUR");
			break;

		case R.id.ll_edit_crop_free:
		case R.id.ll_edit_crop_1_1:
		case R.id.ll_edit_crop_3_2:
		case R.id.ll_edit_crop_4_3:
		case R.id.ll_edit_crop_4_6:
		case R.id.ll_edit_crop_5_7:
		case R.id.ll_edit_crop_8_10:
		case R.id.ll_edit_crop_16_9:
			CropSelectorEffect(v.getId());
			break;

		default:
			break;
		}
	}

	/**
	 * Method to make linear layout gone and keep one linear layout visible
	 * 
	 * @param id
	 */
	private void SetPanelVisibility(int id) {
		// While a panel is open, the done button's image is swapped and share is hidden.
		// SetAllPanelGone restores both.
		ivEditDone.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_done));
		ll_edit_share.setVisibility(View.INVISIBLE);
		// Walks the parallel arrays, showing the matching panel and hiding every other one, the
		// footer at index 0 included. For ll_edit_crop, index 7 shows the edit_crop title and the
		// crop panel. An id that is not in button_id hides them all.
		for (int i = 0; i < button_id.length; i++) {
			if (button_id[i] == id) {
				tv_edit_header.setText(getResources().getString(header_id[i]));
				((LinearLayout) findViewById(panel_id[i]))
						.setVisibility(View.VISIBLE);

				switch (id) {
				case R.id.ll_edit_filter:
					// Filter Adapter value Reset
					hl_edit_filter.setAdapter(adapterFilter);
					// The filter selection is reset each time the panel opens, so a previous
					// lookup choice does not carry over.
					ResetFilter();

					rl_edit_gpuView.setVisibility(View.VISIBLE);
					break;
				case R.id.ll_edit_stretch:
					rl_edit_imageView.setVisibility(View.INVISIBLE);
					rl_edit_stretch.setVisibility(View.VISIBLE);
					break;
				case R.id.ll_edit_adjust:
					ResetAdjust();

					rl_edit_gpuView.setVisibility(View.VISIBLE);
					rl_edit_adjuster_adjust.setVisibility(View.VISIBLE);
					break;
				case R.id.ll_edit_mosaic:
					rl_edit_mosaicView.setVisibility(View.VISIBLE);
					edit_mosaicImage.clear();
					break;
				case R.id.ll_edit_crop:

					// The crop view is sized to the width and height from the last SetLayoutParams
					// run, so its frame matches the displayed image.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) width, (int) height);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					edit_cropImageView.setLayoutParams(params);

					rl_edit_cropView.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} else {
				((LinearLayout) findViewById(panel_id[i]))
						.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * To hide all panels and show only footer panel.
	 */
	private void SetAllPanelGone() {
		// Starts at 1 to skip the footer. Closing any visible panel clears flag_finish, so this
		// back press only closes the panel.
		for (int i = 1; i < panel_id.length; i++) {
			if (((LinearLayout) findViewById(panel_id[i])).getVisibility() == View.VISIBLE) {
				((LinearLayout) findViewById(panel_id[i]))
						.setVisibility(View.GONE);
				flag_finish = false;
			}
		}
		ll_edit_share.setVisibility(View.VISIBLE);
		ivEditDone.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_edit_save));
		tv_edit_header.setText(getResources().getString(header_id[0]));
		((LinearLayout) findViewById(panel_id[0])).setVisibility(View.VISIBLE);
		rl_edit_imageView.setVisibility(View.VISIBLE);
		
		rl_edit_gpuView.setVisibility(View.INVISIBLE);
		rl_edit_cropView.setVisibility(View.INVISIBLE);
		rl_edit_adjuster_lookup.setVisibility(View.INVISIBLE);
		rl_edit_adjuster_adjust.setVisibility(View.INVISIBLE);
		rl_edit_mosaicView.setVisibility(View.INVISIBLE);
		rl_edit_stretch.setVisibility(View.INVISIBLE);

		// Shows the committed `bitmap` again, replacing any unsaved rotate or flip preview.
		edit_imageView.setImageBitmap(bitmap);
		
		// Running the pass twice removes overlays that moved into an index the first pass had
		// already passed.
		DeleteAll();
		DeleteAll();
		
		// Afterwards, DisableAll disables whatever overlays remain and removes empty texts.
		DisableAll();
		
		SetLayoutParams();
	}

	/**
	 * Applies the edit of the open panel to the bitmap, or saves the bitmap
	 * to the gallery when no panel is open.
	 */
	private void Done() {
		// Filter and adjust edits are committed by capturing the GPU view's rendered output. If
		// capture is interrupted, the exception is swallowed and `bitmap` keeps its previous
		// value.
		if (ll_edit_panel_filter.getVisibility() == View.VISIBLE
				|| ll_edit_panel_adjust.getVisibility() == View.VISIBLE) {
			/**
			 * Lookup filter panel is visible or Adjust filters panel is visible
			 */
			try {
				bitmap = edit_gpuimage.capture();
			} catch (InterruptedException e) {
			}

			saved = false;
		} else if (ll_edit_panel_text.getVisibility() == View.VISIBLE
				|| ll_edit_panel_sticker.getVisibility() == View.VISIBLE) {
			/**
			 * Text panel is visible or Sticker panel is visible
			 */
			DisableAll();
			// Text and sticker overlays are flattened by drawing the whole container, after
			// DisableAll has been applied to each overlay and empty texts have been removed.
			bitmap = getSnap(rl_edit_imageView);

			saved = false;
		} else if (ll_edit_panel_rotate.getVisibility() == View.VISIBLE) {
			// Commits the rotate and flip preview built up in temp_bitmap.
			bitmap=temp_bitmap;
			saved = false;
		} 
		else if (ll_edit_panel_mosaic.getVisibility() == View.VISIBLE) {
			// The mosaic layer is snapshotted, scaled to the size of `bitmap` and drawn on top of
			// it by overlay.
			bitmap = overlay(getSnap(rl_edit_mosaicView), bitmap);

			saved = false;
		} else if (ll_edit_panel_crop.getVisibility() == View.VISIBLE) {
			bitmap= edit_cropImageView.getCroppedImage();
			
			saved = false;
		} else if (ll_edit_panel_stretch.getVisibility() == View.VISIBLE) {
			// The stretch view currently visible holds the latest result. StretchSelectorEffect
			// keeps exactly one of the two visible.
			if(edit_stretchable.getVisibility()==View.VISIBLE){
				bitmap=edit_stretchable.saveImage();
			}else{
				bitmap=edit_stretchable_vertical.saveImage();
			}
			
			saved = false;
			
			ll_edit_stretch_long.setSelected(true);
			ll_edit_stretch_wide.setSelected(false);
		}else {
			// With no panel open, Done saves to the gallery, but only once per change. A repeat
			// press only shows the already-saved toast. After a save, the interstitial is shown if
			// one has loaded.
			if (!saved) {
				aisCommon.saveBitmapToGallery(bitmap);
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.toast_image_saved), Toast.LENGTH_LONG)
						.show();

				saved = true;
				
					showInterstitialAd();
			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.toast_image_already_saved),
						Toast.LENGTH_LONG).show();
			}
		}

		// After every branch, the committed image is pushed to all views and the screen returns to
		// the footer. The save branch leaves `bitmap` unchanged.
		SetImage(bitmap);
		SetAllPanelGone();
		SetLayoutParams();
	}

	@Override
	public void onBackPressed() {
		
			// Back first closes an open panel, because SetAllPanelGone clears the flag. The exit
			// dialog appears only when no panel was open. super is not called, so back never
			// finishes the activity by itself.
			flag_finish = true;
			SetAllPanelGone();
			
			if (flag_finish) {
				ShowBackDialog();
			}
	}

	@SuppressWarnings("deprecation")
	/**
	 * Method to load admob interstitial ad
	 */
    private void loadInterstitialAd(){
    	Log.d("TAG","showAd");
        // One interstitial is requested per activity, using the unit id from the string resources.
        // showInterstitialAd displays it only once it reports loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_UNIT_ID));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    
    /**
	 * Method to show admob interstitial ad
	 */
    private void showInterstitialAd(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    
	/**
	 * Text Panel colors and fonts
	 */
	private void DefineTextPanelItems() {

		// hl_edit_color
		ColorAdapter cAdapter = new ColorAdapter(this, color);
		// Colour swatches come from the color array, and a tapped position indexes back into the
		// same array.
		hl_edit_color.setAdapter(cAdapter);

		hl_edit_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A colour applies only when selectedView names a TextArtView. Otherwise the tap
				// does nothing.
				if (findViewById(selectedView) instanceof TextArtView) {
					TextArtView tv;
					tv = (TextArtView) findViewById(selectedView);
					tv.setTextColor(color[position]);
				}
			}
		});

		// hl_edit_font
		AssetManager assets = getAssets();
		try {
			// Font files are listed from the Font asset folder. On IOException, fontList stays
			// null and is still passed to FontAdapter.
			fontList = assets.list("Font");
		} catch (IOException e) {
			e.printStackTrace();
		}
		FontAdapter fAdapter = new FontAdapter(this, fontList);
		hl_edit_font.setAdapter(fAdapter);

		hl_edit_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			TextArtView tv;

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// If no text is selected, a new TextArtView is created with the next counter id,
				// added to the container and selected. Its click listener reselects it later.
				// Otherwise the font goes to the selected text.
				if (!(findViewById(selectedView) instanceof TextArtView)) {
					counter++;
					tv = new TextArtView(act_edit);
					tv.setId(counter);
					rl_edit_imageView.addView(tv);
					final TextArtView view1 = tv;
					selectedView = counter;
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("SelectId", v.getId() + "");
							DisableAll();
							selectedView = view1.getId();
						}
					});
				} else {
					tv = (TextArtView) findViewById(selectedView);
				}

				RelativeLayout ll = (RelativeLayout) view;
				TextView textView = (TextView) ll.findViewById(R.id.itemfont);
				// The font file name is read from the tag on the tapped item's label, then loaded
				// from Font/ in assets.
				String filename = textView.getTag().toString();

				Typeface tf = Typeface.createFromAsset(getAssets(), "Font/"
						+ filename);
				tv.setFont(tf);

			}
		});
	}

	/**
	 * Method to load filters and add Click listener
	 */
	private void FilterAdapter() {
		// hl_edit_filter
		AssetManager assets = getAssets();
		try {
			// The order of this Filter folder listing must match lookup_id, since filter positions
			// index that array.
			basiclist = assets.list("Filter");
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapterFilter = new FilterAdapter(this, basiclist);
		hl_edit_filter.setAdapter(adapterFilter);

		GPUImageViewFilters();
	}

	/**
	 * Method to load stickers and add click listener
	 */
	private void StickerAdapter() {
		AssetManager assets = getAssets();
		try {
			basiclist = assets.list("Sticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapterSticker = new StickerAdapter(this, basiclist);
		hl_edit_sticker.setAdapter(adapterSticker);

		hl_edit_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				RelativeLayout ll = (RelativeLayout) view;
				ImageView imageView = (ImageView) ll
						.findViewById(R.id.itmimg1);
				String filename = imageView.getTag().toString();

				DisableAll();

				// Each sticker tap adds a new ClipArt with a fresh counter id, after disabling the
				// existing overlays.
				counter++;
				ClipArt ca = new ClipArt(act_edit, options, "assets://Sticker/"
						+ filename);
				ca.setId(counter);
				rl_edit_imageView.addView(ca);

				final ClipArt view1 = ca;
				ca.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						DisableAll();
						// Tapping a sticker disables all overlays and raises this one above the
						// others.
						view1.bringToFront();
					}
				});
			}
		});
	}

	/**
	 * Method to set the given bitmap into all edit views
	 * @param bitmap
	 */
	private void SetImage(Bitmap bitmap) {
		// SetLayoutParams is posted, so it runs after this.bitmap is assigned below and fits the
		// containers to the new image.
		SetLayoutParams();

		this.bitmap = bitmap;
		edit_imageView.setImageBitmap(bitmap);

		edit_gpuimage.setImage(bitmap);

		edit_cropImageView.setImageBitmap(bitmap);

		edit_mosaicImage.setImageBitmap(bitmap);
		
		// Both stretch views receive the image, so either orientation starts from it.
		edit_stretchable.setStretchImage(bitmap);
		edit_stretchable_vertical.setStretchImage(bitmap);
	}

	/**
	 * Method to set Layout Parameters to manage layout according screen
	 */
	private void SetLayoutParams() {
		// Posted so the container has been measured before its width and height are read.
		rl_edit_image_gpu.post(new Runnable() {
			@Override
			public void run() {
				// Find container ratio
				ratio = (1.0f * rl_edit_image_gpu.getWidth())
						/ rl_edit_image_gpu.getHeight();
				imgRatio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
				// Fits the image inside the container. With a 1080x1500 container (ratio 0.72) and
				// a 2000x1000 bitmap (ratio 2), width fills at 1080 and height becomes 540. A
				// container wider than the image fills the height instead.
				if (ratio > imgRatio) {
					height = rl_edit_image_gpu.getHeight();
					width = (height * bitmap.getWidth()) / bitmap.getHeight();
				} else {
					width = rl_edit_image_gpu.getWidth();
					height = (width * bitmap.getHeight()) / bitmap.getWidth();
				}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) width, (int) height);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				// gpu
				rl_edit_gpuView.setLayoutParams(params);

				// crop
				rl_edit_cropView.setLayoutParams(params);

				// sticker and text
				rl_edit_imageView.setLayoutParams(params);

				// mosaic
				rl_edit_mosaicView.setLayoutParams(params);
			}
		});
	}

	/********************************************************
	 *************** Filter (Lookup Filter) *****************
	 ********************************************************/

	private void ResetFilter() {
		adapterFilter.setSel(0);
		adapterFilter.notifyDataSetChanged();
		// An opacity filter stands for "no filter" at position 0. An adjuster is built for it, and
		// the lookup slider is hidden.
		GPUImageOpacityFilter filter = new GPUImageOpacityFilter();
		edit_gpuimage.setFilter(filter);
		edit_gpuimage.requestRender();

		mFilter = filter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

		rl_edit_adjuster_lookup.setVisibility(View.GONE);
	}

	private void GPUImageViewFilters() {
		// hl_edit_filter Click Effects
		hl_edit_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				adapterFilter.setSel(position);
				adapterFilter.notifyDataSetChanged();

				// Position 0 clears the filter. Any other position loads that position's lookup
				// table, shows the intensity slider and starts at full strength 100.
				if (position == 0) {
					ResetFilter();
				} else {
					rl_edit_adjuster_lookup.setVisibility(View.VISIBLE);

					GPUImageLookupFilter filter = new GPUImageLookupFilter();
					filter.setBitmap(BitmapFactory.decodeResource(
							getResources(), lookup_id[position]));
					edit_gpuimage.setFilter(filter);
					edit_gpuimage.requestRender();

					mFilter = filter;
					mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
							mFilter);

					sbAdjusterLookup.setValue(100);
					mFilterAdjuster.adjust(100);
				}
			}
		});
	}

	/********************************************************
	 **************** Filter (Adjust Filter) ****************
	 ********************************************************/
	private void AdjustSelectorEffect(int id) {
		// Highlights the chosen option and gives every other option its selector drawable.
		// setBackgroundDrawable is used below API 16, where setBackground does not exist.
		for (int i = 0; i < adjust_panel_id.length; i++) {
			if (id == adjust_panel_id[i]) {
				((LinearLayout) findViewById(adjust_panel_id[i]))
						.setBackgroundColor(ContextCompat.getColor(act_edit,
								R.color.edit_footer_item_selector));
			} else {
				Drawable d = ContextCompat.getDrawable(act_edit,
						R.drawable.select_edit_footer_item);
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(adjust_panel_id[i]))
							.setBackgroundDrawable(d);
				} else {
					((LinearLayout) findViewById(adjust_panel_id[i]))
							.setBackground(d);
				}
			}
		}
		// Moves the slider to the chosen option's stored value and points the slider at that
		// option.
		GroupFilterChange(id);
	}

	private void ResetAdjust() {
		// Every option goes back to its neutral point. Brightness 50 maps back to slider
		// (10*(50-20))/6 = 50, and lomo 75 maps to slider (75-75)*100/74 = 0.
		sbAdjusterAdjust.setValue(50);

		brightValue = 50;
		contrastValue = 50;
		satuValue = 50;
		sharpValue = 50;
		lomoValue = 75;
		blurValue = 0;

		// Rebuilds the chain from the reset values, then selects brightness, which also sets the
		// slider.
		FilterGroup();

		AdjustSelectorEffect(R.id.ll_edit_brightness);
	}

	private void FilterGroup() {
		// Rebuilds the whole chain from the six stored values every time, in a fixed order:
		// brightness, contrast, sharpen, saturation, vignette, blur. Each filter gets its own
		// adjuster and value.
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(
				1.5f);
		mFilter = brightnessFilter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(brightValue);
		filters.add(mFilter);

		GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(2.0f);
		mFilter = contrastFilter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(contrastValue);
		filters.add(mFilter);

		GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
		sharpenFilter.setSharpness(2.0f);
		mFilter = sharpenFilter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(sharpValue);
		filters.add(mFilter);

		GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(
				1.5f);
		mFilter = saturationFilter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(satuValue);
		filters.add(mFilter);

		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;
		GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(
				centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
		mFilter = vignetteFilter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(lomoValue);
		filters.add(mFilter);

		GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
		mFilter = blurFilter;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		// Blur is the only option whose value is scaled before adjusting: slider 0..100 becomes
		// 0..300.
		mFilterAdjuster.adjust(blurValue * 3);
		filters.add(mFilter);

		GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
		edit_gpuimage.setFilter(filter);
		edit_gpuimage.requestRender();

		// The view renders the group as mFilter, while mFilterAdjuster is left on the blur filter
		// built last.
		mFilter = filter;
	}

	protected float range(final int percentage, final float start,
			final float end) {
		// Linear interpolation from a 0..100 percentage. range(50, 20, 80) gives 60*50/100 + 20 =
		// 50. A start above the end reverses direction: range(100, 75, 1) gives 1.
		return (end - start) * percentage / 100.0f + start;
	}

	private void GroupFilterChange(int id) {

		selectedAdjust = id;

		int progress = 0;

		switch (id) {
		case R.id.ll_edit_brightness:
			// Inverse of range(value, 20, 80): progress = (value - 20) * 100 / 60. Integer
			// truncation on both sides can drift, so slider 33 stores 39, which reads back as 31.
			progress = (10 * (brightValue - minvalue)) / 6;
			break;
		case R.id.ll_edit_contrast:
			progress = (10 * (contrastValue - minvalue)) / 6;
			break;
		case R.id.ll_edit_sharpness:
			progress = sharpValue;
			break;
		case R.id.ll_edit_saturation:
			progress = satuValue;
			break;
		case R.id.ll_edit_lomo:
			// Inverse of range(value, 75, 1). Lomo 75 gives slider 0, and lomo 1 gives slider 100.
			progress = (int) ((75 - lomoValue) * 100 / 74.0);
			break;
		case R.id.ll_edit_blur:
			progress = blurValue;
			break;
		default:
			break;
		}
		sbAdjusterAdjust.setValue(progress);
		// Each call installs a new listener, replacing the previous one. It reads selectedAdjust
		// when the slider moves, stores the mapped value and rebuilds the chain.
		sbAdjusterAdjust.setOnValueChangedListener(new Slider.OnValueChangedListener() {
	        @Override
	        public void onValueChanged(final int value) {
	        	switch (selectedAdjust) {
				case R.id.ll_edit_brightness:
					brightValue = (int) range(value, 20.0f, 80.0f);
					break;
				case R.id.ll_edit_contrast:
					contrastValue = (int) range(value, 20.0f, 80.0f);
					break;
				case R.id.ll_edit_sharpness:
					sharpValue = value;
					break;
				case R.id.ll_edit_saturation:
					satuValue = value;
					break;
				case R.id.ll_edit_lomo:
					lomoValue = (int) range(value, 75.0f, 1.0f);
					break;
				case R.id.ll_edit_blur:
					blurValue = value;
					break;
				default:
					break;
				}
	        	FilterGroup();
	        }
	    });
	}

	/********************************************************
	 ******************* Crop Selector **********************
	 ********************************************************/
	private void CropSelectorEffect(int id) {
		for (int i = 0; i < crop_panel_id.length; i++) {
			if (id == crop_panel_id[i]) {
				((LinearLayout) findViewById(crop_panel_id[i]))
						.setBackgroundColor(ContextCompat.getColor(act_edit,
								R.color.edit_footer_item_selector));
			} else {
				Drawable d = ContextCompat.getDrawable(act_edit,
						R.drawable.select_edit_footer_item);
				int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < 16) {
					((LinearLayout) findViewById(crop_panel_id[i]))
							.setBackgroundDrawable(d);
				} else {
					((LinearLayout) findViewById(crop_panel_id[i]))
							.setBackground(d);
				}
			}
		}

		// Free crop unlocks the ratio. Every other button fixes the crop frame to its width:height
		// pair.
		switch (id) {
		case R.id.ll_edit_crop_free:
			edit_cropImageView.setFixedAspectRatio(false);
			break;
		case R.id.ll_edit_crop_1_1:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(1, 1);
			break;
		case R.id.ll_edit_crop_3_2:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(3, 2);
			break;
		case R.id.ll_edit_crop_4_3:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(4, 3);
			break;
		case R.id.ll_edit_crop_4_6:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(4, 6);
			break;
		case R.id.ll_edit_crop_5_7:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(5, 7);
			break;
		case R.id.ll_edit_crop_8_10:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(8, 10);
			break;
		case R.id.ll_edit_crop_16_9:
			edit_cropImageView.setFixedAspectRatio(true);
			edit_cropImageView.setAspectRatio(16, 9);
			break;
		default:
			break;
		}
	}

	/********************************************************
	 ***************** Mosaic adapter ***********************
	 ********************************************************/
	private void MosaicAdapter() {
		// hl_edit_mosaic
		AssetManager assets = getAssets();
		try {
			basiclist = assets.list("Pattern");
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapterMosaic = new MosaicAdapter(this, basiclist);
		hl_edit_mosaic.setAdapter(adapterMosaic);

		MosaicViewPatterns();
	}

	private void MosaicViewPatterns() {
		hl_edit_mosaic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// Choosing a pattern shows its selector highlight, leaves erase mode, sets the
				// pattern as the brush and unhighlights the eraser button.
				adapterMosaic.setSel(position);
				adapterMosaic.showSelector(true);
				adapterMosaic.notifyDataSetChanged();

				edit_mosaicImage.setErase(false);

				RelativeLayout ll = (RelativeLayout) view;
				ImageView imageView = (ImageView) ll.findViewById(R.id.itmimg);
				String filename = imageView.getTag().toString();
				Log.e("FILENAME", filename);
				edit_mosaicImage.setColor("assets://Pattern/" + filename);

				EraserNonSelector();
			}
		});
	}

	private void EraserSelector() {
		ll_edit_mosaic_eraser.setBackgroundColor(ContextCompat.getColor(
				act_edit, R.color.edit_footer_item_selector));
	}

	private void EraserNonSelector() {
		Drawable d = ContextCompat.getDrawable(act_edit,
				R.drawable.select_edit_footer_item);
		if (Build.VERSION.SDK_INT < 16) {
			ll_edit_mosaic_eraser.setBackgroundDrawable(d);
		} else {
			ll_edit_mosaic_eraser.setBackground(d);
		}
	}

	/********************************************************
	 ***************** Mosaic Size Selector *****************
	 ********************************************************/
	private void MosaicSizeSelectorEffect(int id) {
		for (int i = 0; i < mosaic_size_panel_id.length; i++) {
			if (id == mosaic_size_panel_id[i]) {
				((LinearLayout) findViewById(mosaic_size_panel_id[i]))
						.setBackgroundColor(ContextCompat.getColor(act_edit,
								R.color.edit_footer_item_selector));
			} else {
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(mosaic_size_panel_id[i]))
							.setBackgroundDrawable(ContextCompat.getDrawable(
									act_edit,
									R.drawable.select_edit_footer_item));
				} else {
					((LinearLayout) findViewById(mosaic_size_panel_id[i]))
							.setBackground(ContextCompat.getDrawable(act_edit,
									R.drawable.select_edit_footer_item));
				}
			}
		}

		// Brush sizes rise in steps of 5, from 5 for size 1 to 25 for size 5.
		switch (id) {
		case R.id.ll_edit_mosaic_size_1:
			edit_mosaicImage.setBrushSize(5f);
			break;
		case R.id.ll_edit_mosaic_size_2:
			edit_mosaicImage.setBrushSize(10f);
			break;
		case R.id.ll_edit_mosaic_size_3:
			edit_mosaicImage.setBrushSize(15f);
			break;
		case R.id.ll_edit_mosaic_size_4:
			edit_mosaicImage.setBrushSize(20f);
			break;
		case R.id.ll_edit_mosaic_size_5:
			edit_mosaicImage.setBrushSize(25f);
			break;
		default:
			break;
		}
	}

	/**
	 * Method to get Snap of view provided
	 * @param v
	 * @return Bitmap Format of given image provided
	 */
	private Bitmap getSnap(View v) {
		// Renders the view into a new ARGB_8888 bitmap of the same size. The view must already be
		// laid out, because Bitmap.createBitmap throws for a width or height of 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Method to disable editing of all stickers and texts (ClipArt and TextArtView)
	 * and to remove empty texts
	 */
	private void DisableAll() {
		// Disables each ClipArt and TextArtView in the container. Empty texts are removed, and i
		// is stepped back so the child that moves into the freed slot is still checked.
		for (int i = 0; i < rl_edit_imageView.getChildCount(); i++) {
			if (rl_edit_imageView.getChildAt(i) instanceof ClipArt) {
				ClipArt lay = (ClipArt) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				lay.disableAll();
			} else if (rl_edit_imageView.getChildAt(i) instanceof TextArtView) {
				TextArtView lay = (TextArtView) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				lay.disableAll();
				if (lay.textViewArt.getText().toString().isEmpty()) {
					rl_edit_imageView.removeView(lay);
					i--;
				}
				hideKeyboard(this);
			}
		}
	}

	/**
	 * Method to delete all stickers and texts
	 */
	private void DeleteAll() {
		// Removes ClipArt and TextArtView children. Once i reaches 2 it is held there, so each
		// removal at that slot pulls the next child into it. The loop ends only when the child
		// count drops to 2 or below.
		for (int i = 0; i < rl_edit_imageView.getChildCount(); i++) {
			if (rl_edit_imageView.getChildAt(i) instanceof ClipArt) {
				ClipArt lay = (ClipArt) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				rl_edit_imageView.removeView(lay);
			} else if (rl_edit_imageView.getChildAt(i) instanceof TextArtView) {
				
				TextArtView lay = (TextArtView) findViewById(rl_edit_imageView
						.getChildAt(i).getId());
				rl_edit_imageView.removeView(lay);
				if (lay.textViewArt.getText().toString().isEmpty()) {
					rl_edit_imageView.removeView(lay);
				}
				hideKeyboard(this);
			}
			if(i>=2)
				i=1;
		}
	 
	}

	/**
	 * Method to close the keyboard of the given activity
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		// Any exception is swallowed. For example, getCurrentFocus returns null when nothing has
		// focus, and the resulting NullPointerException is ignored.
		try {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
		}

	}

	// ---------stretch
	private void DefineStretch(int isSelected){
		// Resets the stretch slider to 0. isSelected 0 also marks the long button as selected,
		// while 1 keeps the caller's selection.
		sbAdjusterStretch.setValue(0);
		
		if(isSelected==0){
			ll_edit_stretch_long.setSelected(true);
			ll_edit_stretch_wide.setSelected(false);
		}
		
		// While a stretch view reports onEvent, the slider is zeroed and disabled. onEventFinish
		// enables it again.
		edit_stretchable.setCustomEventListener(new StretchImageView.OnCustomEventListener()
		{
			@Override
			public void onEvent() {
				sbAdjusterStretch.setValue(0);
				sbAdjusterStretch.setEnabled(false);
			}
			@Override
			public void onEventFinish() {
				sbAdjusterStretch.setEnabled(true);
			}
		});
		
		edit_stretchable_vertical.setCustomEventListener(new StretchVerticalImageView.OnCustomEventListener()
		{
			@Override
			public void onEvent() {
				sbAdjusterStretch.setValue(0);
				sbAdjusterStretch.setEnabled(false);
			}
			@Override
			public void onEventFinish() {
				sbAdjusterStretch.setEnabled(true);
			}
		});
		
		
		
		sbAdjusterStretch.setOnValueChangedListener(new Slider.OnValueChangedListener() {
	        @Override
	        public void onValueChanged(int value) {
	        	// The slider value is passed plus one, so slider 0 becomes progress 1. It goes to
	        	// whichever stretch view is visible.
	        	if(edit_stretchable.getVisibility()==View.VISIBLE)
					edit_stretchable.setStretchProgress(value+1);
				
				if(edit_stretchable_vertical.getVisibility()==View.VISIBLE)
					edit_stretchable_vertical.setStretchProgress(value+1);
	        }
	    });
	}

	private void StretchSelectorEffect(int id) {
		// Exactly one stretch view is left visible, and Done uses that visibility to pick which
		// one to save from.
		switch (id) {
		case R.id.ll_edit_stretch_wide:
			edit_stretchable.setVisibility(View.GONE);
			edit_stretchable_vertical.setVisibility(View.VISIBLE);			
			break;
		case R.id.ll_edit_stretch_long:
			edit_stretchable.setVisibility(View.VISIBLE);
			edit_stretchable_vertical.setVisibility(View.GONE);			
			break;	
		default:
			break;
		}
	}
	
	private void Share() {
		// Shares the committed `bitmap` with an empty package name. A false return shows the
		// not-installed toast.
		String packageName="";
		String textToShare= getString(R.string.share_check_this_app);
		String intentMessage= getString(R.string.share_with);
		boolean isSuccess= aisCommon.shareBitmap(bitmap, packageName, textToShare, intentMessage,71782);
		if(!isSuccess){
			Toast.makeText(act_edit, getString(R.string.share_app_not_installed), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method to initialise back dialog to ask user to confirm leaving the editor or not
	 */
    private void DialogBack(){
		
		// Built once, with no title bar. Yes finishes the activity and No only closes the dialog.
		dialog_alert = new Dialog(this);
		dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_alert.setContentView(R.layout.dialog_alert);
		
		tvAlertMessage=(TextView) dialog_alert.findViewById(R.id.tvAlertMessage);
		
		LinearLayout btnYes = (LinearLayout) dialog_alert.findViewById(R.id.btnYes);
		LinearLayout btnNo = (LinearLayout) dialog_alert.findViewById(R.id.btnNo);
		
		Typeface tf=Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf");
		int[] tvID=new int[]{R.id.tvAlertMessage,R.id.tvYes,R.id.tvNo};
		for(int i=0;i<tvID.length;i++){
			((TextView) dialog_alert.findViewById(tvID[i])).setTypeface(tf);
		}
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();
                dialog_alert.cancel();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                dialog_alert.cancel();
			}
		});
		
		this.lp_dialog_alert = new WindowManager.LayoutParams();
		// Starts from the dialog window's current attributes and overrides only the size.
		this.lp_dialog_alert.copyFrom(this.dialog_alert.getWindow().getAttributes());
		
		int[] size=new AISCommon(act_edit).getScreenSizeInPixels();
		
		// Width is three quarters of size[0] and height is half of it. For 1080 this gives 810 by
		// 540.
		this.lp_dialog_alert.width=size[0]-size[0]/4;
		this.lp_dialog_alert.height=size[0]/2;
	}
	
    /**
     * Method to show Back Dialog
     */
    private void ShowBackDialog(){
    	// Chooses the exit message based on whether the current image has been saved.
    	if(!saved){
    		tvAlertMessage.setText(getResources().getString(R.string.alt_go_back_msg));
    	}else if(saved){
    		tvAlertMessage.setText(getResources().getString(R.string.alt_go_back_msg_with_save));
    	}
    	
    	dialog_alert.show();
        // The transparent background and the prepared size are applied to the dialog window after
        // it is shown.
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }
    
    void loadAd() {
    	// Places the application's banner in adLayout. The loaded callback does nothing.
    	myApp.setAdToLayout(adLayout, act_edit);
    	    	  
    	myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
    		@Override
    		public void onAdLoaded(boolean isAdLoaded) {
    			
    		}
    	});
    }

	private void RotateLeft() {
		// Rotate and flip change only temp_bitmap and preview it in edit_imageView. `bitmap`
		// changes only when Done commits.
		temp_bitmap = RotateFlip.createAntiRotateImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void RotateRight() {
		temp_bitmap = RotateFlip.createRotateImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void FlipHorizontal() {
		temp_bitmap = RotateFlip.createHFlipImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}

	private void FlipVertical() {
		temp_bitmap = RotateFlip.createVFlipImage(temp_bitmap);
		edit_imageView.setImageBitmap(temp_bitmap);
	}
	
	private void SetLayoutParamsMP() {
		// Stretches the GPU and image containers to fill the parent, so a rotated preview is not
		// held to the old aspect ratio. SetAllPanelGone refits them afterwards.
		rl_edit_gpuView.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				// gpu
				rl_edit_gpuView.setLayoutParams(params);
				// sticker and text
				rl_edit_imageView.setLayoutParams(params);
			}
		});
	}

	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		// bmp1 is scaled to the size of bmp2, and bmp2 is drawn first with bmp1 over it. A
		// 1080x540 mosaic snapshot over a 2000x1000 image is stretched to 2000x1000 before
		// drawing.
		Bitmap bmp1new = Bitmap.createScaledBitmap(bmp1, bmp2.getWidth(),
				bmp2.getHeight(), true);
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1new.getWidth(),
				bmp1new.getHeight(), bmp1new.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		canvas.drawBitmap(bmp1new, new Matrix(), null);
		return bmOverlay;
	}
	
	/**
	 * Labels that onCreate sets to the bundled LiberationSans font.
	 */
	private int[] tvEditID = new int[] { R.id.tv_edit_header,
			R.id.tvFilter, R.id.tvText, R.id.tvSticker, R.id.tvStretch,
			R.id.tvAdjust, R.id.tvMosaic, R.id.tvCrop, R.id.tvRotate,
			R.id.tvFlipHorizontal, R.id.tvFlipVertical, R.id.tvRotateLeft,
			R.id.tvRotateRight, R.id.tvBrightness, R.id.tvContrast,
			R.id.tvSharpness, R.id.tvSaturation, R.id.tvLomo,
			R.id.tvBlur,};
	
	/*
	 * ----------- COLORS ---------------
	 */

	// ------------ ALL COLORS ----------------

	int[] color = new int[] { -3323318, -3381658, -4432552, -44215, -172461,
			-164754, -148300, -37302, -24439, -1409443, -4954291, -5936817,
			-35528, -32951, -2255755, -32189, -23436, -6323856, -3304075,
			-1061448, -2717095, -2184568, -350356, -12373, -17016, -140875,
			-23741, -1057851, -18861, -1587561, -7702179, -333899, -12472,
			-202621, -989039, -1250626, -4540308, -103, -3808380, -5051299,
			-7886485, -5708640, -14812908, -8978566, -9589119, -6298945,
			-14898056, -12865393, -14888030, -15368072, -14692661, -12498356,
			-15098179, -14898743, -6631701, -15054730, -15108910, -13931324,
			-14715394, -3813146, -5195834, -10651957, -6115888, -6841686,
			-5394986, -9214275, -9157944, -8891991, -6454854, -7180626,
			-3300130, -7384931, -3971899, -232195, -7453307, -57906, -1660713,
			-4176753, -9547424, -2276206, -48220, -629585, -17191, -568428,
			-21812, -1890965, -141340, -3524761, -2204285, -556895, -3655590,
			-1171379, -46740, -1075030, -234363, -251833, -25686, -3456684,
			-1184275, -3291710, -6975092, -14474461 };
}
