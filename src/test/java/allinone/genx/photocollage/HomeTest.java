/*
 * Tests Home, which is built fresh for each test. Back asks before exiting, the ad timer ends with
 * the screen, and the settings dialog's three buttons open their links. The feedback mail names
 * the app and version, and the Collage, Glass and Edit buttons wait for storage permission.
 * answerPermission plays the user at the system dialog by answering the request Home made with
 * code 9.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.application.AdApplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    private final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

    @Test
    public void backAsksBeforeExit() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.alt_message_exit),
                ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText().toString());
        // No closes the dialog and keeps Home open.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Yes is clicked on the dialog object from the first press, so this needs Home to show
        // that same dialog again.
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theAdTimerStopsWithTheScreen() {
        // A separate controller is used, so destroying it leaves home untouched.
        ActivityController<ActivityHome> gone = Robolectric.buildActivity(ActivityHome.class).setup();
        gone.pause().stop().destroy();
        // Idles 101 s after destroy; the destroyed screen's mInterstitial must still be null, so
        // nothing scheduled before destroy set it.
        idle(101_000);
        assertNull(field(gone.get(), "mInterstitial"));
    }

    @Test
    public void settingsOpenTheirLinks() {
        int[] buttons = { R.id.ll_st_more, R.id.ll_st_like, R.id.ll_st_rate };
        String[] links = { home.getString(R.string.more_apps_play_arthisoft),
                home.getString(R.string.like_us_facebook_arthisoft),
                home.getString(R.string.rate_app_play) + "allinone.genx.photocollage" };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(R.id.fbHomeSetting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Idles 100 ms so the dialog is laid out, then checks that each button's label is at
            // least one line tall and not clipped.
            idle(100);
            TextView label = (TextView) ((ViewGroup) dialog.findViewById(buttons[i])).getChildAt(0);
            assertTrue(label.getHeight() >= label.getLineHeight());
            // Each link opens as ACTION_VIEW and closes the dialog, so the loop opens settings
            // again on every pass.
            dialog.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void feedbackMailNamesAppAndVersion() {
        ((AdApplication) home.getApplication()).sendFeedback(home);
        // The chooser is started from the application, so the application's shadow records it.
        Intent chooser = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback of Photo Collage V1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void buttonsWaitForStoragePermission() {
        // Permission is denied for each button. Only the permission request starts, and
        // answerPermission consumes it, so nothing else is queued.
        for (int button : new int[] { R.id.fbHomeCollage, R.id.fbHomeGlass, R.id.fbHomeEdit }) {
            home.findViewById(button).performClick();
            answerPermission(PackageManager.PERMISSION_DENIED);
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // When the permission is granted after asking, Collage opens the gallery screen.
        home.findViewById(R.id.fbHomeCollage).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(ActivityGallery.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With permissions already held, Glass and Edit start a pick with no request.
        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        for (int button : new int[] { R.id.fbHomeGlass, R.id.fbHomeEdit }) {
            home.findViewById(button).performClick();
            assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
        }
    }

    /**
     * Results are matched to names by index, so the two arrays must stay in this order.
     */
    private static final String[] STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /** The system's permission dialog: the request for code 9 is shown and the user answers it. */
    private void answerPermission(int result) {
        // Runs pending work so the request is issued. Robolectric shows the request as a started
        // activity with ACTION_REQUEST_PERMISSIONS. Answering it with the names and results extras
        // delivers them to Home's permission callback.
        idle(0);
        assertEquals(9, shadowOf(home).getLastRequestedPermission().requestCode);
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { result, result }));
    }
}
