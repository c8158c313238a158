/*
 * Static helpers used across the app: a check for an installed package, licence plate and mobile
 * number checks, comparisons of "yyyy-MM-dd HH:mm" times with the current clock, date string
 * reformatting, a browser chooser, random sampling, a duration label, equal-width tab spacing and
 * short toasts. The methods share no state, and each date helper builds its own formatter per
 * call. The date helpers catch parse failures and return a fixed value or the input instead of
 * throwing.
 */
package com.evnerel.ownersapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.ziwei.ownersapp.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToastUtil {
    public ToastUtil() {
    }

    /**
     * Takes a package name; true when the package manager finds it, false for null, empty or
     * unknown names.
     */
    public static boolean isAppInstalled(String uri, Context context) {
        if (uri != null && !"".equals(uri)) {
            try {
                context.getPackageManager().getApplicationInfo(uri, PackageManager.GET_META_DATA);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isValidPlateNumber(String str) {
        // Pattern.matches requires the whole string to match one of the alternatives, so
        // surrounding spaces or lowercase letters make it fail.
        String regex = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]{1}(([A-HJ-Z]{1}[A-HJ-NP-Z0-9]{5})|([A-HJ-Z]{1}(([DF]{1}[A-HJ-NP-Z0-9]{1}[0-9]{4})|([0-9]{5}[DF]{1})))|([A-HJ-Z]{1}[A-D0-9]{1}[0-9]{3}警)))|([0-9]{6}使)|((([沪粤川云桂鄂陕蒙藏黑辽渝]{1}A)|鲁B|闽D|蒙E|蒙H)[0-9]{4}领)|(WJ[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼·•]{1}[0-9]{4}[TDSHBXJ0-9]{1})|([VKHBSLJNGCE]{1}[A-DJ-PR-TVY]{1}[0-9]{5})";
        return Pattern.matches(regex, str);
    }

    public static boolean isWithinTwoDays(String time) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = fmt.parse(time);
            long stamp = d.getTime();
            long current = new Date().getTime();
            // A positive interval means the time lies ahead of now.
            long interval = stamp - current;
            // Two days is 172,800,000 ms, which fits in int; a past time gives a negative interval
            // and also counts as within two days.
            if (interval <= 2 * 24 * 3600 * 1000) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An unparsable time is treated as within two days.
            return true;
        }
        return false;
    }

    public static boolean isBeyondThreeDays(String time) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = fmt.parse(time);
            long stamp = d.getTime();
            long current = new Date().getTime();
            long interval = stamp - current;
            // Three days is 259,200,000 ms; a time less far ahead, or in the past, gives false.
            if (interval >= 3 * 24 * 3600 * 1000) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An unparsable time counts as beyond three days.
            return true;
        }
        return false;
    }

    public static boolean isEndAfterStart(String start, String end) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // dStart holds the parsed end and dEnd the parsed start, so the check below is end
            // minus start, true when the end equals or follows the start.
            Date dStart = fmt.parse(end);
            Date dEnd = fmt.parse(start);
            long startTs = dStart.getTime();
            long endTs = dEnd.getTime();
            if (startTs - endTs >= 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If either string fails to parse, the pair is accepted.
            return true;
        }
        return false;
    }

    public static boolean isValidPhoneNumber(String number) {
        // Eleven digits: 1, then 3 to 9, then nine more; the ^ and $ anchors make find act as a
        // full match, so 13812345678 passes and a 12-digit string fails.
        Pattern p = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
        Matcher m = p.matcher(number);
        return m.find();
    }

    public static String minutesFromNow(String time) {
        String result = "";
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = fmt.parse(time);
            long stamp = d.getTime();
            long current = new Date().getTime();
            long interval = stamp - current;
            // Milliseconds become whole minutes, truncated toward zero, plus one: 90 seconds ahead
            // gives 1 + 1 = "2", and 30 seconds in the past gives 0 + 1 = "1".
            interval = interval / 1000 / 60 + 1;
            result = String.valueOf(interval);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Empty string when the time could not be parsed.
        return result;
    }

    public static void openInBrowser(Context c, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        PackageManager pm = c.getPackageManager();
        // The chooser is started only when some activity can handle the VIEW intent; otherwise a
        // toast asks the user to get a browser.
        boolean hasBrowser = intent.resolveActivity(pm) != null;
        if (hasBrowser) {
            intent.resolveActivity(pm);
            Intent chooserIntent = Intent.createChooser(intent, "请选择浏览器");

            c.startActivity(chooserIntent);
        } else {
            Toast.makeText(c.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从数组中随机取出N个不重复的数
     *
     * @param source 源数组
     * @param n      随机数个数
     */
    public static int[] randomSample(int[] source, int n) {
        // A null source, or n above its length, returns the fixed array {0, 1, 2}.
        if (source == null || n > source.length) {
            return new int[]{0, 1, 2};
        }
        int[] result = new int[n];
        Random rd = new Random();
        for (int i = 0; i < result.length; i++) {
            // Partial Fisher–Yates: each pick comes from the first length - i slots and is then
            // swapped into slot length - i - 1, so it cannot be picked again. Example: source
            // {5,6,7}, n = 2; index 1 yields 6 and source becomes {5,7,6}, and the next pick comes
            // from {5,7}. The caller's array is left reordered.
            int index = rd.nextInt(source.length - i);
            //设置result、array的值
            result[i] = source[index];
            int temp = source[index];
            source[index] = source[source.length - i - 1];
            source[source.length - i - 1] = temp;
        }

        return result;
    }

    public static String formatDateTime(String strdate) {
        if (TextUtils.isEmpty(strdate)) {
            return "";
        }

        Date t = null;
        try {
            // Tries the legacy Date string parser first; if it throws, an English pattern of
            // abbreviated month, day, year and 12-hour time with AM/PM is tried.
            t = new Date(strdate);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy KK:mm:ss aa", Locale.ENGLISH);
                t = format.parse(strdate);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        if (t == null) {
            // If neither parser succeeds the input comes back unchanged; otherwise it is rewritten
            // as yyyy-MM-dd HH:mm.
            return strdate;
        }

        String res = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t);
        return res;
    }

    public static String formatDay(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }

        Date t = null;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
            t = in.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (t == null) {
            return dateTime;
        } else {
            // Day of month without padding, so a day field of 07 becomes "7"; unparsable input
            // comes back unchanged.
            SimpleDateFormat out = new SimpleDateFormat("d");
            return out.format(t);
        }
    }

    public static String formatMonth(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }

        Date t = null;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
            t = in.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (t == null) {
            return dateTime;
        } else {
            // Month without padding, so a month field of 03 becomes "3".
            SimpleDateFormat out = new SimpleDateFormat("M");
            return out.format(t);
        }
    }

    public static String formatSlashDate(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return "";
        }

        Date t = null;
        try {
            // The input must include seconds; the output keeps only the date, with slashes.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            t = in.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (t == null) {
            return datetime;
        } else {
            SimpleDateFormat out = new SimpleDateFormat("yyyy/MM/dd");
            return out.format(t);
        }
    }

    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task and returns the class name of its top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        return runningTaskInfos.get(0).topActivity.getClassName();
    }

    public static String formatDuration(long duration) {
        // duration is in seconds: 125 gives 2 minutes and 5 seconds, while 45 gives only the
        // seconds label.
        long min = duration / 60;
        long sec = duration % 60;
        if (min > 0) {
            return min + "分" + sec + "秒";
        } else {
            return sec + "秒";
        }
    }

    public static void setTabSpacing(TabLayout tabs, int marginStart, int marginEnd) {
        if (tabs == null) {
            return;
        }

        Field tabStrip = null;
        try {
            // Reflection on a field named mTabStrip declared on the runtime class of tabs; if that
            // class does not declare it, the method returns without changing anything.
            tabStrip = tabs.getClass().getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // Margins arrive in dp and are converted to pixels with the system display metrics.
        int start = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginStart, Resources.getSystem().getDisplayMetrics());
        int end = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginEnd, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab share the strip width equally; padding is
            // cleared and the given margins go on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = start;
            params.rightMargin = end;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static void showCenteredToast(Context c, String content) {
        if (c == null || TextUtils.isEmpty(content)) {
            return;
        }

        Toast toast = new Toast(c);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Inflates a custom layout, puts the text into its txt_info view and centers the toast on
        // screen.
        View contentView = LayoutInflater.from(c).inflate(R.layout.toast_view_open_door, null);
        TextView txt = contentView.findViewById(R.id.txt_info);
        txt.setText(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(contentView);
        toast.show();
    }

    public static void showToast(Context context, String toast) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(toast)) {
            return;
        } else {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
