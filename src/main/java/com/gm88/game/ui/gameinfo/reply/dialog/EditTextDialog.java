/*
 * Bottom-anchored comment input shown as a DialogFragment. onCreateView wires the send button,
 * onStart pins the window to the bottom without dimming and opens the keyboard, and onResume
 * stretches it to full width. Results go out through the onPopBack callback: onResult on a
 * logged-in send, and dismissBack whenever the fragment is destroyed. The hint and button-text
 * setters apply their change 100 ms later on the caller's looper, so the view fields must be set
 * by then.
 */
package com.gm88.game.ui.gameinfo.reply.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.jalravex.utils.U_KeyboardUtils;

/**
 * <p>
 * 评论dialog
 */

public class EditTextDialog extends DialogFragment {
    public final String TAG = getClass().getName();
    private EditText editText;
    private TextView commit;
    private onPopBack monPopBack;

    public interface onPopBack {
        /**
         * Receives the trimmed text left in the box when the fragment is destroyed; after a
         * successful send this is the empty string because the box is cleared first.
         */
        void dismissBack(String text);

        /**
         * Receives the trimmed text when a logged-in user taps send.
         */
        void onResult(String text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gameinfo_popup_edittext, container);
        editText = (EditText) view.findViewById(R.id.commit_edittext);
        commit = (TextView) view.findViewById(R.id.btn_comment);
        // A color value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen while the dialog stays
                // open with its text intact; a logged-in tap with no callback registered does
                // nothing.
                if (!UserCentral.getInstance().isLogin()) {
                    LoginActivity.toLoginNormal(getActivity());
                } else if (monPopBack != null) {
                    monPopBack.onResult(editText.getText().toString().trim());
                    // Clearing before dismiss means the later dismissBack from onDestroy gets ""
                    // rather than the text just sent.
                    editText.setText("");
                    dismiss();
                }

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of zero leaves the screen behind the input undimmed.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        window.setGravity(Gravity.BOTTOM);
        // The keyboard request runs 100 ms later and is guarded, because the fragment may be
        // detached or the view unset by the time it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText != null && getActivity() != null) {
                    U_KeyboardUtils.showSoftInput(getActivity(), editText);
                }
            }
        }, 100);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window gets full screen width and content height, and this is reapplied on every
        // resume.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        if (monPopBack != null) {
            // This runs on every destruction, including after a send, so the receiver gets either
            // the unsent draft or "".
            monPopBack.dismissBack(editText.getText().toString().trim());
        }
        // The activity is captured now because getActivity() can return null after the fragment is
        // destroyed, before the delayed runnable fires.
        final Activity activity = getActivity();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    U_KeyboardUtils.hideSoftInput(activity);
                }
            }
        }, 100);
        super.onDestroy();
    }

    /**
     * editText is assigned only in onCreateView, so it must exist when this runnable runs 100 ms
     * later on the looper of the thread that called setHint.
     */
    public void setHint(final int resid) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setHint(resid);
            }
        }, 100);
    }

    public void setHint(final String string) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setHint(string);
            }
        }, 100);
    }

    /**
     * The same 100 ms deferral as setHint, applied to the send button's label; commit is likewise
     * assigned only in onCreateView.
     */
    public void setBtnText(final int resid) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commit.setText(resid);
            }
        }, 100);
    }

    public void setBtnText(final String string) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commit.setText(string);
            }
        }, 100);
    }

    public void setMonPopBack(onPopBack monPopBack) {
        this.monPopBack = monPopBack;
    }
}
