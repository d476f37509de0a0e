/*
 * Home screen of the photo collage app. Four floating buttons lead to collage, glass, edit and
 * settings. Glass and edit first ask for permission code 9, record their flow in FROM, and open
 * the system image picker; onActivityResult then reads FROM to send the picked image URI to the
 * glass or edit screen. A NativeAdsManager fills a horizontal container with native ads once they
 * load. A 100-second CountDownTimer loads and shows an interstitial when it finishes and restarts
 * when that ad is closed. The settings and exit dialogs are built once in onCreate and only shown
 * later, using window sizes worked out at build time.
 */
package allinone.genx.photocollage;

import ais.application.AdApplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityHome extends ArthisoftActivity implements NativeAdsManager.Listener {
    /**
     * dialog is the settings dialog and dialog_alert the exit confirmation; each is built once in
     * onCreate and reused on every show.
     */
    private android.app.Dialog dialog, dialog_alert;
    /**
     * Window sizes computed when each dialog is built and reapplied every time it is shown.
     */
    private WindowManager.LayoutParams lp, lp_dialog_alert;
    LinearLayout adLayout;
    AdApplication myApp;
    private NativeAdScrollView scrollView;
    private Button reloadButton;
    private TextView tvHomeTitle;
    private Typeface tf_home_title;
    private FloatingActionButton fbHomeCollage, fbHomeGlass, fbHomeEdit, fbHomeSetting;
    private FloatingActionsMenu fbHomeMain;
    private LayoutInflater inflater;
    private InterstitialAd mInterstitial;
    private CountDownTimer countDownTimer;
    private NativeAdsManager manager;
    public Activity context;
    private final int INTENT_CAMERA = 115;
    private final int INTENT_GALLERY = 110;
    /**
     * FROM records which flow started the current gallery pick (GLASS 10 or EDIT 20, 0 until one
     * is chosen); onActivityResult compares against it to choose the target screen.
     */
    private int GLASS = 10, EDIT = 20, FROM = 0;
    private String imageFilename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = ActivityHome.this;
        tf_home_title = Typeface.createFromAsset(this.getAssets(), "Font/ScriptFont.ttf");
        // Do not forget to replace with your placement id
        manager = new NativeAdsManager(this, "YOUR_FACEBOOK_PLACEMENT_ID", 5);
        // The listener is attached before loading so onAdsLoaded and onAdError reach this
        // activity.
        manager.setListener(this);
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        manager.loadAds();
        fbHomeCollage = (FloatingActionButton) findViewById(R.id.fbHomeCollage);
        fbHomeCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collage();
            }
        });
        fbHomeGlass = (FloatingActionButton) findViewById(R.id.fbHomeGlass);
        fbHomeGlass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glass();
            }
        });
        fbHomeEdit = (FloatingActionButton) findViewById(R.id.fbHomeEdit);
        fbHomeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit();
            }
        });
        fbHomeSetting = (FloatingActionButton) findViewById(R.id.fbHomeSetting);
        fbHomeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting();
            }
        });
        fbHomeMain = (FloatingActionsMenu) findViewById(R.id.fbHomeMain);
        // Expanded at start so the four action buttons show without tapping the menu first.
        fbHomeMain.expand();

        // These run after context is assigned, because the dialog builders pass it to AISCommon
        // and their click handlers use it.
        DefineViews();
        DialogExit();
        SettingScreen();
        countDownTimer = new MyCountDownTimer(startTime, interval);
        // A new instance starts with timerHasStarted false, so this branch starts the timer and
        // sets the flag.
        if (!timerHasStarted) {
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
    }

    private boolean timerHasStarted = false;
    /**
     * 100 * 1000 = 100000 ms, so the first interstitial is requested 100 seconds after onCreate;
     * ticks every 1000 ms do nothing.
     */
    private final long startTime = 100 * 1000;
    private final long interval = 1 * 1000;

    @Override
    public void onAdsLoaded() {
        // Any earlier ad strip is removed before the new one is added, so the container holds at
        // most one.
        if (scrollView != null) {
            LinearLayout adChoiceLayout = ((LinearLayout) findViewById(R.id.hscrollContainer));
            adChoiceLayout.removeView(scrollView);
        }
        scrollView = new NativeAdScrollView(this, manager, NativeAdView.Type.HEIGHT_400);
        ((LinearLayout) findViewById(R.id.hscrollContainer)).addView(scrollView);
    }


    /**
     * Load errors are ignored, and the container stays without an ad strip.
     */
    @Override
    public void onAdError(AdError adError) {
    }

    /**
     * adLayout and myApp are read later by loadAd, the settings options and onDestroy.
     */
    private void DefineViews() {
        adLayout = (LinearLayout) findViewById(R.id.ll_home_ads);
        myApp = (AdApplication) getApplication();
    }

    /**
     * Dispatches by view id to the same four actions the anonymous listeners in onCreate call.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbHomeCollage:
                Collage();
                break;
            case R.id.fbHomeGlass:
                Glass();
                break;
            case R.id.fbHomeEdit:
                Edit();
                break;
            case R.id.fbHomeSetting:
                Setting();
                break;
        }
    }

    private void Setting() {
        ShowSettingDialog();
    }

    /**
     * Opens the gallery screen only when the callback reports request code 9 as granted; a denial
     * does nothing.
     */
    private void Collage() {
        PermissionUtils.requestPermission(context, 9, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
                if (responsePermission == 9 && isPermissionGranted) {
                    startActivity(new Intent(ActivityHome.this, ActivityGallery.class));
                }
            }
        });
    }

    /**
     * FROM is set before the picker starts so the result handler routes the image to
     * ActivityGlass.
     */
    private void Glass() {
        PermissionUtils.requestPermission(context, 9, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
                if (responsePermission == 9 && isPermissionGranted) {
                    FROM = GLASS;
                    Intent i1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i1, INTENT_GALLERY);
                }
            }
        });
    }

    /**
     * Same as Glass, but FROM = EDIT routes the picked image to ActivityEdit.
     */
    private void Edit() {
        PermissionUtils.requestPermission(context, 9, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
                if (responsePermission == 9 && isPermissionGranted) {
                    FROM = EDIT;
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, INTENT_GALLERY);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_GALLERY:
                // A cancelled pick or missing data is ignored; with FROM still 0 neither branch
                // matches and nothing starts.
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    if (FROM == EDIT) {
                        Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
                        // The image URI travels as a string extra under the key IMAGEPATH.
                        intent.putExtra("IMAGEPATH", selectedImage.toString());
                        startActivity(intent);
                    } else if (FROM == GLASS) {
                        Intent intent = new Intent(getApplicationContext(), ActivityGlass.class);
                        intent.putExtra("IMAGEPATH", selectedImage.toString());
                        startActivity(intent);
                    }
                }
                break;
            // This branch opens the edit screen without extras whatever resultCode is.
            case INTENT_CAMERA:
                Log.i("Image File Name", imageFilename);
                startActivity(new Intent(getApplicationContext(), ActivityEdit.class));
                break;
        }
    }

    /**
     * Asks the application to place its ad into adLayout; the load result is ignored.
     */
    void loadAd() {
        myApp.setAdToLayout(adLayout, context);
        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {

            @Override
            public void onAdLoaded(boolean result) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from requesting an interstitial after the activity
        // is gone.
        countDownTimer.cancel();
        myApp.destroy();
    }


    @Override
    public void onBackPressed() {
        ShowExitDialog();
    }

    /* Builds the settings dialog */
    private void SettingScreen() {
        dialog = new android.app.Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setting);
        LinearLayout ll_st_more = (LinearLayout) dialog.findViewById(R.id.ll_st_more);
        LinearLayout ll_st_like = (LinearLayout) dialog.findViewById(R.id.ll_st_like);
        LinearLayout ll_st_rate = (LinearLayout) dialog.findViewById(R.id.ll_st_rate);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf");
        int[] tvID = {R.id.tvStTitile,
                R.id.tvMore,
                R.id.tvLike,
                R.id.tvRate
        };
        // Applies LiberationSans to the dialog title and the three option labels.
        for (int i = 0; i < tvID.length; i++) {
            ((TextView) dialog.findViewById(tvID[i])).setTypeface(tf);
        }
        // Each option calls an application helper with this activity, then dismisses the dialog.
        ll_st_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.showMoreApps(context);
                dialog.cancel();
            }
        });
        ll_st_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.likeOnFacebook(context);
                dialog.cancel();
            }
        });
        ll_st_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.rateApp(context);
                dialog.cancel();
            }
        });
        lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every setting except the width and height changed
        // below.
        lp.copyFrom(dialog.getWindow().getAttributes());
        int[] size = new AISCommon(context).getScreenSizeInPixels();
        // Width is three quarters of the screen width and height a third of the screen height; for
        // 1080x1920 that is 1080 - 270 = 810 by 1920 / 3 = 640.
        lp.width = (size[0]) - (size[0] / 4);
        lp.height = (size[1] / 3);
    }

    private void ShowSettingDialog() {
        dialog.show();
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);
    }

    /* Builds the exit confirmation dialog */
    private void DialogExit() {
        dialog_alert = new android.app.Dialog(this);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);
        TextView tvAlertMessage = (TextView) dialog_alert.findViewById(R.id.tvAlertMessage);
        LinearLayout btnYes = (LinearLayout) dialog_alert.findViewById(R.id.btnYes);
        LinearLayout btnNo = (LinearLayout) dialog_alert.findViewById(R.id.btnNo);
        tvAlertMessage.setText(getResources().getString(R.string.alt_message_exit));
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf");
        int[] tvID = {R.id.tvAlertMessage,
                R.id.tvYes,
                R.id.tvNo};
        for (int i = 0; i < tvID.length; i++) {
            ((TextView) dialog_alert.findViewById(tvID[i])).setTypeface(tf);
        }
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled and the flag reset before finishing, so no interstitial
                // is requested after leaving.
                countDownTimer.cancel();
                timerHasStarted = false;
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
        lp_dialog_alert = new WindowManager.LayoutParams();
        lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());
        int[] size = new AISCommon(context).getScreenSizeInPixels();
        lp_dialog_alert.width = (size[0]) - (size[0] / 4);
        // Height comes from the screen width, not the height: 1080 / 2 = 540, with width 810 as in
        // the settings dialog.
        lp_dialog_alert.height = (size[0] / 2);
    }

    private void ShowExitDialog() {
        dialog_alert.show();
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setAttributes(lp_dialog_alert);
    }

    /**
     * One cycle is 100 seconds of waiting, then an interstitial load, then a restart once the ad
     * is closed.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Each finish makes a new InterstitialAd and replaces the one kept in mInterstitial.
            mInterstitial = new InterstitialAd(ActivityHome.this);
            mInterstitial.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_UNIT_ID));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest1);
            Log.e("mInterstitial", "" + mInterstitial);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown only when it reports loaded.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Only closing a shown ad restarts the countdown; if the ad never loads, the
                    // timer stays stopped.
                    countDownTimer.start();
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
