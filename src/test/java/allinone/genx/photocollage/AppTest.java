package allinone.genx.photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Shared runner settings and the user's gestures for the app's tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @After
    public void stopImageLoader() {
        // every test's Application initialises the loader again with its own context
        ImageLoader.getInstance().destroy();
    }

    /** Opens the editor on a photo the way Glass and Collage hand one on (FROM=1 with a file path). */
    static ActivityEdit openEditor(Bitmap photo) {
        // Every call writes to the same cache file and replaces the previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so tests can compare pixels exactly with the bitmap they passed in.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
                .putExtra("FROM", 1).putExtra("IMAGEPATH", file.getAbsolutePath());
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        // The picture is decoded on the image loader's threads, so it can still be null after
        // setup.
        waitFor(() -> field(edit, "bitmap") != null);
        idle(100);
        return edit;
    }

    /** The picture the editor holds now. */
    static Bitmap picture(ActivityEdit edit) {
        return field(edit, "bitmap");
    }

    /** The colour of an asset's placeholder art, which is one solid colour where it is read. */
    static int assetColor(String path) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in).getPixel(1, 1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: the image loader decodes on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of about 20 ms, roughly 6 s in all. SystemClock.sleep moves the
        // looper's clock on so delayed messages come due, and Thread.sleep gives the loader's
        // threads real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** A finger going down at (x1, y1), moving to (x2, y2) and lifting, in the view's own coordinates. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Five evenly spaced moves, 10 ms apart, so the view sees a drag and not a tap.
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(0);
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** Taps an item of a horizontal strip, dragging the strip sideways first when the item is out of sight. */
    static void tapItem(ViewGroup strip, int position) {
        idle(100);
        float middle = strip.getHeight() / 2f;
        // This assumes the child index equals the adapter position, and it ends only once the
        // item's right edge is within the strip.
        while (strip.getChildAt(position).getRight() > strip.getWidth()) {
            // Swipes right to left across 80 % of the width.
            drag(strip, strip.getWidth() * 0.9f, middle, strip.getWidth() * 0.1f, middle);
            idle(100);
        }
        View item = strip.getChildAt(position);
        tap(strip, (item.getLeft() + item.getRight()) / 2f, middle);
    }

    /** Moves a slider's knob to the value, as a finger on its track does. */
    static void slide(View slider, int value) {
        idle(100);
        int knob = slider.getHeight();
        // This inverts Slider's mapping. With width 200 and height 40, value 30 taps at 20 + 160 *
        // 0.3 = 68, which maps back to 30.
        tap(slider, knob / 2f + (slider.getWidth() - knob) * value / 100f, knob / 2f);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // getDeclaredField sees only one class's own fields, so the search walks up the hierarchy.
        // The nearest declaration wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
