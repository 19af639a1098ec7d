package com.jalravex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Common helpers: time formatting, text checks (phone, ID number), hashes, URLs, screen and
 * resource look-ups, and installing or opening APKs.
 */
public class UCommUtil {
    private static final String TAG = UCommUtil.class.getName();

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 11-digit mainland mobile number: 1, then 3-9, then 9 digits. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_15 = Pattern.compile("^[1-9]\\d{14}$");
    private static final Pattern ID_18 = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    /** Weights and check characters of the 18-digit ID number (GB 11643, ISO 7064 MOD 11-2). */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** Request parameters whose values are not written to the log. */
    private static final Set<String> SECRET_PARAMS = new HashSet<String>(Arrays.asList(
            "token", "sid", "password", "captcha", "open_data", "sign"));

    /**
     * Formats a server time, Unix seconds as text, with the pattern in the default time zone.
     * Text that is not a number comes back unchanged (null as "").
     */
    public static String DateFormat(String time, String pattern) {
        Long seconds = parseSeconds(time);
        if (seconds == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * Formats a time in milliseconds with the pattern in the default time zone.
     */
    public static String DateFormat(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Like {@link #DateFormat(String, String)}, with Chinese names (e.g. the weekday for "E").
     */
    public static String DateFormatCH(String time, String pattern) {
        Long seconds = parseSeconds(time);
        if (seconds == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * The game's "versionCode", sent as a string. A missing or non-numeric value counts as 0.
     */
    public static int parseVersionCode(JSONObject json) throws JSONException {
        try {
            return Integer.valueOf(json.has("versionCode") ? json.getString("versionCode") : "0");
        } catch (NumberFormatException e) {
            GMLog.e(TAG, "bad versionCode", e);
            return 0;
        }
    }

    /**
     * Closes c, if any, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Long parseSeconds(String time) {
        if (time == null) {
            return null;
        }
        try {
            return Long.valueOf(time.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Sets the query parameter key=value (value URL-encoded) on the url: an existing key gets
     * the new value, otherwise it is appended before any "#fragment".
     */
    public static String addParamsToUrl(String url, String key, String value) {
        if (url == null || isStrEmpty(key)) {
            return url;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = value == null ? "" : value;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int q = url.indexOf('?');
        if (q >= 0) {
            String base = url.substring(0, q);
            StringBuilder sb = new StringBuilder();
            boolean replaced = false;
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                String name = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
                if (name.equals(key)) {
                    // the first occurrence takes the new value, repeats are dropped
                    if (replaced) {
                        continue;
                    }
                    pair = key + "=" + encoded;
                    replaced = true;
                }
                sb.append(sb.length() > 0 ? "&" : "").append(pair);
            }
            if (!replaced) {
                sb.append(sb.length() > 0 ? "&" : "").append(key).append('=').append(encoded);
            }
            return base + "?" + sb + fragment;
        }
        return url + "?" + key + "=" + encoded + fragment;
    }

    /**
     * The package name inside an APK file, or null when the file is not a readable APK.
     */
    public static String getApkPackagename(Context context, String apkPath) {
        if (context == null || isStrEmpty(apkPath)) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The id of the drawable resource with this name, 0 when there is none.
     */
    public static int getDrawable(Context context, String name) {
        if (context == null || isStrEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The MD5 of the file's bytes as 32 lower-case hex digits, or null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            GMLog.e(TAG, "getFileMD5 error,", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Full width, wrapped height, with the given margins in dp.
     */
    public static LinearLayout.LayoutParams getMarginLayouParams(Context context, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(U_DimenUtil.dip2px(context, left), U_DimenUtil.dip2px(context, top),
                U_DimenUtil.dip2px(context, right), U_DimenUtil.dip2px(context, bottom));
        return params;
    }

    /**
     * A random string of letters and digits of the given length (a nonce).
     */
    public static String getRandomStr(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The text cut to at most limit characters, "..." marking a cut; null gives "".
     */
    public static String getStringLimit(String str, int limit) {
        if (str == null) {
            return "";
        }
        if (limit <= 0 || str.length() <= limit) {
            return str;
        }
        return str.substring(0, limit) + "...";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            GMLog.e(TAG, "getVersionCode error,", e);
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            GMLog.e(TAG, "getVersionName error,", e);
            return "";
        }
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApk(Context context, String filePath) {
        if (context == null || isStrEmpty(filePath) || !new File(filePath).exists()) {
            GMLog.w(TAG, "installApk: no file " + filePath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    /**
     * Starts the launcher activity of an installed app.
     */
    public static void openInstalledApk(Context context, String packageName) {
        if (context == null || isStrEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            GMLog.w(TAG, "openInstalledApk: no launcher for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    /**
     * Asks the system to uninstall the app.
     */
    public static void unInstallApk(Context context, String packageName) {
        if (context == null || isStrEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GMLog.e(TAG, "no activity for " + intent, e);
        }
    }

    /**
     * A 15-digit (first generation) ID number: digits only, not starting with 0, with a real
     * birth date 19YYMMDD at positions 7-12.
     */
    public static boolean isIDCard15(String id) {
        if (id == null || !ID_15.matcher(id).matches()) {
            return false;
        }
        return isBirthday("19" + id.substring(6, 12));
    }

    /**
     * An 18-digit ID number: 17 digits (not starting with 0) and a check character (digit or
     * X/x), a real birth date YYYYMMDD at positions 7-14 from 1900 up to today, and the check
     * character that the MOD 11-2 sum of the first 17 digits gives.
     */
    public static boolean isIDCard18(String id) {
        if (id == null || !ID_18.matcher(id).matches()) {
            return false;
        }
        if (!isBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    /** yyyyMMdd is a real date, not before 1900 and not after today. */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal.get(Calendar.YEAR) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isStrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest((str == null ? "" : str).getBytes("UTF-8")));
        } catch (Exception e) {
            GMLog.e(TAG, "md5 error,", e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Keeps only letters and digits (Chinese included), e.g. to make a file name; null gives "".
     */
    public static String removeSpecialcharacter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /**
     * Logs the request parameters; the values of secrets (token, sid, password, captcha,
     * open_data, sign) are masked.
     */
    public static void testMapInfo(Map<String, String> map) {
        if (map == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("params:");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(' ').append(entry.getKey()).append('=')
                    .append(SECRET_PARAMS.contains(entry.getKey()) ? "***" : entry.getValue());
        }
        GMLog.d(TAG, sb.toString());
    }
}
