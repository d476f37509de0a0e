/*
 * Follows the app from the launcher intent, which must resolve to Splash. Splash draws its title
 * in the script font asset. It starts Home only between 4.9 and 5.1 s and finishes itself. Home is
 * then built from that Intent, and its visible texts are printed.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does and prints the screen that Splash opens (the README's start command). */
public class StartTest extends AppTest {

    @Test
    public void splashShowsItsTitleThenOpensHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("allinone.genx.photocollage");
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup();
        TextView title = splash.get().findViewById(R.id.tvSplashTitle);
        Paint script = new Paint();
        script.setTypeface(Typeface.createFromAsset(splash.get().getAssets(), "Font/ScriptFont.ttf"));
        script.setTextSize(title.getTextSize());
        String text = title.getText().toString();
        // The title's width must match a paint that uses the script font at the same size.
        assertEquals(script.measureText(text), title.getPaint().measureText(text), 0.01f);
        // A default TextView's width, scaled by the ratio of text sizes, must differ by more than
        // 0.5 px, which shows the title does not keep the default font.
        assertNotEquals(new TextView(splash.get()).getPaint().measureText(text) * title.getTextSize() / 
                new TextView(splash.get()).getTextSize(), title.getPaint().measureText(text), 0.5f);

        idle(4900);
        assertTrue(shadowOf(splash.get()).getNextStartedActivity() == null);
        idle(200);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        Activity home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        printTexts(home.getWindow().getDecorView());
    }

    /**
     * Walks the views depth-first in child order and prints only TextViews that are shown.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
