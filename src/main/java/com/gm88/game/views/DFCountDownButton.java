/*
 * Turns a text view into a 60-second resend-style countdown button. startCount saves the current
 * text and background, switches to a disabled background, shows the remaining seconds once per
 * second, and restores everything when the time runs out. stopCount cancels early and restores the
 * saved text and background in the same way.
 */
package com.gm88.game.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.gm88.game.R;
import com.jalravex.utils.GMLog;

public class DFCountDownButton extends AppCompatTextView {

    private static final String TAG = DFCountDownButton.class.getName();

    private String mTempContent;
    private Drawable mTempDrawable;
    private CountDownTimer mTimer;

    private static final int COUNT_TIME = 60000;
    private static final int COUNT_INTERVAL = 1000;

    public DFCountDownButton(Context context) {
        super(context, null);
    }

    public DFCountDownButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void startCount() {

        // Saved on every start, and used by both onFinish and stopCount.
        mTempContent = this.getText().toString();
        mTempDrawable = this.getBackground();
        // The timer is created once and reused. Calling start again restarts the full 60 seconds.
        if (mTimer == null) {
            mTimer = new CountDownTimer(COUNT_TIME, COUNT_INTERVAL) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction: 59,400 ms left shows "59秒".
                    setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    setText(mTempContent);
                    setBackground(mTempDrawable);
                    setEnabled(true);
                }
            };
        }
        setBackgroundResource(R.drawable.bg_countdown_disable);
        setText("60秒");
        setEnabled(false);
        mTimer.start();

        GMLog.d(TAG,"start to count time ...");
    }

    public void stopCount() {
        GMLog.d(TAG,"stop count time ...");
        if (mTimer != null) {
            mTimer.cancel();
        }
        setText(mTempContent);
        setBackground(mTempDrawable);
        setEnabled(true);
    }
}
