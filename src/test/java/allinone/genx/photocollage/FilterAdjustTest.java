/*
 * Checks the editor's filter and adjust panels by reading the GPUImage view's current filter and
 * its private fields. Tapping strip items swaps lookup filters and shows a strength slider. Each
 * adjust control keeps its own slider value and becomes one filter in a group. The field
 * initialisers build a fresh editor on a plain green 40x20 photo for each test instance.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;

import org.junit.Test;

public class FilterAdjustTest extends AppTest {

    /**
     * Runs in the constructor, so each test method gets its own opened editor.
     */
    private final ActivityEdit edit = openEditor(GalleryTest.photo(40, 20, Color.GREEN));
    private final View gpuView = edit.findViewById(R.id.edit_gpuimage);

    private GPUImageFilter filter() {
        return field(gpuView, "mFilter");
    }

    private static float value(Object filter, String name) {
        return AppTest.<Float>field(filter, name);
    }

    @Test
    public void filterPutsItsLookupOnThePicture() {
        edit.findViewById(R.id.ll_edit_filter).performClick();
        // With no filter chosen, the view holds an opacity filter and the lookup strength slider
        // is hidden.
        assertTrue(filter() instanceof GPUImageOpacityFilter);
        View lookupSlider = edit.findViewById(R.id.rl_edit_adjuster_lookup);
        assertEquals(View.GONE, lookupSlider.getVisibility());

        ViewGroup strip = edit.findViewById(R.id.hl_edit_filter);
        tapItem(strip, 7);
        GPUImageFilter lookup = filter();
        assertTrue(lookup instanceof GPUImageLookupFilter);
        // lookup_id[7] is lookup_06, whose placeholder is 7 pixels wide
        assertEquals(7, AppTest.<Bitmap>field(lookup, "mBitmap").getWidth());
        assertEquals(View.VISIBLE, lookupSlider.getVisibility());
        // A newly chosen lookup starts at full strength: slider value 100 and intensity 1.
        assertEquals(100, (int) AppTest.<Integer>field(edit.findViewById(R.id.sbAdjusterLookup), "value"));
        assertEquals(1f, value(lookup, "mIntensity"), 0.001f);

        slide(edit.findViewById(R.id.sbAdjusterLookup), 30);
        // Each slider step is 0.01 of intensity, and the tolerance allows the tap to land one step
        // off.
        assertEquals(0.3f, value(lookup, "mIntensity"), 0.011f);

        tapItem(strip, 20);
        // The bitmap width tells which lookup was loaded, as the width 7 did for item 7.
        assertEquals(20, AppTest.<Bitmap>field(filter(), "mBitmap").getWidth());
        // Item 0 goes back to the plain opacity filter and hides the slider again.
        tapItem(strip, 0);
        assertTrue(filter() instanceof GPUImageOpacityFilter);
        assertEquals(View.GONE, lookupSlider.getVisibility());

        edit.findViewById(R.id.ll_edit_done).performClick();
        // With no filter left, done must keep the photo pixel for pixel and close the panel.
        assertTrue(GalleryTest.photo(40, 20, Color.GREEN).sameAs(picture(edit)));
        assertEquals(View.GONE, edit.findViewById(R.id.ll_edit_panel_filter).getVisibility());
    }

    @Test
    public void adjustKeepsAValuePerControl() {
        edit.findViewById(R.id.ll_edit_adjust).performClick();
        View slider = edit.findViewById(R.id.sbAdjusterAdjust);
        int[] controls = { R.id.ll_edit_brightness, R.id.ll_edit_contrast, R.id.ll_edit_sharpness,
                R.id.ll_edit_saturation, R.id.ll_edit_lomo, R.id.ll_edit_blur };
        // Brightness, contrast, sharpness and saturation start at the middle, while lomo and blur
        // start at 0.
        int[] stored = { 50, 50, 50, 50, 0, 0 };
        int[] moved = { 75, 25, 60, 80, 40, 10 };
        for (int i = 0; i < controls.length; i++) {
            edit.findViewById(controls[i]).performClick();
            assertEquals(stored[i], (int) AppTest.<Integer>field(slider, "value"));
            slide(slider, moved[i]);
        }
        // Revisiting each control must bring back its own moved value, within the slider's
        // one-step rounding.
        for (int i = 0; i < controls.length; i++) {
            edit.findViewById(controls[i]).performClick();
            assertEquals(moved[i], (int) AppTest.<Integer>field(slider, "value"), 1);
        }

        List<GPUImageFilter> group = field(filter(), "mFilters");
        assertTrue(filter() instanceof GPUImageFilterGroup);
        // One filter per control, in the same order as the controls.
        assertEquals(6, group.size());
        // brightness 75 % of 20..80 = 65, shown as -1..1; contrast 25 % = 35, shown as 0..2
        assertEquals(0.3f, value((GPUImageBrightnessFilter) group.get(0), "mBrightness"), 0.001f);
        assertEquals(0.7f, value((GPUImageContrastFilter) group.get(1), "mContrast"), 0.001f);
        // These match FilterAdjuster's ranges directly: 60 % of -4..4 is 0.8 and 80 % of 0..2 is
        // 1.6.
        assertEquals(0.8f, value(group.get(2), "mSharpness"), 0.001f);
        assertEquals(1.6f, value(group.get(3), "mSaturation"), 0.001f);
        assertEquals(0.45f, value(group.get(4), "mVignetteStart"), 0.001f);
        assertEquals(0.3f, value(group.get(5), "mBlurSize"), 0.001f);

        edit.findViewById(R.id.ll_edit_done).performClick();
        // Done takes the GPU view's own image object as the editor's picture.
        assertSame(field(gpuView, "mImage"), picture(edit));
    }
}
