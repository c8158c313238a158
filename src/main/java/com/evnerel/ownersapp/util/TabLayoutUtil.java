/*
 * Gives every tab of a TabLayout equal width and a side margin given in dp. The work is posted to
 * the layout's queue, so it runs later on the UI thread rather than during the call. It finds the
 * inner LinearLayout holding the tabs, by reflection on a private field or, failing that, as the
 * layout's first child, then rewrites each tab's padding and layout params. Exceptions are printed
 * and swallowed, so a failure leaves the tabs unchanged or only partly changed.
 */
package com.evnerel.ownersapp.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtil {

    public static void setTabPadding(final TabLayout tabLayout, final int padding) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Class<?> tablayout = tabLayout.getClass();
                    Field tabStrip = null;
                    try {
                        // Reads a private field by reflection; if it is absent, tabStrip stays
                        // null and the layout's first child is used as the tab strip instead.
                        tabStrip = tablayout.getDeclaredField("mTabStrip");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Access must be enabled before a private field can be read.
                        if (tabStrip != null) tabStrip.setAccessible(true);
                        LinearLayout ll_tab = null;
                        try {
                            // A failed read leaves ll_tab null, and the layout's first child is
                            // used as the tab strip instead.
                            ll_tab = tabStrip != null ? (LinearLayout) tabStrip.get(tabLayout) : null;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // The cast expects the first child to be a LinearLayout; any other type
                        // throws ClassCastException, which the catch below swallows before any tab
                        // is changed.
                        if (ll_tab == null) ll_tab = (LinearLayout) tabLayout.getChildAt(0);
                        // Both margins convert the dp padding with the system display metrics;
                        // padding 10 on a density-3 screen gives 30 px each, the cast dropping any
                        // fraction.
                        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().getDisplayMetrics()));
                        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().getDisplayMetrics()));
                        for (int i = 0; i < ll_tab.getChildCount(); i++) {
                            View child = ll_tab.getChildAt(i);
                            // The tab's own padding is cleared so only the margins space it.
                            child.setPadding(0, 0, 0, 0);
                            // Width 0 with weight 1 splits the strip's width equally among all
                            // tabs, and MATCH_PARENT fills its height; these new params replace
                            // any earlier ones.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            params.leftMargin = left;
                            params.rightMargin = right;
                            child.setLayoutParams(params);
                            child.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
