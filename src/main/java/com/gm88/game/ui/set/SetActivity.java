/*
 * Runs the settings screen: rows for account, phone binding, password, cache, update check, QQ
 * group, about and logout. Each onResume reads the current user from UserCentral and shows or
 * hides the user rows, and the @OnClick handlers react to taps on the rows. The cache size is the
 * sum of a recursive walk over the internal and external cache directories. Clearing the cache
 * deletes files on a background thread and then returns to the UI thread to show the new size. The
 * time field pairs each onResume with the next onPause, so the screen's hold time can be reported.
 */
package com.gm88.game.ui.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.config.Const;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.user.ForgetPasswActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.utils.UpdateManager;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;

import java.io.File;

/**
 * 设置页面: account, phone binding, password, cache, update, about and logout.
 */
public class SetActivity extends BaseTitleActivity {

    @BindView(R.id.layout_set_account)
    View mViewAccount;
    @BindView(R.id.txt_phone_bind_tip)
    TextView mTxtPhoneTip;
    @BindView(R.id.txt_bind_phone)
    TextView mTxtBindPhone;
    @BindView(R.id.txt_versions)
    TextView mTxtVersion;
    @BindView(R.id.txt_account)
    TextView mTxtUid;
    @BindView(R.id.txt_cache_size)
    TextView mTxtCacheSize;
    @BindView(R.id.txt_name)
    TextView mTxtUserName;
    @BindView(R.id.layout_bind_phone)
    View mViewBindPhone;
    @BindView(R.id.img_bindphone_toright)
    View mImgPhoneBindSign;
    @BindView(R.id.txt_btn_logout)
    View mViewExit;

    /**
     * Set in onResume; onPause reports the milliseconds since then, e.g. resumed at 10000 and
     * paused at 25000 reports 15000.
     */
    private long time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must already be bound by
        // then.
        mTxtVersion.setText(UCommUtil.getVersionName(this));
        // Walks both cache directories on the main thread; after this the size is recomputed only
        // when the cache is cleared.
        showCacheSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.set;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.set_title);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return, so a phone bound meanwhile shows at once.
        showUserInfo();
        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "SET_P_LOADED");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UStatisticsUtil.onEvent(this, "SET_P_HOLDTIME", System.currentTimeMillis() - time);
    }

    /**
     * Logged out: the account, phone and logout rows are hidden. Logged in without a phone: the
     * phone row shows the bind tip and its arrow, and opens the bind screen.
     */
    private void showUserInfo() {
        BnUserInfo user = UserCentral.getInstance().getUserInfo();
        // A single visibility value is shared by the three user rows: GONE with no user, VISIBLE
        // otherwise.
        int loggedIn = user == null ? View.GONE : View.VISIBLE;
        mViewAccount.setVisibility(loggedIn);
        mViewBindPhone.setVisibility(loggedIn);
        mViewExit.setVisibility(loggedIn);
        if (user == null) {
            return;
        }
        mTxtUid.setText(user.getUid());
        mTxtUserName.setText(user.getName());
        // A null or empty phone number counts as not bound.
        boolean bound = !TextUtils.isEmpty(user.getPhoneMob());
        if (bound) {
            mTxtBindPhone.setText(user.getPhoneMob());
        } else {
            mTxtBindPhone.setText(R.string.set_phone_not_bind);
        }
        // The tip and arrow show only in the case where onClickBindPhone actually opens the bind
        // screen.
        mTxtPhoneTip.setVisibility(bound ? View.GONE : View.VISIBLE);
        mImgPhoneBindSign.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.layout_bind_phone)
    void onClickBindPhone(View view) {
        // A bound phone cannot be changed here.
        BnUserInfo user = UserCentral.getInstance().getUserInfo();
        // With no user the row is hidden, and this check also makes a tap do nothing.
        if (user != null && TextUtils.isEmpty(user.getPhoneMob())) {
            startActivity(new Intent(this, SetPhoneBindActivity.class));
        }
    }

    @OnClick(R.id.txt_btn_logout)
    void onClickLogout(View view) {
        UStatisticsUtil.onEvent(this, "LOGOUT_CLICK");
        // Logout runs before the broadcast, so anything the broadcast triggers already reads the
        // logged-out state.
        UserCentral.getInstance().logout();
        // FragmentUser reloads its logged-out state on this broadcast.
        sendBroadcast(new Intent("com.gm88.game.logout.succ"));
        finish();
    }

    @OnClick(R.id.layout_set_about)
    void onClickSetAbout(View view) {
        UStatisticsUtil.onEvent(this, "ABOUTGM_CLICK");
        // The message is the version name filled into a format string.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.set_version_with_params, UCommUtil.getVersionName(this)))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @OnClick(R.id.versions_updata)
    void onClickUpdate(View view) {
        // UpdateManager shows its dialog only when there is a newer version; otherwise it only
        // logs, so the user is told that the check runs.
        ToastHelper.toast(this, R.string.update_checking);
        UpdateManager.checkUpate(this);
    }

    @OnClick(R.id.layout_set_passw)
    void onClickSetPassw(View view) {
        UStatisticsUtil.onEvent(this, "MODIFYPWD_CLICK");
        Intent intent = new Intent(this, ForgetPasswActivity.class);
        intent.putExtra(ForgetPasswActivity.INTENT_TYPE, ForgetPasswActivity.MODIFYPWD);
        startActivity(intent);
    }

    @OnClick(R.id.layout_set_clearcache)
    void onClickClearCache(View view) {
        UStatisticsUtil.onEvent(this, "CLEARCACHE_CLICK");
        // Glide's clearMemory must run on the main thread, so it runs here before the worker
        // starts.
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk cache must be cleared off the main thread; it lives in the cache
                // dir, which is emptied afterwards together with the external cache dir.
                Glide.get(SetActivity.this).clearDiskCache();
                deleteContents(getCacheDir());
                deleteContents(getExternalCacheDir());
                // The size text and the toast touch views, so they go back to the UI thread once
                // deletion has finished.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCacheSize();
                        ToastHelper.toast(SetActivity.this, R.string.clear_cache_succ);
                    }
                });
            }
        }).start();
    }

    @OnClick(R.id.txt_add_qq_group)
    void onClickAddQQGroup(View view) {
        UStatisticsUtil.onEvent(this, "GMQQGROUP_CLICK");
        // Checks by package name whether QQ is installed, because the link below can only be
        // opened by QQ.
        if (!ULocalUtil.ApkIsInstall(this, "com.tencent.mobileqq")) {
            ToastHelper.toast(this, "您还没有安装QQ哦~");
            return;
        }
        // QQ's join-group link for the group's key
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + Const.QQ_GROUP_KEY))));
    }

    private void showCacheSize() {
        // getExternalCacheDir can return null; sizeOf counts a null directory as 0.
        long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        GMLog.d(TAG, "cache size:" + size);
        // Shows the byte count in a readable unit such as KB or MB.
        mTxtCacheSize.setText(Formatter.formatFileSize(this, size));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0. For example,
        // a directory holding a 300-byte file and a subdirectory with 200 bytes gives 500.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir but keeps dir itself.
     */
    private void deleteContents(File dir) {
        // Returns early for a null directory or one that cannot be listed.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first because File.delete fails on a directory that is not
            // empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // A failed delete is only logged; the leftover files count again in the next size.
            if (!child.delete()) {
                GMLog.d(TAG, "could not delete " + child);
            }
        }
    }
}
