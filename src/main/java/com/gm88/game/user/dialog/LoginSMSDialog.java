/*
 * Shows a dialog in the gm_dialog style whose content is inflated from the SMS login layout.
 */
package com.gm88.game.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gm88.game.R;

public class LoginSMSDialog extends Dialog {
    private Activity mContext;

    public LoginSMSDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The cast requires an Activity; any other Context type throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because no parent is given, the layout_ attributes on the layout's root are not applied.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_sms,
                null);
        setContentView(layout);
    }
}
