/*
 * Exercises the gallery picker and the collage screen against a media provider filled with
 * generated solid-colour photos. The tests cover listing newest first, the nine-photo limit,
 * loading off the main thread with the cursor closed, the empty state, and a collage whose saved
 * image opens in the editor. Photo i added by openGallery is 30+i pixels wide with red 20×i. A
 * pixel's colour therefore tells which photo was drawn there.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class GalleryTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test instance gets its own provider, so its paths list holds only that test's photos,
     * in the order they were added.
     */
    private final MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class,
            MediaStore.AUTHORITY);

    private ActivityGallery openGallery(int photos) throws Exception {
        for (int i = 0; i < photos; i++)
            media.addPhoto(app.getCacheDir(), "photo" + i + ".png", photo(30 + i, 20, Color.rgb(20 * i, 0, 0)));
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // The gallery fills its adapter off the main thread, so the test waits for the count and
        // then lets layout run.
        waitFor(() -> grid.getAdapter().getCount() == photos);
        idle(100);
        return gallery;
    }

    static Bitmap photo(int width, int height, int color) {
        // ARGB_8888 keeps the exact colour, so later pixel reads can compare with Color.rgb
        // values.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void waitForPhotos(GridView cells) {
        waitFor(() -> {
            for (int i = 0; i < cells.getChildCount(); i++)
                if (!(((ImageView) cells.getChildAt(i)).getDrawable() instanceof BitmapDrawable))
                    return false;
            return true;
        });
    }

    private static void tapItem(GridView grid, int position) {
        // performItemClick needs the child view, whose index is the position less the first
        // visible position.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog is actually showing before its message is read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText().toString();
    }

    @Test
    public void picksUpToNinePhotosNewestFirst() throws Exception {
        ActivityGallery gallery = openGallery(10);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        assertEquals(View.GONE, gallery.findViewById(R.id.imgNoMedia).getVisibility());
        // Newest first: the last photo added is the first item.
        assertEquals(media.paths.get(9), ((allinone.pipcamerastudio.customviews.CustomGallery) grid.getAdapter()
                .getItem(0)).sdcardPath);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.imgQueue);
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);

        tapItem(grid, 0);
        View mark = grid.getChildAt(0).findViewById(R.id.imgQueueMultiSelected);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // A second tap on the same item clears its mark and brings the count back to 0.
        tapItem(grid, 0);
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals(0, ActivityGallery.count);

        for (int i = 0; i < 9; i++) {
            // Each item is scrolled into view first, because tapItem needs its child view to
            // exist.
            grid.smoothScrollToPosition(i);
            idle(100);
            tapItem(grid, i);
        }
        assertEquals(9, ActivityGallery.count);
        grid.setSelection(9);
        idle(100);
        // A tenth pick is refused: the count stays at 9 and the limit dialog shows.
        tapItem(grid, 9);
        assertEquals(9, ActivityGallery.count);
        assertEquals(gallery.getString(R.string.alt_image_select_limit_reached), dialogMessage());
    }

    @Test
    public void photosLoadOffTheMainThreadAndTheLoaderLetsGo() throws Exception {
        openGallery(2);
        // The media query runs off the main thread and its cursor is closed afterwards.
        assertNotEquals(Looper.getMainLooper().getThread(), media.queriedOn);
        assertTrue(media.last.isClosed());
        // Waits until no thread whose class belongs to ActivityGallery is still alive.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(ActivityGallery.class.getName())));
    }

    @Test
    public void doneWithNoneAsksForAPhotoAndBackCloses() throws Exception {
        ActivityGallery gallery = openGallery(0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imgNoMedia).getVisibility());
        gallery.findViewById(R.id.ll_gallery_done).performClick();
        assertEquals(gallery.getString(R.string.alt_please_select_any_image), dialogMessage());
        gallery.findViewById(R.id.ll_gallery_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void threePhotosMakeACollageThatOpensInTheEditor() throws Exception {
        ActivityGallery gallery = openGallery(3);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Tapped in grid order 2, 0, 1, which is paths 0, 2 and 1.
        for (int i : new int[] { 2, 0, 1 })
            tapItem(grid, i);
        gallery.findViewById(R.id.ll_gallery_done).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityCollage.class.getName(), intent.getComponent().getClassName());
        // The paths arrive in grid order, newest first, not in the order they were tapped.
        assertArrayEquals(new String[] { media.paths.get(2), media.paths.get(1), media.paths.get(0) },
                intent.getStringArrayExtra("all_path"));
        assertEquals(2, intent.getIntExtra("grid_item_no", -1));

        ActivityCollage collage = Robolectric.buildActivity(ActivityCollage.class, intent).setup().get();
        GridView cells = collage.findViewById(R.id.gridCollage);
        // Three photos give a grid_item_no of 2 and a two-column collage.
        assertEquals(2, cells.getNumColumns());
        idle(100);
        assertEquals(3, cells.getChildCount());
        waitForPhotos(cells);
        Bitmap first = ((BitmapDrawable) ((ImageView) cells.getChildAt(0)).getDrawable()).getBitmap();
        // The first cell shows paths[2], photo 2, whose red is 2 × 20 = 40.
        assertEquals(Color.rgb(40, 0, 0), first.getPixel(0, 0));

        collage.findViewById(R.id.ll_collage_done).performClick();
        Intent edit = shadowOf(collage).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("FROM", 0));
        Bitmap saved = BitmapFactory.decodeFile(edit.getStringExtra("IMAGEPATH"));
        // The saved collage is as wide as the grid, and its top-left area comes from the first
        // cell.
        assertEquals(cells.getWidth(), saved.getWidth());
        assertEquals(Color.rgb(40, 0, 0), saved.getPixel(5, 5));
    }

    @Test
    @Config(qualifiers = "land")
    public void sidewaysCollageHoldsAllNinePhotos() throws Exception {
        // Nine square photos with red 10, 30, … 170, so none is black and each is distinct.
        for (int i = 0; i < 9; i++)
            media.addPhoto(app.getCacheDir(), "photo" + i + ".png", photo(30, 30, Color.rgb(20 * i + 10, 0, 0)));
        Intent intent = new Intent(app, ActivityCollage.class)
                .putExtra("all_path", media.paths.toArray(new String[0])).putExtra("grid_item_no", 8);
        ActivityCollage collage = Robolectric.buildActivity(ActivityCollage.class, intent).setup().get();
        GridView cells = collage.findViewById(R.id.gridCollage);
        idle(100);
        assertEquals(9, cells.getChildCount());
        waitForPhotos(cells);

        collage.findViewById(R.id.ll_collage_done).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(collage).getNextStartedActivity().getStringExtra("IMAGEPATH"));
        // Each cell's centre, taken in grid coordinates, is read from the saved image and must
        // carry that photo's colour.
        for (int i = 0; i < 9; i++) {
            View cell = cells.getChildAt(i);
            assertEquals(Color.rgb(20 * i + 10, 0, 0),
                    saved.getPixel(cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2));
        }
    }
}
