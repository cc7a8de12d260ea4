/*
 * Converts dp to pixels, rounded to the nearest: 2 dp at density 2.75 gives 6.
 */
package sr.daiv.alls.util;

import android.content.Context;

public class DimensionUtil {
    public static int toPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
