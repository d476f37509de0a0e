/*
 * Tests the editor's mosaic tool on a gradient photo. A blur stroke pixelates only the pixels
 * under it, a pattern stroke paints the pattern asset's colour, each brush size paints a wider
 * line, and the eraser restores the photo. Strokes are horizontal drags from x 20 to 300, and the
 * result is read after Done.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;

public class MosaicTest extends AppTest {

    /** Every pixel differs from its neighbours, so a pixelated copy differs from it almost everywhere. */
    private static Bitmap gradient() {
        // Red follows x, green follows y and blue is 255 - y, so (160, 50) is rgb(127, 50, 205).
        Bitmap photo = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++)
            for (int y = 0; y < 160; y++)
                photo.setPixel(x, y, Color.rgb(x * 255 / 320, y, 255 - y));
        return photo;
    }

    private final Bitmap photo = gradient();
    private final ActivityEdit edit = openEditor(photo);
    private View canvas;

    private void open() {
        edit.findViewById(R.id.ll_edit_mosaic).performClick();
        idle(100);
        canvas = edit.findViewById(R.id.edit_mosaicImage);
        // The canvas is as wide as the photo, so touch coordinates are photo pixels.
        assertEquals(photo.getWidth(), canvas.getWidth());
    }

    private void stroke(float y) {
        drag(canvas, 20, y, 300, y);
    }

    @Test
    public void blurStrokePixelatesOnlyUnderIt() {
        open();
        stroke(50);
        edit.findViewById(R.id.ll_edit_done).performClick();
        Bitmap result = picture(edit);
        // Pixel (101, 51) lies under the stroke at y 50 and must change; y 120 lies far from the
        // stroke and must not.
        assertNotEquals(photo.getPixel(101, 51), result.getPixel(101, 51));
        assertEquals(photo.getPixel(101, 120), result.getPixel(101, 120));
    }

    @Test
    public void patternStrokePaintsThePattern() {
        open();
        tapItem(edit.findViewById(R.id.hl_edit_mosaic), 1);
        stroke(50);
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(assetColor("Pattern/pattern_1.png"), picture(edit).getPixel(101, 51));
        assertEquals(photo.getPixel(101, 120), picture(edit).getPixel(101, 120));
    }

    @Test
    public void brushSizesAndEraser() {
        open();
        int[] sizes = { R.id.ll_edit_mosaic_size_1, R.id.ll_edit_mosaic_size_2, R.id.ll_edit_mosaic_size_3,
                R.id.ll_edit_mosaic_size_4, R.id.ll_edit_mosaic_size_5 };
        tapItem(edit.findViewById(R.id.hl_edit_mosaic), 0);
        for (int i = 0; i < sizes.length; i++) {
            edit.findViewById(sizes[i]).performClick();
            // Sizes 1 to 5 stroke at y 15, 45, 75, 105 and 135.
            stroke(15 + 30 * i);
        }
        edit.findViewById(R.id.ll_edit_mosaic_eraser).performClick();
        edit.findViewById(R.id.ll_edit_mosaic_size_5).performClick();
        stroke(135);
        edit.findViewById(R.id.ll_edit_done).performClick();
        Bitmap result = picture(edit);
        for (int i = 0; i < 4; i++) {
            // Size i+1 is checked as 5*(i+1) pixels wide, so half is 2, 5, 7 and 10. A pixel at
            // half-1 below the line must be pattern, and one at half+2 must be photo: size 2 at y
            // 45 paints y 49 but not y 52.
            int half = 5 * (i + 1) / 2;
            assertEquals(assetColor("Pattern/pattern_0.png"), result.getPixel(101, 15 + 30 * i + half - 1));
            assertEquals(photo.getPixel(101, 15 + 30 * i + half + 2), result.getPixel(101, 15 + 30 * i + half + 2));
        }
        // The size-5 eraser drawn over the size-5 stroke at y 135 brings back the photo there.
        assertEquals(photo.getPixel(101, 135), result.getPixel(101, 135));
    }
}
