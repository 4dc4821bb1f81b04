// Stand-in for the Android support library's ContextCompat (android.support.v4.content).
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        // Context.getDrawable exists only from API 21; the support class falls back below that.
        return context.getDrawable(id);
    }
}
