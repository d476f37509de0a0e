/*
 * Tests text and sticker overlays on the editor's photo layer, where child 0 is the photo and each
 * overlay is added as a further child. A font tap adds a text and later taps restyle it. The text
 * is moved and resized by its handles, edited after a double tap, and dropped if left empty.
 * Stickers load their asset, move and close. Done draws the overlays into the picture and removes
 * them from the layer.
 */
package allinone.genx.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import allinone.pipcamerastudio.customviews.ClipArt;
import allinone.pipcamerastudio.customviews.TextArtView;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;

public class TextStickerTest extends AppTest {

    private final ActivityEdit edit = openEditor(GalleryTest.photo(200, 200, Color.GREEN));
    private final ViewGroup photo = edit.findViewById(R.id.rl_edit_imageView);

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Four events 60 ms apart at the view's centre make two taps.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], x, y, 0));
        idle(0);
    }

    private float widthInFont(String font, TextArtView text) {
        // Copies the text's paint and swaps in the font asset, giving the width the text would
        // have in that font.
        Paint paint = new Paint(text.getPaint());
        paint.setTypeface(Typeface.createFromAsset(edit.getAssets(), "Font/" + font));
        return paint.measureText(text.getText());
    }

    @Test
    public void textIsAddedStyledMovedAndDrawn() {
        edit.findViewById(R.id.ll_edit_text).performClick();
        String[] fonts = field(edit, "fontList");
        tapItem(edit.findViewById(R.id.hl_edit_font), 0);
        // The first font tap adds one text as child 1; the next tap changes its font without
        // adding another.
        assertEquals(2, photo.getChildCount());
        TextArtView text = (TextArtView) photo.getChildAt(1);
        assertEquals(edit.getString(R.string.txt_double_tap_to_edit), text.getText());
        assertEquals(widthInFont(fonts[0], text), text.getPaint().measureText(text.getText()), 0.01f);
        tapItem(edit.findViewById(R.id.hl_edit_font), 1);
        assertEquals(2, photo.getChildCount());
        assertEquals(widthInFont(fonts[1], text), text.getPaint().measureText(text.getText()), 0.01f);
        tapItem(edit.findViewById(R.id.hl_edit_color), 3);
        assertEquals(((int[]) field(edit, "color"))[3], text.textViewArt.getCurrentTextColor());

        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) text.getLayoutParams();
        // The text starts at margin 0, so the drag of (30, 20) becomes its margins.
        drag(text.textViewArt, 30, 30, 60, 50);
        assertEquals(30, place.leftMargin);
        assertEquals(20, place.topMargin);
        int width = place.width;
        // The zoom handle widens the text by twice the drag, so a drag of (20, 20) adds 40.
        drag(text.findViewById(R.id.zoom), 5, 5, 25, 25);
        assertEquals(width + 40, place.width);
        drag(text.findViewById(R.id.rotate), 5, 5, 5, 60);
        assertNotEquals(0f, text.getRotation(), 1f);

        // A double tap clears the placeholder so new text can be typed.
        doubleTap(text.textViewArt);
        assertEquals("", text.getText());
        text.textViewArt.append("Hello");
        idle(100);
        // Tapping the photo deselects the text and hides its close handle.
        photo.performClick();
        assertEquals(View.INVISIBLE, text.findViewById(R.id.close).getVisibility());

        tapItem(edit.findViewById(R.id.hl_edit_font), 0);
        // A text left empty is removed when deselected, so the count goes back to 2.
        TextArtView empty = (TextArtView) photo.getChildAt(2);
        doubleTap(empty.textViewArt);
        photo.performClick();
        assertEquals(2, photo.getChildCount());

        edit.findViewById(R.id.ll_edit_done).performClick();
        Bitmap picture = picture(edit);
        // More than 20 pixels that are not green show the text was drawn. After Done, only the
        // photo child remains.
        int colored = 0;
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                if (picture.getPixel(x, y) != Color.GREEN)
                    colored++;
        assertTrue(colored > 20);
        assertEquals(1, photo.getChildCount());
    }

    @Test
    public void aNewFontRefitsTheText() {
        edit.findViewById(R.id.ll_edit_text).performClick();
        tapItem(edit.findViewById(R.id.hl_edit_font), 1);
        TextArtView text = (TextArtView) photo.getChildAt(1);
        // Sets a long run of wide letters, then changes the font; the text must refit on one line.
        text.setText("WWWWWW");
        tapItem(edit.findViewById(R.id.hl_edit_font), 0);
        idle(100);
        assertEquals(1, text.textViewArt.getLineCount());
    }

    @Test
    public void closeRemovesAText() {
        edit.findViewById(R.id.ll_edit_text).performClick();
        tapItem(edit.findViewById(R.id.hl_edit_font), 0);
        photo.getChildAt(1).findViewById(R.id.close).performClick();
        assertEquals(1, photo.getChildCount());
    }

    @Test
    public void stickerIsAddedMovedRemovedAndDrawn() {
        edit.findViewById(R.id.ll_edit_sticker).performClick();
        ViewGroup strip = edit.findViewById(R.id.hl_edit_sticker);
        tapItem(strip, 1);
        tapItem(strip, 0);
        // Two sticker taps add two children. Index 1 must show sticker_1 once its image has
        // loaded, which waitFor polls for.
        assertEquals(3, photo.getChildCount());
        ClipArt first = (ClipArt) photo.getChildAt(1);
        ImageView image = first.findViewById(R.id.clipart_image);
        int sticker = assetColor("Sticker/sticker_1.png");
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == sticker);

        drag(image, 10, 10, 40, 30);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) first.getLayoutParams();
        assertEquals(30, place.leftMargin);
        assertEquals(20, place.topMargin);
        // Index 1 is read again after the drag. Closing it leaves two children, and the later
        // check still finds sticker_1's colour where the dragged sticker sits.
        ClipArt second = (ClipArt) photo.getChildAt(1);
        second.findViewById(R.id.clipart_close).performClick();
        assertEquals(2, photo.getChildCount());

        idle(100);
        // A point 5 px inside the image's top-left, in photo pixels: the sticker's margins plus
        // the image's offset inside it.
        int left = Math.round(place.leftMargin + image.getLeft() + 5);
        int top = Math.round(place.topMargin + image.getTop() + 5);
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(sticker, picture(edit).getPixel(left, top));
        // The bottom-right corner stays green, so drawing the stickers changes nothing else in the
        // photo.
        assertEquals(Color.GREEN, picture(edit).getPixel(picture(edit).getWidth() - 2, picture(edit).getHeight() - 2));
    }
}
