/*
 * Drives the Glass screen end to end under Robolectric. openFromHome grants storage, taps Home's
 * Glass button, answers the pick with a photo from the in-memory MediaStoreProvider, and builds
 * the Glass activity from the Intent Home started. It stores that activity in glass, which shown,
 * assertStyle and pick all read, so each test that uses them first calls openFromHome or builds
 * glass itself. The tests check which layers a photo fills, how a style sets the frame, the mask
 * and the mask's place, what happens when a load or pick fails, how the gallery dialog chooses a
 * layer, and the Done and Back paths.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GlassTest extends AppTest {

    /**
     * Registered under the real MediaStore authority, so the app's queries and file opens for
     * picked content URIs reach this store. As an instance field, it starts empty for each test.
     */
    private final MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class,
            MediaStore.AUTHORITY);
    /**
     * Red and blue differ in size as well as colour, so sameAs can tell which photo a view shows.
     */
    private final Bitmap red = GalleryTest.photo(60, 40, Color.RED);
    private final Bitmap blue = GalleryTest.photo(50, 50, Color.BLUE);
    private ActivityGlass glass;

    /**
     * Writes the photo to the app's cache folder and returns its content URI. Ids count from 1 in
     * the order photos are added, so the first call in a test gives id 1.
     */
    private Uri add(String name, Bitmap photo) throws Exception {
        return media.addPhoto(RuntimeEnvironment.getApplication().getCacheDir(), name, photo);
    }

    /** Home's Glass button, the user's pick, and the Glass screen it opens. */
    private void openFromHome() throws Exception {
        Uri picked = add("red.png", red);
        // With storage already granted, the Glass button goes straight to the picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.fbHomeGlass).performClick();
        // The first activity Home starts is the pick. Answering it with RESULT_OK and the URI as
        // data makes Home start Glass next.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityGlass.class.getName(), open.getComponent().getClassName());
        glass = Robolectric.buildActivity(ActivityGlass.class, open).setup().get();
        // Waits until the activity's bitmap field is set, then idles 1100 ms so work posted after
        // the load has run before any assertion.
        waitFor(() -> field(glass, "bitmap") != null);
        idle(1100);
    }

    private Bitmap shown(int id) {
        // Assumes the view is an ImageView holding a BitmapDrawable; anything else fails with a
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) glass.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The frame, its mask and the mask's place for a style, as arrays_params gives them in frame pixels. */
    private void assertStyle(int style, int frameHeight) {
        // The frame bitmap's height tells which frame asset the style loaded; the tests expect 600
        // or 800 against a width of 600.
        assertEquals(frameHeight, shown(R.id.ivGlassFrontFrame).getHeight());
        assertNotNull(field(glass.findViewById(R.id.glass_maskable), "mask"));
        // Each row holds the mask window's width, height, left and top in frame pixels. They are
        // scaled to the content view by multiplying first and dividing last: width 300 on
        // 1080-wide content gives 300*1080/600 = 540. The integer results match only if the screen
        // rounds in the same order.
        int[] params = AppTest.<int[][]>field(glass, "arrays_params")[style];
        View content = glass.findViewById(R.id.rl_glass_content);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) glass.findViewById(R.id.rl_maskable).getLayoutParams();
        assertEquals(params[0] * content.getWidth() / 600, place.width);
        assertEquals(params[1] * content.getHeight() / frameHeight, place.height);
        assertEquals(params[2] * content.getWidth() / 600, place.leftMargin);
        assertEquals(params[3] * content.getHeight() / frameHeight, place.topMargin);
    }

    /**
     * Answers the last activity Glass started, the gallery pick, with the URI, then idles 1100 ms
     * so the load can finish.
     */
    private void pick(Uri photo) {
        shadowOf(glass).receiveResult(shadowOf(glass).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo));
        idle(1100);
    }

    @Test
    public void photoShowsBehindFrameZero() throws Exception {
        openFromHome();
        // One photo fills both layers: the movable front image and the blurred back image.
        assertTrue(red.sameAs(shown(R.id.glass_touch_image_view)));
        assertTrue(red.sameAs(shown(R.id.ivGlassBackBlur)));
        GPUImageGaussianBlurFilter blur = field(glass.findViewById(R.id.glass_gpuimage), "mFilter");
        // The back layer's Gaussian blur runs with a blur size of 3.
        assertEquals(3f, AppTest.<Float>field(blur, "mBlurSize"), 0.001f);
        assertStyle(0, 600);

        ImageView front = glass.findViewById(R.id.glass_touch_image_view);
        assertEquals(View.VISIBLE, front.getVisibility());
        // A drag from (10, 10) to (30, 15) must move the front image's translation by exactly (20,
        // 5), so the image follows the finger one to one.
        float[] before = new float[9], after = new float[9];
        front.getImageMatrix().getValues(before);
        drag(front, 10, 10, 30, 15);
        front.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 5, after[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void stylesSetFrameMaskAndPlace() throws Exception {
        openFromHome();
        // Styles and expected frame heights are paired by index: style 20 uses an 800-high frame,
        // and styles 5 and 40 use 600-high ones.
        int[] styles = { 20, 5, 40 };
        int[] heights = { 800, 600, 600 };
        for (int i = 0; i < styles.length; i++) {
            tapItem(glass.findViewById(R.id.hl_glass_style), styles[i]);
            idle(1100);
            assertStyle(styles[i], heights[i]);
        }
    }

    @Test
    public void aStyleBeyondTheFramesMasksTheWholeFrame() throws Exception {
        openFromHome();
        // Style 51 lies past the styles that have frames, so the mask window must cover the whole
        // content view.
        tapItem(glass.findViewById(R.id.hl_glass_style), 51);
        idle(1100);
        View content = glass.findViewById(R.id.rl_glass_content);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) glass.findViewById(R.id.rl_maskable).getLayoutParams();
        assertEquals(content.getWidth(), place.width);
        assertEquals(content.getHeight(), place.height);
    }

    @Test
    public void aPhotoThatWillNotLoadClosesGlass() {
        // The path names a file that does not exist. The activity must finish itself and leave its
        // latest dialog closed.
        glass = Robolectric.buildActivity(ActivityGlass.class, new Intent().putExtra("IMAGEPATH", "file:///nowhere.png"))
                .setup().get();
        waitFor(glass::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickWithNoFileKeepsThePhotos() throws Exception {
        openFromHome();
        // Style 35 makes a gallery pick replace both layers without asking. Both layers staying
        // red shows that neither took the failed picks.
        tapItem(glass.findViewById(R.id.hl_glass_style), 35);
        // no provider answers the first; the store has no row for the second
        for (Uri nowhere : new Uri[] { Uri.parse("content://nowhere/1"),
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99) }) {
            glass.findViewById(R.id.ll_glass_gallery).performClick();
            pick(nowhere);
        }
        assertTrue(red.sameAs(shown(R.id.glass_touch_image_view)));
        assertTrue(red.sameAs(shown(R.id.ivGlassBackBlur)));
    }

    @Test
    public void changeImageReplacesBackgroundOrForeground() throws Exception {
        openFromHome();
        Uri bluePhoto = add("blue.png", blue);
        glass.findViewById(R.id.ll_glass_gallery).performClick();
        // On this first gallery tap, a dialog asks which layer the pick replaces.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_ci_background).performClick();
        // A background pick turns only the blurred back layer blue.
        pick(bluePhoto);
        assertTrue(blue.sameAs(shown(R.id.ivGlassBackBlur)));
        assertTrue(red.sameAs(shown(R.id.glass_touch_image_view)));

        glass.findViewById(R.id.ll_glass_gallery).performClick();
        // The same dialog object is used again on the second tap. A red copy picked as foreground
        // leaves the blue background untouched.
        dialog.findViewById(R.id.ll_ci_foreground).performClick();
        pick(add("red2.png", red));
        assertTrue(red.sameAs(shown(R.id.glass_touch_image_view)));
        assertTrue(blue.sameAs(shown(R.id.ivGlassBackBlur)));

        // After style 35, the gallery tap starts the pick directly, and one photo replaces both
        // layers.
        tapItem(glass.findViewById(R.id.hl_glass_style), 35);
        glass.findViewById(R.id.ll_glass_gallery).performClick();
        pick(bluePhoto);
        assertTrue(blue.sameAs(shown(R.id.glass_touch_image_view)));
        assertTrue(blue.sameAs(shown(R.id.ivGlassBackBlur)));
    }

    @Test
    public void doneOpensTheEditorAndBackAsks() throws Exception {
        openFromHome();
        glass.findViewById(R.id.ll_glass_done).performClick();
        Intent edit = shadowOf(glass).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        // Done hands ActivityEdit FROM 1 and IMAGEPATH, the path of the saved composite. That
        // picture is as wide as the content view and red at its centre.
        assertEquals(1, edit.getIntExtra("FROM", 0));
        Bitmap saved = BitmapFactory.decodeFile(edit.getStringExtra("IMAGEPATH"));
        View content = glass.findViewById(R.id.rl_glass_content);
        assertEquals(content.getWidth(), saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // frame 0 draws a band, in its thumbnail's colour, on the 16 px left of its window (x 251 of 600)
        assertEquals(assetColor("Glass_Thumb/glass_00.png"), saved.getPixel(243 * saved.getWidth() / 600,
                saved.getHeight() / 2));

        // Back asks with alt_go_back_msg before leaving, and Yes finishes the screen.
        glass.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(glass.getString(R.string.alt_go_back_msg),
                ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText().toString());
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(glass.isFinishing());
    }
}
