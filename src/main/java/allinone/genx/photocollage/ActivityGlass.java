/*
 * Builds a photo collage screen: one picture fills a blurred background, a movable copy sits
 * inside a masked window, and a frame image is drawn on top. onCreate finds the views and loads
 * the frame, mask and thumbnail lists from assets. It then loads the picture named by the intent's
 * IMAGEPATH extra in the background and sizes the content area to the frame's aspect ratio.
 * Picking a style swaps the frame and mask and maps a per-frame pixel rectangle onto the screen;
 * posted runnables and one-second timers wait for layout before measuring. scaleBitmap, cnt_layset
 * and the FLAG_SQ/FLAG_PO pair are shared by these steps, and Done saves a snapshot for
 * ActivityEdit.
 */
package allinone.genx.photocollage;

import ais.application.AdApplication;

import allinone.pipcamerastudio.adapter.GlassAdapter;
import allinone.pipcamerastudio.customviews.HorizontalListView;
import allinone.pipcamerastudio.customviews.TouchImageView;
import allinone.pipcamerastudio.util.GPUImageFilterTools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ActivityGlass extends ArthisoftActivity implements View.OnClickListener {

    AdApplication myApp;
    LinearLayout adLayout;
    private Dialog dialog_alert;
    private WindowManager.LayoutParams lp_dialog_alert;
    /**
     * Attaches the application's banner to adLayout; the loaded callback does nothing. It runs
     * from DefineViews and again from every onResume, so a fresh start requests the ad twice.
     */
    void loadAd() {
        myApp.setAdToLayout(adLayout, context);

        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }
    /**
     * Evicts the URI key from Universal Image Loader's memory and disk caches. A later load of the
     * same key, such as a Temp.png rewritten at the same path, then reads the file instead of an
     * older cached bitmap.
     */
    public void removeimagecache(String image_path) {
        MemoryCacheUtils.removeFromCache(image_path, ImageLoader.getInstance().getMemoryCache()); //  it gets rid of Cache in memory
        DiskCacheUtils.removeFromCache(image_path, ImageLoader.getInstance().getDiskCache());
    }

    // Declaration
    private ActivityGlass context;
    private WindowManager.LayoutParams lp;
    private LinearLayout ll_glass_back, ll_glass_gallery,
            ll_glass_done;
    private RelativeLayout rl_glass_content_border,rl_glass_content,rl_maskable;
    private HorizontalListView hl_glass_style;
    private ImageView ivGlassFrontFrame, ivGlassBackBlur;
    private GlassAdapter adapterGlass;

    private GPUImageFilter mFilter;

    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Asset folder names. The lists read from them are indexed by the style list position, so
     * frame N and mask N line up with thumbnail N.
     */
    private String ASSET_FOLDER_GLASS_FRAME = "Frame";
    private String ASSET_FOLDER_GLASS_MASK = "Frame_mask";
    private String[] basiclist,frameList,frameMaskList;
    private GPUImageView glass_gpuimage;
    private TouchImageView glass_touch_image_view;
    private MaskableFrameLayout glass_maskable;
    private FrameLayout.LayoutParams lp1;

    private  float ratio;
    private  float imgRatio;
    private  float width;
    private float height;

    /**
     * Set by SetMaskLayoutSize: bwd/bhe are the scaleBitmap size, imgw/imgh the measured
     * rl_glass_content size, and widht_p/height_p the scaled mask size.
     */
    private int bwd = 0, bhe = 0, imgw = 0, imgh = 0, widht_p = 0, height_p = 0;

    // Per frame: mask width, mask height, left margin, top margin, in frame bitmap pixels
    private int[][] arrays_params = new int[][] { { 286, 385, 251, 113 }, { 308, 374, 240, 180 }, { 354, 356, 44, 191 }, { 322, 327, 181, 246 }, { 423, 441, 10, 159 }, { 351, 409, 74, 191 }, { 480, 420, 60, 180 }, { 402, 403, 100, 99 }, { 600, 600, 1, 1 }, { 403, 411, 140, 80 }, { 420, 530, 90, 70 }, { 464, 525, 136, 75 }, { 294, 326, 240, 151 }, { 262, 560, 240, 40 }, { 294, 291, 180, 275 }, { 441, 442, 60, 40 }, { 208, 162, 86, 500 }, { 403, 417, 171, 100 }, { 465, 487, 60, 311 }, { 347, 539, 193, 91 }, { 386, 270, 90, 170 }, { 324, 277, 221, 424 }, { 332, 392, 262, 158 }, { 600, 800, 1, 1 }, { 299, 559, 33, 241 }, { 201, 263, 190, 131 }, { 339, 348, 40, 200 }, { 472, 420, 56, 229 }, { 216, 213, 210, 360 }, { 241, 231, 180, 451 }, { 426, 409, 120, 217 }, { 302, 290, 240, 249 }, { 375, 599, 129, 1 }, { 473, 490, 1, 1 }, { 269, 302, 269, 178 }, { 468, 414, 72, 61 }, { 445, 270, 78, 148 }, { 293, 322, 240, 220 }, { 560, 479, 20, 71 }, { 493, 511, 55, 37 }, { 509, 505, 43, 49 }, { 433, 437, 101, 57 }, { 305, 314, 231, 80 }, { 533, 519, 31, 55 }, { 539, 419, 33, 117 }, { 259, 197, 175, 55 }, { 328, 337, 100, 99 }, { 366, 367, 38, 48 }, { 414, 426, 89, 92 }, { 600, 600, 1, 1 }, { 500, 387, 100, 118 } };
    /**
     * While zero, the next SetMaskLayoutSize run calls ImageBlur and sets it to one.
     * ChangeBackground and ChangeForeground set it back to zero, so the next mask layout captures
     * a fresh blur.
     */
    private int cnt_layset=0;
    /**
     * Only one of these two flags is true at a time. They record which position group (0–15 and 32
     * up, or 16–31) the content area was last fitted for, so a re-fit happens only when a click
     * crosses groups. The pair starts on the first group, matching frame 0.
     */
    private boolean FLAG_SQ=true;
    private boolean FLAG_PO=false;
    // Dailog Box
    private Dialog dialog;

    // Variables
    private Bitmap bitmap,scaleBitmap;
    /**
     * Request code for the gallery picker; onActivityResult handles only this code.
     */
    private final int INTENT_GALLERY = 100;
    /**
     * Tells onActivityResult where a picked image goes: 0 is the background, 1 is the foreground,
     * 2 is both. Set just before each picker launch.
     */
    private int FROM = 0;
    private String imageFilename;
    AISCommon aisCommon;

    // Image Options
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).showImageOnLoading(R.drawable.icon_loading)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DefineViews must run before the image load below, because the load listener writes into
        // the views it finds. Both dialogs are built once here and only shown later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glass);
        context = this;
        aisCommon = new AISCommon(context);
        DefineViews();
        ChangeImageDialog();
        DialogBack();

        // Typeface
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "Font/LiberationSans.ttf");

        TextView tv_glass_header = (TextView) findViewById(R.id.tv_glass_header);
        tv_glass_header.setTypeface(tf);

        // The starting intent must carry an IMAGEPATH extra; it is passed unchanged to the image
        // loader as its URI.
        String imagePath = getIntent().getExtras().getString("IMAGEPATH");

        // Asynchronous load through the shared ImageLoader. The content border stays hidden from
        // the start callback until completion, so the picture is never shown before it is sized.
        ImageLoader.getInstance().loadImage(imagePath, options,
                new ImageLoadingListener() {
                    // Created in onLoadingStarted and dismissed by the failed or complete callback
                    // of the same listener.
                    ProgressDialog progressDialog;
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                       rl_glass_content_border.setVisibility(View.INVISIBLE);
                        progressDialog = ProgressDialog.show(context, "",
                                getResources().getString(
                                        R.string.alt_please_wait), false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        progressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        // The same bitmap goes to the blur view, the touch view and the GPU view.
                        // ImageBlur later replaces the blur view's image with a blurred capture of
                        // the GPU view. SetLayoutParams fits the area to scaleBitmap, which
                        // GlassAdapter has already loaded synchronously in DefineViews.
                        bitmap = loadedImage;
                        if (bitmap == null) {
                            finish();
                        } else {
                            ivGlassBackBlur.setImageBitmap(bitmap);
                            glass_touch_image_view.setImageBitmap(bitmap);
                            glass_gpuimage.setImage(bitmap);
                            SetLayoutParams();
                        }
                        // The dialog is dismissed even when the bitmap was null and finish was
                        // already requested.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        rl_glass_content_border.setVisibility(View.VISIBLE);

                    }

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadAd();
    }
    /**
     * Finds the views and wires the click handlers. The touch image starts invisible, and
     * LayoutParamsFixer's timer shows it once the mask is placed. GlassAdapter runs last because
     * it sets the frame and mask images on views found here.
     */
    private void DefineViews() {

        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        myApp = (AdApplication) getApplication();
        loadAd();
        ll_glass_back = (LinearLayout) findViewById(R.id.ll_glass_back);
        ll_glass_done = (LinearLayout) findViewById(R.id.ll_glass_done);
        ll_glass_gallery = (LinearLayout) findViewById(R.id.ll_glass_gallery);

        ll_glass_back.setOnClickListener(this);
        ll_glass_done.setOnClickListener(this);
        ll_glass_gallery.setOnClickListener(this);

        rl_glass_content_border = (RelativeLayout) findViewById(R.id.rl_glass_content_border);
        rl_glass_content = (RelativeLayout) findViewById(R.id.rl_glass_content);
        rl_maskable = (RelativeLayout) findViewById(R.id.rl_maskable);

        glass_gpuimage = (GPUImageView) findViewById(R.id.glass_gpuimage);
        ivGlassBackBlur = (ImageView) findViewById(R.id.ivGlassBackBlur);
        ivGlassFrontFrame = (ImageView) findViewById(R.id.ivGlassFrontFrame);
        hl_glass_style = (HorizontalListView) findViewById(R.id.hl_glass_style);


        glass_maskable = (MaskableFrameLayout) findViewById(R.id.glass_maskable);

        glass_touch_image_view = (TouchImageView) findViewById(R.id.glass_touch_image_view);
        glass_touch_image_view.setVisibility(View.INVISIBLE);


        GlassAdapter();


    }
    /**
     * Last clicked style position. It starts at 0, matching the frame applied by GlassAdapter.
     */
    private int SELECTED_FRAME=0;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Positions 0–31 each have their own mask, so a dialog asks whether the new picture is
            // background or foreground. Any other position sets FROM to 2, and one picked image
            // replaces both. For example, SELECTED_FRAME 40 skips the dialog and updates both
            // layers.
            case R.id.ll_glass_gallery:
                if(SELECTED_FRAME>=0 && SELECTED_FRAME<32){
                ShowChangeImageDialog();
                }else{
                    FROM = 2;
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, INTENT_GALLERY);
                }
                break;
            case R.id.ll_glass_done:
                // Captures the composed content area as drawn, saves it as Temp.png, and clears
                // any cached copy under its file URI so ActivityEdit decodes the new file. It
                // passes FROM 1 with the path.
                bitmap = getSnap(rl_glass_content);
                String imagePath = aisCommon.saveTemporaryBitmap(bitmap,
                        "Temp.png");

                removeimagecache("file://"+imagePath);
                Intent intent = new Intent(getApplicationContext(),
                        ActivityEdit.class);
                intent.putExtra("FROM", 1);
                intent.putExtra("IMAGEPATH", imagePath);
                startActivity(intent);
                break;
            case R.id.ll_glass_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Back never finishes directly; it opens the confirmation dialog, whose Yes button calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        ShowBackDialog();
    }

    /**
     * Applies a Gaussian blur through a FilterAdjuster at 300, then reads the rendered result back
     * with capture() into the background view. capture() waits for the GPU view to render. On
     * interruption the stack trace is printed and the background keeps whatever image it held
     * before.
     */
    private void ImageBlur() {
        GPUImageGaussianBlurFilter gpu_blur = new GPUImageGaussianBlurFilter();
        mFilter = gpu_blur;
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(300);
        glass_gpuimage.setFilter(gpu_blur);
        try {
            ivGlassBackBlur.setImageBitmap(glass_gpuimage.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted so the content view has been measured. The frame's aspect ratio is fitted inside the
     * current content size. For example, with content 1000x800 (ratio 1.25) and frame 600x800
     * (0.75), the height-bound branch gives 800 high by 600 wide. The border becomes 550x750 and
     * the content 530x730, so the content sits 10 px inside the border on each side, both centred.
     */
    private void SetLayoutParams() {
        rl_glass_content.post(new Runnable() {
            @Override
            public void run() {
                ratio = rl_glass_content.getWidth() * 1.0f
                        / rl_glass_content.getHeight();
                imgRatio = scaleBitmap.getWidth() * 1.0f
                        / scaleBitmap.getHeight();

                if (ratio > imgRatio) {
                    height = rl_glass_content.getHeight();
                    width = (height * scaleBitmap.getWidth())
                            / scaleBitmap.getHeight();
                } else {
                    width = rl_glass_content.getWidth();
                    height = (width * scaleBitmap.getHeight())
                            / scaleBitmap.getWidth();
                }

                Log.e("SetLayoutParams", "SetLayoutParams: ActualWidth:"
                        + width + " ActualHeight:" + height);

                RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams(
                        (int) width - 50, (int) height - 50);
                params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                rl_glass_content_border.setLayoutParams(params_border);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) width - 70, (int) height - 70);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                rl_glass_content.setLayoutParams(params);
            }
        });
    }

    /**
     * Returns both containers to WRAP_CONTENT, centred. It is called before SetLayoutParams on a
     * group change so the next measurement is not the size SetLayoutParams applied before.
     */
    private void ResetLayoutParams() {
        RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl_glass_content_border.setLayoutParams(params_border);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl_glass_content.setLayoutParams(params);

    }

    /**
     * Loads the three asset lists; the thumbnail list drives the adapter. Frame 0 is loaded
     * synchronously into scaleBitmap, the bitmap every later sizing step uses. Mask 0 and
     * parameter row 0 are applied now and again after LayoutParamsFixer's one-second delay. The
     * flags are then set to the first group.
     */
    private void GlassAdapter() {
        AssetManager assetManagerfilter = getAssets();
        try {
            basiclist = assetManagerfilter.list("Glass_Thumb");
            frameList = assetManagerfilter.list(ASSET_FOLDER_GLASS_FRAME);
            frameMaskList = assetManagerfilter
                    .list(ASSET_FOLDER_GLASS_MASK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapterGlass = new GlassAdapter(context, basiclist);
        hl_glass_style.setAdapter(adapterGlass);

        scaleBitmap = ImageLoader.getInstance().loadImageSync(
                "assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[0],
                options);

        ivGlassFrontFrame.setImageBitmap(scaleBitmap);
        glass_maskable.setMask(new BitmapDrawable(getResources(), ImageLoader
                .getInstance().loadImageSync(
                        "assets://" + ASSET_FOLDER_GLASS_MASK + "/"
                                + frameMaskList[0], options)));
        SetMaskLayoutSize(arrays_params[0][0], arrays_params[0][1],
                arrays_params[0][2], arrays_params[0][3]);
        LayoutParamsFixer(0);
        FLAG_SQ=true;
        FLAG_PO=false;

        
        // Click On List View Item

        hl_glass_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    final int position, long arg3) {
                SELECTED_FRAME=position;

                adapterGlass.setSel(position);
                adapterGlass.notifyDataSetChanged();

                // Positions 0–50 show their own frame; any later position shows frame 51.
                if (position >= 0 && position < 51) {
                    ivGlassFrontFrame.setImageBitmap(ImageLoader.getInstance()
                            .loadImageSync(
                                    "assets://" + ASSET_FOLDER_GLASS_FRAME
                                            + "/" + frameList[position],
                                    options));
                } else {
                    ivGlassFrontFrame.setImageBitmap(ImageLoader.getInstance()
                            .loadImageSync(
                                    "assets://" + ASSET_FOLDER_GLASS_FRAME
                                            + "/" + frameList[51], options));
                }

                // Positions 0–31 use their own mask and parameter row. Positions 32–50 share mask
                // 32 but keep their own row. Any later position uses its thumbnail as the mask
                // over a 600x600 rectangle at 1,1. Each branch places the mask now and again after
                // the timer, once the layout has settled.
                if (position >= 0 && position < 32) {
                    glass_maskable.setMask(new BitmapDrawable(getResources(),
                            ImageLoader.getInstance().loadImageSync(
                                    "assets://" + ASSET_FOLDER_GLASS_MASK
                                            + "/" + frameMaskList[position],
                                    options)));
                    SetMaskLayoutSize(arrays_params[position][0],
                            arrays_params[position][1],
                            arrays_params[position][2],
                            arrays_params[position][3]);
                    LayoutParamsFixer(position);
                } else {
                    if (position >= 32 && position < 51) {
                        glass_maskable.setMask(new BitmapDrawable(
                                getResources(), ImageLoader.getInstance()
                                        .loadImageSync(
                                                "assets://"
                                                        + ASSET_FOLDER_GLASS_MASK
                                                        + "/"
                                                        + frameMaskList[32],
                                                options)));
                        SetMaskLayoutSize(arrays_params[position][0],
                                arrays_params[position][1],
                                arrays_params[position][2],
                                arrays_params[position][3]);
                        LayoutParamsFixer(position);
                    }
                    else {
                        glass_maskable.setMask(new BitmapDrawable(getResources(), ImageLoader.getInstance()
                            .loadImageSync("assets://Glass_Thumb/" + basiclist[position], options)));
                        SetMaskLayoutSize(600, 600, 1, 1);
                        LayoutParamsFixer(position);
                    }
                }

                // Re-layout only when switching between square and portrait frames
                if ((position >= 0 && position < 16)||position >= 32) {
                    if (FLAG_SQ!=true){
                    glass_touch_image_view.setVisibility(View.INVISIBLE);
                    LayoutParamsFixerOnItemClick(position);
                    }
                    FLAG_SQ=true;
                    FLAG_PO=false;

                } else if (position >= 16 && position < 32) {
                    if (FLAG_PO!=true){
                        glass_touch_image_view.setVisibility(View.INVISIBLE);
                        LayoutParamsFixerOnItemClick(position);
                    }
                    FLAG_SQ=false;
                    FLAG_PO=true;
                }

            }
        });

    }
    /**
     * The timer's onFinish runs after about one second; ticks do nothing. By then any re-fit
     * posted by SetLayoutParams has run, so the mask is sized against the new content size, and
     * only then is the touch image made visible. Positions past the 51-row table fall back to
     * 600x600 at 1,1.
     */
    private void LayoutParamsFixer(final int position) {
            new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    if (position < arrays_params.length) {
                     SetMaskLayoutSize(arrays_params[position][0],
                             arrays_params[position][1],
                             arrays_params[position][2],
                             arrays_params[position][3]);
                    } else {
                        SetMaskLayoutSize(600, 600, 1, 1);
                    }
            glass_touch_image_view.setVisibility(View.VISIBLE);

                }
            }.start();
    }
    /**
     * Loads this position's frame into scaleBitmap, then clears and re-runs the content fit. The
     * fit uses the new bitmap's aspect ratio.
     */
    private void LayoutParamsFixerOnItemClick(final int position) {


     scaleBitmap = ImageLoader.getInstance().loadImageSync(
            "assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[position],
            options);

        ResetLayoutParams();
       SetLayoutParams();

    }

    /**
     * Maps a rectangle given in frame-bitmap pixels onto the content view. x values scale by
     * imgw/bwd and y values by imgh/bhe, using integer division that truncates. For example, with
     * a 600x800 frame, a 530x730 view and row {286, 385, 251, 113}, the mask is 252x351 at left
     * 221, top 103. The first run after cnt_layset is reset also captures the blur.
     */
    private void SetMaskLayoutSize(final int req_width, final int req_height,
            final int rel_margin_left, final int req_margin_top) {
        rl_glass_content.post(new Runnable() {
            @Override
            public void run() {
                bwd = scaleBitmap.getWidth();
                bhe = scaleBitmap.getHeight();
                Log.e("bwd : bhe  = ", bwd + " : " + bhe);

                if(cnt_layset==0){
                        ImageBlur();
                        cnt_layset++;
                }
                imgw = rl_glass_content.getWidth();
                imgh = rl_glass_content.getHeight();
                Log.e("imgw : imgh  = ", imgw + " : " + imgh);

                widht_p = (req_width * imgw) / bwd;
                height_p = (req_height * imgh) / bhe;
                Log.e("widht_p : height_p  = ", widht_p + " : " + height_p);

                int margin_left = (rel_margin_left * imgw) / bwd;
                int margin_top = (req_margin_top * imgh) / bhe;
                Log.e("margin_left : margin_top  = ", margin_left + " : "
                        + margin_top);


                lp1 = new FrameLayout.LayoutParams(widht_p, height_p);
                lp1.setMargins(margin_left, margin_top, 0, 0);
                rl_maskable.setLayoutParams(lp1);

                // Keeps the frame image drawn above the masked photo after the mask container's
                // params change.
                ivGlassFrontFrame.bringToFront();
                rl_maskable.invalidate();
                glass_maskable.invalidate();

                Log.e("glass_maskable = ", glass_maskable.getWidth() + " : " + glass_maskable.getHeight());
            }
        });
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out with a non-zero width and height, or createBitmap throws.
     */
    private Bitmap getSnap(View v) {
        Bitmap result = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        v.draw(canvas);
        return result;

    }

    /**
     * Builds the background/foreground choice dialog once. Each option records FROM and opens the
     * system image picker before closing the dialog. The window width is three quarters of the
     * first value from getScreenSizeInPixels, and its height is half that value; a first value of
     * 1080 gives 810x540.
     */
    private void ChangeImageDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_glass_change_image);

        // Views
        TextView tv_ci_tittle = (TextView) dialog
                .findViewById(R.id.tvCiTitile);
        TextView tv_ci_background = (TextView) dialog
                .findViewById(R.id.tvBackground);
        TextView tv_ci_foreground = (TextView) dialog
                .findViewById(R.id.tvForeground);

        tv_ci_tittle.setTextSize(25);
        tv_ci_background.setTextSize(20);
        tv_ci_foreground.setTextSize(20);

        // LinearLayout
        LinearLayout ll_ci_background = (LinearLayout) dialog
                .findViewById(R.id.ll_ci_background);
        LinearLayout ll_ci_foreground = (LinearLayout) dialog
                .findViewById(R.id.ll_ci_foreground);

        // Typeface
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "Font/LiberationSans.ttf");
        int[] tvID = { R.id.tvCiTitile, R.id.tvBackground, R.id.tvForeground };
        for (int i = 0; i < tvID.length; i++) {
            TextView tv = (TextView) dialog.findViewById(tvID[i]);
            tv.setTypeface(tf);
        }
        ll_ci_background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FROM = 0;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, INTENT_GALLERY);

                dialog.cancel();
            }
        });
        ll_ci_foreground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FROM = 1;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, INTENT_GALLERY);

                dialog.cancel();
            }
        });

        // Layout Parameters
        lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        int[] size = new AISCommon(context).getScreenSizeInPixels();
        lp.width = size[0] - (size[0] / 4);
        lp.height = size[0] / 2;
    }

    /**
     * The transparent background and stored size are applied after show(), on the dialog's window.
     */
    private void ShowChangeImageDialog() {
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Turns the picked content URI into a file path through the MediaStore DATA column. It stops
     * without changes when the query returns no cursor, the column is absent or the result is
     * empty. FROM then decides which layers receive the file; case 2 updates the foreground first,
     * then the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case INTENT_GALLERY:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imageFilename = cursor.moveToFirst() && columnIndex >= 0
                            ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (imageFilename == null) {
                        break;
                    }

                    if (FROM == 0) {
                        ChangeBackground(imageFilename);

                    } else if (FROM == 1) {
                        ChangeForeground(imageFilename);

                    } else if (FROM == 2) {
                        ChangeForeground(imageFilename);
                        ChangeBackground(imageFilename);
                    }
                }
            }
            break;
        }
    }

    /**
     * Sets the new picture on the blur view and the GPU view. ImageBlur then runs after a
     * one-second timer, once the GPU view holds the new image. Resetting cnt_layset also makes the
     * next mask layout capture the blur again.
     */
    private void ChangeBackground(String imageFilename) {
        cnt_layset=0;

                    bitmap = ImageLoader.getInstance().loadImageSync(
                            "file://" + imageFilename, options);
                    ivGlassBackBlur.setImageBitmap(bitmap);
                    glass_gpuimage.setImage(bitmap);

        new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                ImageBlur();
            }
        }.start();

    }

    /**
     * Replaces only the movable image; the blurred background stays as it is. It also overwrites
     * the shared bitmap field.
     */
    private void ChangeForeground(String imageFilename) {
        cnt_layset=0;

        bitmap = ImageLoader.getInstance().loadImageSync(
                "file://" + imageFilename, options);
        glass_touch_image_view.setImageBitmap(bitmap);
    }

    /**
     * Builds the leave-confirmation dialog once. Yes finishes the activity and No only closes the
     * dialog; its size follows the same rule as the change-image dialog.
     */
    private void DialogBack() {
        dialog_alert = new Dialog(context);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);

        // TextView
        TextView tv_aleat_message = (TextView) dialog_alert
                .findViewById(R.id.tvAlertMessage);

        // Button
        LinearLayout btnYes = (LinearLayout) dialog_alert
                .findViewById(R.id.btnYes);
        LinearLayout btnNo = (LinearLayout) dialog_alert
                .findViewById(R.id.btnNo);

        tv_aleat_message.setText(getResources().getString(
                R.string.alt_go_back_msg));

        // Typeface
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "Font/LiberationSans.ttf");
        int[] tvID = { R.id.tvAlertMessage, R.id.tvYes, R.id.tvNo };
        for (int i = 0; i < tvID.length; i++) {
            TextView tv = (TextView) dialog_alert.findViewById(tvID[i]);
            tv.setTypeface(tf);
        }

        // OnClick Listener
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                dialog_alert.cancel();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_alert.cancel();
            }
        });

        // LayoutParams
        lp_dialog_alert = new WindowManager.LayoutParams();
        lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());
        int[] size = new AISCommon(context).getScreenSizeInPixels();
        lp_dialog_alert.width = size[0] - (size[0] / 4);
        lp_dialog_alert.height = size[0] / 2;
    }

    /**
     * As with the other dialog, the size and transparent background are applied only after show().
     */
    private void ShowBackDialog() {
        dialog_alert.show();
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }

}
