// Stand-in for the ImmersionBar library (not served by any registry here): only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive status bar for one activity. {@link #with(Activity)} gives the same instance for the same
 * activity until {@link #destroy()}; the setters only record, {@link #init()} applies them all to the
 * activity's window. Defaults: a transparent status bar with the content drawn under it, bars shown,
 * the content's root not fitting system windows, no keyboard handling.
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> sBars = new WeakHashMap<>();

    private final Activity mActivity;
    private int mStatusBarColor;
    private boolean mFitsSystemWindows;
    private BarHide mBarHide;
    private boolean mKeyboardEnable;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;
    private int mContentPaddingBottom;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = sBars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            sBars.put(activity, bar);
        }
        return bar;
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    /** Whether the first child of the content view keeps clear of the system bars (padding for them). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    /**
     * Whether the content keeps clear of the soft keyboard. With the bars hidden the window is not
     * resized for the keyboard, so the content view gets a bottom padding of the part the keyboard covers.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** Back to the defaults; the window changes on the next {@link #init()}. */
    public ImmersionBar reset() {
        mStatusBarColor = Color.TRANSPARENT;
        mFitsSystemWindows = false;
        mBarHide = null;
        mKeyboardEnable = false;
        return this;
    }

    /** Applies the recorded settings to the activity's window. */
    public void init() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mStatusBarColor);

        // The content is laid out under the status bar; a root that fits system windows pads itself.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mBarHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFitsSystemWindows);
            root.requestApplyInsets();
        }

        if (mKeyboardEnable && mKeyboardListener == null && content != null) {
            listenKeyboard(window, content);
        } else if (!mKeyboardEnable) {
            stopKeyboard();
        }
    }

    /** Undoes the keyboard handling and forgets this activity; call it from onDestroy. */
    public void destroy() {
        stopKeyboard();
        sBars.remove(mActivity);
    }

    private void listenKeyboard(Window window, final ViewGroup content) {
        final View decor = window.getDecorView();
        mContentPaddingBottom = content.getPaddingBottom();
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                // Whatever the window already gave up for the keyboard is not covered, so it is not padded.
                int covered = Math.max(0, location[1] + content.getHeight() - visible.bottom);
                int padding = mContentPaddingBottom + covered;
                if (content.getPaddingBottom() != padding) {
                    content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), padding);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    private void stopKeyboard() {
        if (mKeyboardListener == null) {
            return;
        }
        Window window = mActivity.getWindow();
        window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
        mKeyboardListener = null;
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), mContentPaddingBottom);
        }
    }
}
