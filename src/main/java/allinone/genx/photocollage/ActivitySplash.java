/*
 * Shows a splash screen with its title in a script font, asks the application to load its
 * promotion, and opens ActivityHome after 5 seconds. Leaving the screen earlier cancels that
 * launch and finishes the splash.
 */
package allinone.genx.photocollage;

import ais.application.AdApplication;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.arthisoftlib.ArthisoftActivity;

public class ActivitySplash extends ArthisoftActivity {
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((AdApplication) getApplication()).loadAisPromotion(this);
        mHandler = new Handler();
        // Runs mRunnable after 5000 ms, which is 5 seconds.
        mHandler.postDelayed(mRunnable, 5000);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "Font/ScriptFont.ttf");
        int[] tvID = {R.id.tvSplashTitle};
        for (int i = 0; i < tvID.length; i++) {
            ((TextView) findViewById(tvID[i])).setTypeface(tf);
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(getApplicationContext(), ActivityHome.class));
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending runnable stops ActivityHome from launching once the splash is
        // paused, and finishing keeps back navigation from returning here.
        mHandler.removeCallbacks(mRunnable);
        finish();
    }
}
