// Replacement for the Android support library's ContextCompat (not served on Maven Central): the two look-ups the app calls.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
