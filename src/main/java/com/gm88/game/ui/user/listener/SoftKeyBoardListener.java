package com.gm88.game.ui.user.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalravex.utils.GMLog;

import java.util.Map;
import java.util.HashMap;

/**
 * Tells an Activity when the soft keyboard opens or closes, from changes in the visible height of
 * its window's root view: a drop of more than MIN_KEYBOARD_HEIGHT px is a show, the same rise a
 * hide; the listener gets the height difference. One listener per Activity: setting a new one
 * replaces the old, and it is dropped when the Activity's window goes.
 */
public class SoftKeyBoardListener {

    private static final String TAG = SoftKeyBoardListener.class.getName();
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    /** The listener of each window's root view, dropped when that view leaves its window. */
    private static final Map<View, SoftKeyBoardListener> sListeners = new HashMap<>();

    private final View mRootView;
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onRootLayout();
        }
    };

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mVisibleHeight = visibleHeight();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        SoftKeyBoardListener old = sListeners.remove(root);
        if (old != null) {
            old.release();
        } else {
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    root.removeOnAttachStateChangeListener(this);
                    SoftKeyBoardListener current = sListeners.remove(root);
                    if (current != null) {
                        current.release();
                    }
                }
            });
        }
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.mListener = listener;
        sListeners.put(root, keyBoardListener);
    }

    private void release() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mListener = null;
    }

    private int visibleHeight() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    private void onRootLayout() {
        int height = visibleHeight();
        if (mVisibleHeight == 0) {
            mVisibleHeight = height;
            return;
        }
        int diff = mVisibleHeight - height;
        if (diff > MIN_KEYBOARD_HEIGHT) {
            GMLog.d(TAG, "keyboard shown, height " + diff);
            mVisibleHeight = height;
            if (mListener != null) {
                mListener.keyBoardShow(diff);
            }
        } else if (-diff > MIN_KEYBOARD_HEIGHT) {
            GMLog.d(TAG, "keyboard hidden, height " + (-diff));
            mVisibleHeight = height;
            if (mListener != null) {
                mListener.keyBoardHide(-diff);
            }
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
