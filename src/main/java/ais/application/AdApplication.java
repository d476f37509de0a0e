/*
 * Application subclass that sets up the shared image loader at startup and keeps one banner ad
 * view for the whole process, so each activity can borrow it. loadAisPromotion registers the ad
 * unit ids and a load callback. That callback stores the latest banner and its size, re-attaches
 * it to the last layout given to setAdToLayout, and notifies the current AdLoadedListener.
 * Activities call setAdToLayout with their own container, which moves the shared banner into it.
 * It also opens links through view intents and builds a feedback email.
 */
package ais.application;

import allinone.genx.photocollage.R;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.arthisoft.aispromotion.AisPromotion;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AdApplication extends Application
{
	/**
	 * Latest banner from the load callback; a single view shared across activities, so it must be
	 * detached from one parent before being added to another.
	 */
	View bannerAdView;
	int bannerWidth;
	int bannerHeight;
	Context context;
	AdLoadedListener adLoadListener;
	LinearLayout adLayout;
	boolean isBannerAdLoaded;
	/**
	 * Compared with the caller's context in setAdToLayout; the container is made visible only when
	 * they differ.
	 */
	private Context homeActivityContext;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		initImageLoader(getApplicationContext());
	}
	
	public void loadAisPromotion(Context con)
	{
		this.context = con;
			AisPromotion.setupAdmob(context, getString(R.string.AD_UNIT_ID));
			// Interstitial advertising.
			AisPromotion.setInterstitialId(context, getString(R.string.INTERSTITIAL_UNIT_ID));

			AisPromotion.setOnPromotionAdLoadedListener(new AisPromotion.PromotionAdLoadedListener()
			{
				@Override
				public void onAdLoaded(boolean isLoaded, View adView, int width, int height)
				{
					Log.e("AdApplication", "onAdLoaded: width:" + width + " Height:" + height);
					
					// The old view is destroyed only when the new banner is not an AdView; an
					// AdView replacing another AdView is not destroyed here.
					if(bannerAdView instanceof AdView && !(adView instanceof AdView))
						((AdView) bannerAdView).destroy();
					
					isBannerAdLoaded=isLoaded;
					bannerAdView=adView;
					bannerWidth=width;
					bannerHeight=height;
					
					// Re-attaches to the container last passed to setAdToLayout, so a banner that
					// arrives after an activity set up its layout still appears there.
					if(adLayout!=null)
						setAdToLayout(adLayout, context);
					
					if(adLoadListener!=null)
						adLoadListener.onAdLoaded(isLoaded);
				}
			});
	}

	
	public void showMoreApps(Context context)
	{
		this.context=context;
		String linkToOpen=context.getString(R.string.more_apps_play_arthisoft);
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(linkToOpen));
		this.context.startActivity(intent);
	}
	
	public void rateApp(Context context)
	{
		this.context=context;
		// The resource holds a link prefix; the package name is appended so the link points at
		// this app.
		String linkToOpen=context.getString(R.string.rate_app_play) + context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(linkToOpen));
		context.startActivity(intent);
	}
	
	public void likeOnFacebook(Context context)
	{
		this.context=context;
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.like_us_facebook_arthisoft)));
		context.startActivity(intent);
	}

	public static void initImageLoader(Context context)
	{
		// Priority NORM_PRIORITY - 2 is 3, below normal work; LIFO loads the most recently
		// requested images first, and the disk cache is capped at 50 * 1024 * 1024 = 52,428,800
		// bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50
																											// Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// Both caches are emptied right after init, so each process start begins with no cached
		// images.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();

	}

	public void setAdToLayout(ViewGroup adviewLayout, Context activityContext)
	{
		context = activityContext;
		// Remembered so the load callback can re-attach a banner that arrives later; the cast
		// requires the caller to pass a LinearLayout.
		adLayout = (LinearLayout) adviewLayout;
		if (bannerAdView == null)
		{
			Log.e("setAdToLayout ", "bannerAdView null");
		}
		else
		{
			Log.e("setAdToLayout ", "bannerAdView not null");
			// detach the banner from any previous layout before re-adding it
			if (bannerAdView.getParent() != null)
				((ViewGroup) bannerAdView.getParent()).removeAllViews();
			// Clears this container too, so it ends up holding only the banner.
			adLayout.removeAllViews();
			bannerAdView.setBackgroundResource(R.drawable.ais_ad_bg);
			// Sized with the width and height reported by the last load callback.
			adLayout.addView(bannerAdView, new LinearLayout.LayoutParams(bannerWidth, bannerHeight));
			adLayout.invalidate();
			
			// Reference comparison of contexts, not equals.
			if(homeActivityContext!=context)
				adLayout.setVisibility(View.VISIBLE);
		}
	}

	public void loadInterstitial(Context context)
	{
		AisPromotion.showInterstitialAd(context);
	}

	public void destroy()
	{
		bannerAdView = null;
		AisPromotion.destroy();
	}

	public interface OnAppBackPressedListener
	{
		public void onAppBackPressed();
	}

	public interface AdLoadedListener
	{
		public void onAdLoaded(boolean isAdLoaded);
	}

	public void sendFeedback(Context context)
	{
		try
		{
			String receiverEmail;
			// The recipient is chosen by a case-insensitive substring match on the package name,
			// with a fallback for any other package.
			if (context.getPackageName()
					.toLowerCase(java.util.Locale.getDefault())
					.contains("arthisoft"))
			{
				receiverEmail = "feedback.one@mail.example";
			}
			else if (context
					.getPackageName()
					.toLowerCase(java.util.Locale.getDefault())
					.contains("gamecastor"))
				receiverEmail = "feedback.two@mail.example";
			else
				receiverEmail = "feedback.three@mail.example";

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", receiverEmail, null));
			// Subject reads "Feedback of <app name> V<versionName>"; getPackageInfo can throw for
			// an unknown package, and the catch below then absorbs it, so no chooser is shown.
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback of "
					+ context.getResources().getString(R.string.app_name) + " V"
					+ context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName);
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Experience regarding "
					+ context.getResources().getString(R.string.app_name)
					+ " : \n");
			context.startActivity(Intent.createChooser(emailIntent,
					"Send email..."));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier listener; only the latest one hears about later loads.
	 */
	public void setOnAdLoadedListener(AdLoadedListener adLoadedListener)
	{
		this.adLoadListener=adLoadedListener;
	}
}
