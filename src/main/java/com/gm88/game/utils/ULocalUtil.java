/*
 * Utility helpers for the app, all static, grouped around screens, installed packages, request
 * parameters and a cached user. One group captures a window or dialog as a bitmap and can save it
 * into the device gallery. Another group checks whether a package is installed or has a newer
 * version code than the installed copy. A third group saves the logged-in user to external storage
 * as one space-separated line and reads it back. The status bar and toolbar heights are stored in
 * static fields after the first call, so later calls reuse the first context's values.
 */
package com.gm88.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.statistics.AppInfoCollect;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 项目内部自用,和项目有关的通用方法
 */
public class ULocalUtil {
    private final static String TAG = ULocalUtil.class.getName();
    /**
     * Cached status bar height in pixels; -1 means not yet read, so getStatusbarHeight looks up
     * the system dimen once and reuses it after that.
     */
    private static int mStatusbarHeight = -1;
    /**
     * Cached action bar size in pixels, with the same -1 "not yet read" rule, filled by
     * getToolbarHeight.
     */
    private static int mToolbarHeight = -1;

    /**
     * 强制方法，返回true
     * @return 返回true
     */
    public static boolean getTrueResult(){
        return true;
    }

    /**
     * 跳转客服中心
     * @param context
     * @param sourceUrl String 来源页面地址
     * @param sourceTitle 来源页面标题
     * @param noteInfo String 附加信息
     */
    public static void openServiceActivity(Context context,String sourceUrl,String sourceTitle,String  noteInfo){
        UStatisticsUtil.onEvent(SampleApplication.getAppContext(), "ONLINESERVICE_CLICK");
        // Before the support screen opens, a broadcast on this action goes out carrying
        // status=false.
        Intent intent = new Intent("com.gm88.game.userinfo.service");
        intent.putExtra("status", false);
        SampleApplication.getAppContext().sendBroadcast(intent);
        // The source page URL, title and note are wrapped so the customer-service session records
        // where the user came from.
        ConsultSource source = new ConsultSource(sourceUrl,sourceTitle,noteInfo);
        Unicorn.openServiceActivity(SampleApplication.getAppContext(),
                "怪猫客服",   // 商量标题, 这里根据自己的条件设置
                source);
    }

    public static int getColorFromRes(int resId){
        return SampleApplication.getAppContext().getResources().getColor(resId);
    }

    /**
     * 保存bitmap到本地
     * @param context
     * @param mBitmap
     */
    public static void saveImageToGallery(Context context, Bitmap mBitmap, String title, String desc) {
        // Images go into a fixed folder at the root of external storage, which is created on first
        // use; mkdir creates only that one level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "guaimaopic");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // would use the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting the compressor accepts.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Each failure while writing returns early, so the media row insert and the scan
            // broadcast below only run for a file that was written without error.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (Exception e){
            GMLog.e(TAG, "saveImageToGallery", e);
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, title);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, desc);
            // 插入时间
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            // DATA points the media row at the absolute path just written, so the gallery reads
            // the file in place rather than getting a copy.
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // 发送广播，通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 截屏
     * @param ctx
     * @return
     */
    public static Bitmap shotActivity(Activity ctx) {
        Bitmap bitmap;
        try {
            // The decor view covers the whole window, status and title areas included, so the
            // capture is the full activity as drawn.
            View view = ctx.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The bitmap is cut from the drawing cache at the view's measured size; if the view
            // has not been measured or the cache is null, the exception is caught and null is
            // returned.
            bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            // Switching the cache off and destroying it after the copy frees the cache's memory;
            // the returned bitmap is a separate object.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }catch (Exception e){
            bitmap = null;
            GMLog.e(TAG, "shotActivity", e);
        }

        return bitmap;
    }

    public static Bitmap shotDialog(Dialog dialog){
        Bitmap bitmap;
        try {
            // The root view of the dialog's decor view is captured, so the bitmap covers only the
            // dialog window, not the activity behind it.
            View view = dialog.getWindow().getDecorView().getRootView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }catch (Exception e){
            bitmap = null;
            GMLog.e(TAG,"",e);
        }
        return bitmap;
    }

    /**
     * 过滤手机中已安装游戏，并且过滤系统应用
     * @param info
     * @return
     */
    public static boolean filterApp(ApplicationInfo info) {
        // Updated system apps count as user apps and are kept (true). Other system apps are
        // dropped (false), and any app without the system flag is kept.
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
        return false;
    }

    public static int getVipNextScore(Context context,int currentSocre){
        // The array holds VIP score thresholds in the order they are reached, from lowest to
        // highest.
        int [] arrs=context.getResources().getIntArray(R.array.vip_scroe);
        // Returns the first threshold strictly above the current score. With thresholds {100, 500,
        // 1000}, a score of 500 gives 1000, and a score of 2000 falls through to the last entry,
        // 1000.
        for (int i = 0; i < arrs.length; i++) {
            if (currentSocre < arrs[i]){
                return arrs[i];
            }
        }
        return arrs[arrs.length - 1];
    }

    /**
     * 设置下方indicator宽度，左右margin
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public static void setIndicator(Activity context, TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tablayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // The TabLayout's private indicator container is read by reflection, so this depends
            // on the support library having a field with exactly this name.
            tabStrip = tablayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = U_DimenUtil.dip2px(context, leftDip);
        int right = U_DimenUtil.dip2px(context, rightDip);
        // Every tab gets zero padding, an equal weight of 1 over zero width, and the given side
        // margins in pixels. The tabs share the width evenly, and the indicator under each one
        // shrinks by the margins.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 检查应用是否是第一次运行.同时完成一系列任务
     * @param context
     */
    public static void checkAppFirstRun(Activity context){
        // "-1" from ConfigManager is the value meaning no game or channel is bound to this
        // install.
        Boolean isFirstRun = USharedPreUtil.getAppIsFirstRun(context);
        String gameId = ConfigManager.getBindGameId(context);
        String channelId=ConfigManager.getBindAid(context);
        if (isFirstRun){
            // On first run only, install info is collected and any leftover downloaded app package
            // is deleted before anything else happens.
            AppInfoCollect.gatherAppinfo();
            removeGmApkFile(context);
            if (!gameId.equals("-1")) {
                // When a game is bound, flags are set for the game page to auto download or run it
                // and to show a prompt, and then that page is opened.
                USharedPreUtil.setIsNeedAutoDownloadOrRun(context, true);
                USharedPreUtil.setIsNeedShowPrompt(context, true);
                Intent intent = new Intent(context, GameInfoActivity.class);
                intent.putExtra("gameId", gameId);
                if (!channelId.equals("-1")){
                    intent.putExtra("channelId",channelId);
                }
                context.startActivityForResult(intent, 0);
            }
            // The first-run flag is cleared whether or not a game was bound, so this branch runs
            // once per install.
            USharedPreUtil.setAppIsFirstRun(context, false);
        }else{
        // On later runs the bound game page opens again only if the binding is marked as an H5
        // game.
        if (!gameId.equals("-1") && USharedPreUtil.isBindGameH5(context)) {
            Intent intent = new Intent(context, GameInfoActivity.class);
            intent.putExtra("gameId", gameId);
            if (!channelId.equals("-1")){
                intent.putExtra("channelId",channelId);
            }
            context.startActivityForResult(intent, 0);
        }
    }
    }

    public static void removeGmApkFile(Context context){
        DownloadPre.getInstance(context);
        String downDir = DownloadPre.getDownloadDir(context);
        // The file checked is a fixed relative path under the download directory.
        File file = new File(downDir,"gm88/guaimao.apk");
        if (file!=null && file.exists()){
            file.delete();
        }
    }



    /**从数据库按key取回数据，若存在替换bnGameInfo
     * @param context
     * @param list
     * @param keys
     */
    public static void checkAndSetGameList(Context context, List<BnGameInfo> list, List<String> keys) {
        // Download records are matched to list items by game id. The keys list must hold the game
        // id of each list item at the same index, since keys.indexOf gives the position used in
        // list.
        List<DownloadInfo> downloadInfoList=DBUtil.Games.getGmaeList(context);
        if (downloadInfoList!=null){
            for (DownloadInfo downloadInfo : downloadInfoList) {
                if (keys.contains(downloadInfo.getGameId())){
                    // If a key appears twice, indexOf returns its first position, so only the
                    // first matching item gets the download info.
                    list.get(keys.indexOf(downloadInfo.getGameId())).setDownloadInfo(downloadInfo);
                }
            }
        }
    }

    public static Map<String,String> buildParamsWithToken(String action){
        Map<String,String> params=new HashMap<String,String>();
        params.put("action",action);
        // Requests always carry a token entry, which is the user's token when logged in and an
        // empty string otherwise.
        if (UserCentral.getInstance().isLogin()){
            params.put("token",UserCentral.getInstance().getUserInfo().getToken());
        }else{
            params.put("token","");
        }
        return params;
    }

    public static Map<String,String> buildParams(String action){
        Map<String,String> params=new HashMap<String,String>();
        params.put("action",action);
        return params;
    }

    /**
     * 备份用户到外存
     * @param user
     */
    public static void saveUserToExternalCache( BnUserInfo user){
        // The line has five space-separated fields: phone, a literal "null" placeholder, token,
        // name and "false". Each empty value is written as the word "null", so no field is ever
        // blank. Values must not contain spaces, because the reader splits on single spaces.
        String targetInfos = (TextUtils.isEmpty(user.getPhoneMob()) ? "null" : user.getPhoneMob())
                + " "
                + "null" + " " + (TextUtils.isEmpty(user.getToken()) ? "null" : user
                .getToken()) + " "
                + (TextUtils.isEmpty(user.getName()) ? "null" : user.getName()) + " false";
        FileUtil.writeToFile(targetInfos);
    }

    /**
     * 从外存获得备份用户
     * @return
     */
    public static BnUserInfo  getUserFromExternalCache(Context context){
        String infos = FileUtil.readFileContent();
        BnUserInfo user=null;
        // With no saved content the method returns null without building a user.
        if (!TextUtils.isEmpty(infos)){
            user = new BnUserInfo();
            // Fallback used when the line has fewer than five fields. Its token slot is "null",
            // which maps to an empty token, so that path always ends with a null user at the token
            // check below.
            String[] initData = {"null", "null", "null", "null", "false"};
            String[] infoArray = infos.split(" ");
            if (infoArray.length < 5) {
                user.setPhoneMob("null".equals(initData[0]) ? "" : initData[0]);
                user.setToken("null".equals(initData[2]) ? "" : initData[2]);
                user.setName("null".equals(initData[3]) ? "" : initData[3]);
            } else {
                // Fields 0, 2 and 3 are phone, token and name; fields 1 and 4 are placeholders and
                // are skipped. The word "null" is turned back into an empty string.
                user.setPhoneMob("null".equals(infoArray[0]) ? "" : infoArray[0]);
                user.setToken("null".equals(infoArray[2]) ? "" : infoArray[2]);
                user.setName("null".equals(infoArray[3]) ? "" : infoArray[3]);
            }

            // A user is only returned when a usable token was saved, because a user without a
            // token cannot be restored as logged in.
            if (TextUtils.isEmpty(user.getToken()) || user.getToken().equals("null")){
                user = null;
            }
        }
        return user;
    }

    /**
     * 检查登录状态,为否时跳转login页
     * @param context
     * @return
     */
    public static boolean checkLogin(Context context){
        // When logged out this opens the login screen itself as a side effect, so callers only
        // need to stop their action on false.
        if (!UserCentral.getInstance().isLogin()){
            LoginActivity.toLoginNormal(context);
            return false;
        }else{
            return true;
        }
    }

    public static Point getDrawableSize(Context context,int resId){
        Point point=new Point();
        Drawable drawable= UCommUtil.getDrawable(context,resId);
        // Intrinsic sizes are in pixels for the device density; a drawable with no intrinsic size
        // reports -1.
        point.x=drawable.getIntrinsicWidth();
        point.y=drawable.getIntrinsicHeight();
        return point;
    }

    /**
     * 获取statusbar,模拟器
     * @param activity
     * @param color  颜色id
     * @return
     */
    public static View createStatusView(Context activity, int color) {
        // 获得状态栏高度
        int statusBarHeight = getStatusbarHeight(activity);
        // 绘制一个和状态栏一样高的矩形
        View statusView = new View(activity);
        // The view fills the width and takes the status bar's height, so adding it at the top of a
        // vertical LinearLayout pads content below the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        // The color argument is a color resource id, not a color value, and is resolved through
        // ContextCompat.
        statusView.setBackgroundColor(ContextCompat.getColor(activity, color));
        return statusView;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusbarHeight(Context activity) {
        if (mStatusbarHeight == -1) {
            // The height comes from the platform dimen "status_bar_height" in the android package;
            // it is read once and cached for the rest of the process.
            int resourceId = activity.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            mStatusbarHeight = activity.getResources().getDimensionPixelSize(
                    resourceId);
        }
        return mStatusbarHeight;
    }

    public static int getToolbarHeight(Context activity){

        if (mToolbarHeight == -1){
            // The action bar size is read from the context's theme attribute; if the theme does
            // not define it, the default 0 is stored.
            TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
            mToolbarHeight = (int) styledAttributes.getDimension(0, 0);
            // The TypedArray must be recycled after reading, because these arrays come from a
            // shared pool.
            styledAttributes.recycle();
        }

        return  mToolbarHeight;
    }

    /**
     * 判断app是否有新版本
     *
     * @param packageName
     * @param newVerCode
     * @return
     */

    public static boolean appIsUpdata(Context activity,String packageName,int newVerCode){
        boolean bo = false;
        // Every installed package is scanned. The method returns true only when the package is
        // installed and newVerCode is greater than its installed version code; a package that is
        // not installed gives false.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals(packageName) && newVerCode>packageInfo.versionCode){
                bo = true;
                break;
            }
        }
        return bo;
    }

    /**
     * 设置标签上的时间 ==> 刚刚 xx分钟前 今天H:mm 昨天H:mm M月d日 yyyy年M月d日 --> 转换后
     *
     * @param tvTime
     * @param savetime
     */
    public static void setTime(final TextView tvTime,final String savetime){
        // savetime is a Unix time in seconds given as a decimal string, and the current time is
        // converted to seconds to match it.
        long currentTime = System.currentTimeMillis()/1000;
        long cudiftime = currentTime - Long.valueOf(savetime);
        // Under 60 seconds shows "just now". Under an hour shows whole minutes, truncated, so a
        // difference of 150 seconds gives 150/60 = 2 minutes ago.
        if(cudiftime<60)
        {
            tvTime.setText("刚刚");
        }else if(cudiftime<60*60)
        {
            String time = cudiftime/60+"分钟";
            tvTime.setText(time+"前");
        }else{
            // Appending "000" to the seconds string turns it into milliseconds for Date, the same
            // as multiplying by 1000.
            Date date = new Date(Long.valueOf(savetime+"000"));
            //取时间
            Calendar gameTime = Calendar.getInstance();
            gameTime.setTime(date);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date(System.currentTimeMillis()));

            GMLog.d(TAG,now.get(Calendar.DAY_OF_MONTH)+"");
            GMLog.d(TAG,gameTime.get(Calendar.DAY_OF_MONTH)+"");

            // Comparison goes by calendar fields, from largest to smallest. A different year shows
            // the full date. A later month, or a day of month more than one back, shows the month
            // and day. A day of month exactly one back shows "yesterday" plus the time, and
            // anything else shows "today" plus the time.
            if((now.get(Calendar.YEAR)-gameTime.get(Calendar.YEAR))!=0){
                tvTime.setText(UCommUtil.DateFormat(savetime,"yyyy年M月d日"));
            } else if((now.get(Calendar.MONTH)-gameTime.get(Calendar.MONTH))>0){
                tvTime.setText(UCommUtil.DateFormat(savetime,"M月d日"));
            }else if((now.get(Calendar.DAY_OF_MONTH)-gameTime.get(Calendar.DAY_OF_MONTH))>1){
                tvTime.setText(UCommUtil.DateFormat(savetime,"M月d日"));
            }else if((now.get(Calendar.DAY_OF_MONTH)-gameTime.get(Calendar.DAY_OF_MONTH))==1){
                tvTime.setText("昨天"+UCommUtil.DateFormat(savetime,"H:mm"));
            }else{
                tvTime.setText("今天"+UCommUtil.DateFormat(savetime,"H:mm"));
            }
        }
    }

    public static List<PackageInfo> getPackageInfoAll(Context context){
        // Flags 0 asks for basic package info only, which includes the package name and version
        // code used by the checks below.
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static PackageInfo getPackageInfo(Context context,String Packagesname){
        // An empty or null name, or no match among installed packages, gives null.
        if (!TextUtils.isEmpty(Packagesname)){
            List<PackageInfo>  list1=getPackageInfoAll(context);
            for (PackageInfo info:list1){
                if (Packagesname.equals(info.packageName)){
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 根据包名判断apk是否安装
     * @param Packagesname　游戏包名
     * @return
     */
    public static boolean ApkIsInstall(Context context,String Packagesname){
        // A linear scan over all installed packages, with the same matching rule as getPackageInfo
        // but returning a boolean.
        if (!TextUtils.isEmpty(Packagesname)){
            List<PackageInfo>  list1=getPackageInfoAll(context);
            for (PackageInfo info:list1){
                if (Packagesname.equals(info.packageName)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断apk是否需要更新
     * @param Packagesname
     * @param newVerCode
     * @return
     */
    public static boolean ApkIsUpdate(Context context,String Packagesname,int newVerCode){
        boolean b=false;

        // An empty name is logged and treated as no update needed.
        if(TextUtils.isEmpty(Packagesname)){
            GMLog.w(TAG,"packagesname is null !!!");
            return b;
        }

        if (!TextUtils.isEmpty(Packagesname)){
            List<PackageInfo>  list1=getPackageInfoAll(context);
            for (PackageInfo info:list1){
                // The scan stops at the first matching package. It returns true only if newVerCode
                // is strictly greater than the installed version code; an equal or older code, or
                // a package that is not installed, gives false.
                if (Packagesname.equals(info.packageName)){
                    if (newVerCode>info.versionCode){
                        return true;
                    }
                    return b;
                }
            }
        }

        return b;
    }

    /**
     * 获取手机唯一标识
     * @param context
     * @return
     */
    public static String getGuid(Context context){
        // The id is computed once and stored in shared preferences under "device_unique_id", so
        // later calls return the same value even if the inputs change.
        String guid=SharedPreferencesUtil.getString(context,"device_unique_id",null);
        if (guid==null){
            // Prefixing "" turns a null device id or Android ID into the string "null", so
            // hashCode below never throws.
            final String tmDevice = "" + DeviceInfo.getDeviceId(context);
            final String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The UUID's high 64 bits are the Android ID hash, sign-extended from int to long. Its
            // low 64 bits are the device id hash shifted into the upper 32 bits, which leaves the
            // lowest 32 bits zero.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
            guid = deviceUuid.toString();
            SharedPreferencesUtil.saveString(context,"device_unique_id",guid);
        }
        return guid;
    }
}
