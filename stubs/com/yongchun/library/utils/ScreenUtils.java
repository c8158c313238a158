// Stand-in for com.yongchun.library.utils.ScreenUtils (yongchun ImageSelector library): dp to pixels.
package com.yongchun.library.utils;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
