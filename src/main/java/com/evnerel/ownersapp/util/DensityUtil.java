/*
 * Converts a dp length to whole pixels, using the display density except on 420 and 400 dpi
 * screens, where fixed factors replace it.
 */
package com.evnerel.ownersapp.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, float dpValue) {
        float oldden = context.getResources().getDisplayMetrics().density;
        float newden;
        // fixed density overrides for 420 and 400 dpi screens
        if (context.getResources().getDisplayMetrics().densityDpi == 420) {
            newden = (float) 3.5;
        } else if (context.getResources().getDisplayMetrics().densityDpi == 400) {
            newden = (float) 3.6;
        } else {
            newden = oldden;
        }
        // Adding 0.5 before truncating rounds to nearest: 3 dp at 3.5 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * newden + 0.5F);
    }
}
