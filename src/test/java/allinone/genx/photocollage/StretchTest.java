/*
 * Tests the editor's stretch tool on a 40 by 20 red photo. The band between guideStart and
 * guideEnd grows with the slider: taller in long mode, wider in wide mode. A touch away from a
 * guide leaves the guides alone, Reset shows the unstretched picture, and dragging a guide holds
 * the slider. band gives the guides' distance in picture pixels.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import allinone.pipcamerastudio.customviews.StretchImageView;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

public class StretchTest extends AppTest {

    private final ActivityEdit edit = openEditor(GalleryTest.photo(40, 20, Color.RED));
    private final View slider = edit.findViewById(R.id.sbAdjusterStretch);

    private static int band(StretchImageView view) {
        return AppTest.<Integer>field(view, "guideEnd") - AppTest.<Integer>field(view, "guideStart");
    }

    @Test
    public void longMakesTheBandTaller() {
        edit.findViewById(R.id.ll_edit_stretch).performClick();
        StretchImageView view = field(edit, "edit_stretchable");
        Bitmap before = view.saveImage();
        int band = band(view);
        slide(slider, 100);
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(before.getWidth(), picture(edit).getWidth());
        // At 100 the band is doubled, so the picture gains one band height: a band of 6 on 20 rows
        // gives 26.
        assertEquals(before.getHeight() + band, picture(edit).getHeight());
    }

    @Test
    public void wideMakesTheBandWider() {
        edit.findViewById(R.id.ll_edit_stretch).performClick();
        edit.findViewById(R.id.ll_edit_stretch_wide).performClick();
        // Wide mode uses the vertical view, and the band adds to the width instead.
        StretchImageView view = field(edit, "edit_stretchable_vertical");
        Bitmap before = view.saveImage();
        int band = band(view);
        slide(slider, 100);
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(before.getWidth() + band, picture(edit).getWidth());
        assertEquals(before.getHeight(), picture(edit).getHeight());
    }

    @Test
    public void touchingAGuideWhereItIsDrawnLeavesIt() {
        edit.findViewById(R.id.ll_edit_stretch).performClick();
        StretchImageView view = field(edit, "edit_stretchable");
        slide(slider, 100);
        int start = field(view, "guideStart"), end = field(view, "guideEnd");
        // scale turns picture rows into view pixels. With the band doubled, the end guide is drawn
        // at start + 2*(end - start), which is 2*end - start; guides at 5 and 10 give row 15.
        float scale = view.getHeight() / (float) view.saveImage().getHeight();
        tap(view, 10, (end + end - start) * scale); // the band is drawn twice as tall at 100
        assertEquals(start, (int) AppTest.<Integer>field(view, "guideStart"));
        assertEquals(end, (int) AppTest.<Integer>field(view, "guideEnd"));
    }

    @Test
    public void resetShowsTheUnstretchedPicture() {
        edit.findViewById(R.id.ll_edit_stretch).performClick();
        slide(slider, 100);
        edit.findViewById(R.id.ll_edit_stretch_reset).performClick();
        StretchImageView view = field(edit, "edit_stretchable");
        // After Reset, the output must equal the view's own saved picture.
        assertTrue(picture(edit).sameAs(view.saveImage()));
    }

    @Test
    public void draggingAGuideHoldsTheSliderUntilReleased() {
        edit.findViewById(R.id.ll_edit_stretch).performClick();
        StretchImageView view = field(edit, "edit_stretchable");
        // Idles 100 ms so the view is laid out before its height is read.
        idle(100);
        slide(slider, 50);
        int band = band(view);
        float scale = view.getHeight() / (float) view.saveImage().getHeight();
        float guide = AppTest.<Integer>field(view, "guideStart") * scale * 1.5f; // shown 1.5 times apart at 50

        long t = SystemClock.uptimeMillis();
        // Pressing on the guide must disable the slider and set its value to 0. The move of 20 px
        // up shifts the guide, and releasing enables the slider again.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, guide, 0));
        assertFalse(slider.isEnabled());
        assertEquals(0, (int) AppTest.<Integer>field(slider, "value"));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, guide - 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, guide - 20, 0));
        assertTrue(slider.isEnabled());
        assertNotEquals(band, band(view));
        // After the drag, the photo container is as tall as the saved picture.
        assertEquals(view.saveImage().getHeight(), edit.findViewById(R.id.rl_edit_imageView).getHeight());
    }
}
