// Stand-in for com.zzhoujay.richtext.RichText (zzhoujay RichText library), written from its callers: renders an
// HTML string into a TextView with the platform's Html.fromHtml (images are not fetched).
package com.zzhoujay.richtext;

import android.content.Context;

public class RichText {

    /** The library keeps a cache directory for downloaded images; this stand-in downloads none. */
    public static void initCacheDir(Context context) {
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /** Releases what was bound to the tag; nothing is kept per tag here. */
    public static void clear(Object tag) {
    }
}
