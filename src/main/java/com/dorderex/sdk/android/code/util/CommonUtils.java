/*
 * Static helpers with no shared state of their own. Device id, network and locale calls forward to
 * the common library's CommonUtils. The rest wrap Android framework calls, check input text with
 * regular expressions, or turn second-based timestamps into calendar fields and display strings.
 */
package com.dorderex.sdk.android.code.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.umeng.socialize.c.c;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * SDK的通用工具；设备、网络和语言的部分交给com.dorderex.android.common.CommonUtils
 */
public class CommonUtils {

    /**
     * 当前在前台（已执行onResume）的Activity，取不到时为null
     */
    public static Activity getCurrentActivity() {
        // Reads the current ActivityThread's private mActivities map by reflection and returns the
        // activity of the first record whose paused flag is false. The map's iteration order
        // decides if more than one is unpaused, and any reflection failure falls through to null.
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            // 取不到时由调用者处理null
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        return com.dorderex.android.common.CommonUtils.getDeviceId(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return com.dorderex.android.common.CommonUtils.isNetworkAvailable(context);
    }

    /**
     * 语言环境，如 zh-CN
     */
    public static String getLocaleTag() {
        return com.dorderex.android.common.CommonUtils.getLocaleString();
    }

    /**
     * 时区相对UTC的小时数（对外的getTimeZoneSettings）
     */
    public static int getTimeZoneOffsetHours() {
        // getRawOffset excludes daylight saving, and integer division truncates toward zero:
        // UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes and prints the digest as a positive BigInteger in lowercase
            // hex. It is zero-padded to 32 digits so leading zero bytes are not lost. Any failure
            // returns an empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Reads this app's own package info; if the package is not found, the name is empty
            // here and the version code below is 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first process whose name equals the package name decides the answer, and only
        // IMPORTANCE_FOREGROUND counts; a null process list or no match gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * 分享平台的客户端是否已安装
     */
    public static boolean isPlatformInstalled(Context context, c platform) {
        // Each case checks one client package. WEIXIN and WEIXIN_CIRCLE share a package, as do QQ
        // and QZONE, and any constant without a case reports not installed.
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return isPackageInstalled(context, "com.tencent.mm");
            case SINA:
                return isPackageInstalled(context, "com.sina.weibo");
            case QQ:
            case QZONE:
                return isPackageInstalled(context, "com.tencent.mobileqq");
            case TWITTER:
                return isPackageInstalled(context, "com.twitter.android");
            case FACEBOOK:
                return isPackageInstalled(context, "com.facebook.katana");
            default:
                return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // Nothing happens when the package has no launch intent. NEW_TASK lets a non-Activity
        // context, such as the application, start the activity; openAppSettings adds it for the
        // same reason.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开本应用的系统设置页（如定位权限）
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 自定义文字Toast的视图：深色圆角底、白字
     */
    public static View buildToastView(Context context, String msg) {
        TextView textView = new TextView(context);
        // One 12dp value, converted to pixels for the screen density, is the corner radius and the
        // vertical padding, and doubled it is the horizontal padding. At density 2 that gives a
        // 24px radius, 24px top and bottom, and 48px left and right. Alpha 0xCC is 204 of 255, so
        // the black background is about 80% opaque.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(padding);
        textView.setBackground(background);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(msg);
        return textView;
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean mapContainsKey(Map<?, ?> map, Object key) {
        return map != null && map.containsKey(key);
    }

    /**
     * map中是否有匹配正则的key
     */
    public static boolean matchesRegex(Map<String, ?> map, String regex) {
        if (map != null) {
            for (String key : map.keySet()) {
                // String.matches needs the whole key to match: regex "a.*" accepts key "abc" but
                // regex "b" does not.
                if (key.matches(regex)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAlphanumeric(String text) {
        // Only ASCII letters and digits pass; the + rejects an empty string, and null gives false.
        return text != null && text.matches("[a-zA-Z0-9]+");
    }

    /**
     * 不含emoji（代理对或杂项符号）时为true
     */
    public static boolean containsNoEmoji(String text) {
        // text must not be null, and an empty string returns true. Any surrogate char rejects,
        // which covers every character outside the Basic Multilingual Plane, not only emoji.
        // U+2600 to U+27BF, the Miscellaneous Symbols and Dingbats blocks, also rejects.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isSurrogate(ch) || (ch >= 0x2600 && ch <= 0x27BF)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 中文姓名：两个以上汉字，少数民族姓名可含间隔号
     */
    public static boolean isChineseName(String name) {
        // Accepts ideographs U+4E00 to U+9FA5 in groups joined by the middle dot. The length check
        // counts the dot and rejects a lone ideograph.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2;
    }

    /**
     * 18位居民身份证号码，校验最后一位
     */
    public static boolean isValidIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Multiplies each of the first 17 digits by its weight, and the sum mod 11 indexes the
        // check-character table. With seventeen 1s the weights sum to 100, and 100 % 11 = 1, which
        // picks '0', so 111111111111111110 is valid. A lowercase x passes via toUpperCase.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Calendar calendarOf(long timeInSeconds) {
        Calendar calendar = Calendar.getInstance();
        // Scales seconds to milliseconds and reads them in the default time zone, so the hour,
        // minute and weekday below follow device settings; DAY_OF_WEEK runs from SUNDAY = 1 to
        // SATURDAY = 7.
        calendar.setTimeInMillis(timeInSeconds * 1000);
        return calendar;
    }

    public static int getHourOfDay(long timeInSeconds) {
        return calendarOf(timeInSeconds).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(long timeInSeconds) {
        return calendarOf(timeInSeconds).get(Calendar.MINUTE);
    }

    public static int getDayOfWeek(long timeInSeconds) {
        return calendarOf(timeInSeconds).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 时间戳（秒）的 时:分
     */
    public static String formatHourMinute(long timeInSeconds) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeInSeconds * 1000));
    }

    /**
     * 秒数的 时:分:秒
     */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped at 24: 90061 seconds gives 25:01:01 (90061 / 3600 = 25, 1501 % 60
        // = 1, 90061 % 60 = 1). Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 距离失效时间戳（秒）还剩的时间
     */
    public static String formatCountdown(long expirationInSeconds) {
        // A past expiry is clamped to zero, giving 00:00:00 rather than negative fields.
        return formatDuration(Math.max(0, expirationInSeconds - System.currentTimeMillis() / 1000));
    }

    /**
     * 时间戳（秒）距现在多久，如“5分钟前”
     */
    public static String formatTimeAgo(Context context, long timeInSeconds) {
        // Passing MINUTE_IN_MILLIS as the minimum resolution rounds to whole minutes at the
        // finest, and the text follows the device language.
        return DateUtils.getRelativeTimeSpanString(timeInSeconds * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
