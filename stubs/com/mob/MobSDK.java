// Stand-in for Mob's MobSDK (share SDK set-up service): a plain stand-in, nothing to set up here.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
