// Stand-in for com.zzhoujay.richtext.RichTextConfig (zzhoujay RichText library): its builder, which puts the
// rendered HTML into a TextView.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichTextConfig {

    public static class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /**
         * Ignores the tag, which RichText binds so clear can release it.
         */
        public RichTextConfigBuild bind(Object tag) {
            return this;
        }

        /** Image sizing options; images are not loaded by this stand-in. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            return this;
        }

        public RichTextConfigBuild size(int width, int height) {
            return this;
        }

        public void into(TextView textView) {
            textView.setText(source == null ? "" : Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
