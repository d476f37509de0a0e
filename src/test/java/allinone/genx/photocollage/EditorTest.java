/*
 * Drives the photo editor under Robolectric as a user would. The tests cover opening a photo from
 * the home screen or a file, a photo that cannot load, saving, sharing, backing out, turning and
 * flipping, and cropping. Each test checks the picture the editor holds or the one its image view
 * shows. The marked photo has one blue corner pixel, so every turn and flip has a single place
 * where blue must land.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditorTest extends AppTest {

    /** A 40x20 photo, red but for a blue top-left pixel, so that turns and flips can be told apart. */
    static Bitmap marked() {
        // The photo is 40 wide and 20 tall, so a turn swaps these to 20x40 and the aspect ratio
        // changes.
        Bitmap photo = GalleryTest.photo(40, 20, Color.RED);
        photo.setPixel(0, 0, Color.BLUE);
        return photo;
    }

    /**
     * The bitmap on screen, which can differ from the editor's held picture until done is pressed.
     */
    private static Bitmap shown(ActivityEdit edit) {
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.edit_imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void homeOpensThePickedPhoto() throws Exception {
        // Registers the test media provider under the MediaStore authority so the home screen's
        // picker result resolves to a real file.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Uri picked = media.addPhoto(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png", marked());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The edit button starts a picker; feeding back its result with the photo's uri makes home
        // start the editor with that uri string as IMAGEPATH.
        home.findViewById(R.id.fbHomeEdit).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(picked.toString(), open.getStringExtra("IMAGEPATH"));

        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, open).setup().get();
        waitFor(() -> picture(edit) != null);
        // sameAs compares every pixel, so any scaling or turn during loading would fail here.
        assertTrue(marked().sameAs(shown(edit)));
    }

    @Test
    public void aPhotoThatWillNotLoadClosesTheEditor() {
        // FROM 0 takes the picker's address as it is, FROM 1 a file path
        String[] paths = { "file:///nowhere.png", "/nowhere.png" };
        // Runs once with FROM 0 and once with FROM 1, each with a path of its own kind that does
        // not exist.
        for (int from = 0; from < 2; from++) {
            Intent open = new Intent().putExtra("FROM", from).putExtra("IMAGEPATH", paths[from]);
            ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, open).setup().get();
            // The editor must finish on its own, and the loading dialog must be gone rather than
            // left showing.
            waitFor(edit::isFinishing);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void doneSavesOnceToTheGallery() {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityEdit edit = openEditor(marked());
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(edit.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());
        // The first done inserts exactly one photo, and its file decodes to the unedited pixels.
        assertEquals(1, media.paths.size());
        assertTrue(marked().sameAs(BitmapFactory.decodeFile(media.paths.get(0))));

        // A second done with no edit in between only toasts that the image is already saved and
        // inserts nothing.
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(edit.getString(R.string.toast_image_already_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, media.paths.size());
    }

    @Test
    public void shareSendsThePicture() {
        ActivityEdit edit = openEditor(marked());
        edit.findViewById(R.id.ll_edit_share).performClick();
        // Sharing goes through a chooser wrapping ACTION_SEND, whose stream uri points at a file
        // with the same pixels.
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(marked().sameAs(BitmapFactory.decodeFile(stream.getPath())));
    }

    @Test
    public void backClosesTheToolThenAsks() {
        ActivityEdit edit = openEditor(marked());
        edit.findViewById(R.id.ll_edit_rotate).performClick();
        // The first back only closes the open rotate panel, with no dialog.
        edit.onBackPressed();
        assertEquals(View.GONE, edit.findViewById(R.id.ll_edit_panel_rotate).getVisibility());
        Dialog dialog = field(edit, "dialog_alert");
        assertFalse(dialog.isShowing());

        edit.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tvAlertMessage);
        assertEquals(edit.getString(R.string.alt_go_back_msg), message.getText().toString());
        // No dismisses the dialog so that the same dialog and message view can be checked again
        // after saving.
        dialog.findViewById(R.id.btnNo).performClick();

        edit.findViewById(R.id.ll_edit_done).performClick();
        edit.onBackPressed();
        // After a save, the back dialog uses the message for a saved picture, and yes closes the
        // editor.
        assertEquals(edit.getString(R.string.alt_go_back_msg_with_save), message.getText().toString());
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void rotateAndFlipTurnThePicture() {
        ActivityEdit edit = openEditor(marked());
        edit.findViewById(R.id.ll_edit_rotate).performClick();
        edit.findViewById(R.id.ll_edit_rotate_right).performClick();
        // A right turn of the 40x20 photo gives 20x40, moving blue from (0, 0) to (19, 0).
        assertEquals(Color.BLUE, shown(edit).getPixel(19, 0));
        idle(100);
        ImageView view = edit.findViewById(R.id.edit_imageView);
        RectF drawn = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(drawn);
        // The drawn image must be refitted to the new 20/40 = 0.5 shape, not stretched into the
        // old one.
        assertEquals(0.5f, drawn.width() / drawn.height(), 0.05f);
        edit.findViewById(R.id.ll_edit_rotate_left).performClick();
        edit.findViewById(R.id.ll_edit_rotate_left).performClick();
        // Two left turns after the right one leave one left turn from the original, which puts
        // blue at (0, 39).
        assertEquals(Color.BLUE, shown(edit).getPixel(0, 39));
        edit.findViewById(R.id.ll_edit_rotate_right).performClick();
        edit.findViewById(R.id.ll_edit_flip_horizontal).performClick();
        // Back at 40x20, a horizontal flip takes blue to (39, 0) and a vertical flip then takes it
        // to (39, 19).
        assertEquals(Color.BLUE, shown(edit).getPixel(39, 0));
        edit.findViewById(R.id.ll_edit_flip_vertical).performClick();
        assertEquals(Color.BLUE, shown(edit).getPixel(39, 19));
        edit.findViewById(R.id.ll_edit_flip_vertical).performClick();
        edit.findViewById(R.id.ll_edit_flip_horizontal).performClick();
        // The flips undo each other, so one right turn remains and the saved picture is 20 wide
        // and 40 tall.
        edit.findViewById(R.id.ll_edit_rotate_right).performClick();

        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(20, picture(edit).getWidth());
        assertEquals(40, picture(edit).getHeight());
        assertFalse(edit.findViewById(R.id.ll_edit_panel_rotate).isShown());
    }

    @Test
    public void cropKeepsTheChosenRatio() {
        ActivityEdit edit = openEditor(marked());
        edit.findViewById(R.id.ll_edit_crop).performClick();
        idle(100);
        CropImageView crop = edit.findViewById(R.id.edit_cropImageView);
        // Choosing 1:1 and then free checks that free mode lifts the fixed ratio set before it.
        edit.findViewById(R.id.ll_edit_crop_1_1).performClick();
        edit.findViewById(R.id.ll_edit_crop_free).performClick();
        idle(100);
        RectF free = crop.getActualCropRect();
        // Dragging from the right edge's vertical middle grabs that edge alone, not a corner, so
        // only the width may change.
        float middle = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
        drag(crop, Edge.RIGHT.getCoordinate(), middle, Edge.RIGHT.getCoordinate() - 40, middle);
        assertEquals(free.height(), crop.getActualCropRect().height(), 0.5f);
        // The height must stay within half a unit while the width shrinks by more than 10.
        assertTrue(crop.getActualCropRect().width() < free.width() - 10);
        int[] ids = { R.id.ll_edit_crop_1_1, R.id.ll_edit_crop_3_2, R.id.ll_edit_crop_4_3, R.id.ll_edit_crop_4_6,
                R.id.ll_edit_crop_5_7, R.id.ll_edit_crop_8_10, R.id.ll_edit_crop_16_9 };
        // Each ratio is width over height. For example, 4:6 gives 0.667 and 16:9 gives 1.778.
        float[] ratios = { 1f, 3 / 2f, 4 / 3f, 4 / 6f, 5 / 7f, 8 / 10f, 16 / 9f };
        for (int i = 0; i < ids.length; i++) {
            edit.findViewById(ids[i]).performClick();
            idle(100);
            RectF window = crop.getActualCropRect();
            assertEquals(ratios[i], window.width() / window.height(), 0.05f);
        }
        edit.findViewById(R.id.ll_edit_crop_1_1).performClick();
        idle(100);
        edit.findViewById(R.id.ll_edit_done).performClick();
        // A 1:1 crop saves a square picture, give or take a pixel. Its centre is red because the
        // only blue pixel is the corner.
        assertEquals(picture(edit).getWidth(), picture(edit).getHeight(), 1);
        assertEquals(Color.RED, picture(edit).getPixel(picture(edit).getWidth() / 2, picture(edit).getHeight() / 2));
    }
}
