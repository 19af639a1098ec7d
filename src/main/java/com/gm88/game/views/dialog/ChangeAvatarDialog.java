/*
 * Offers two ways to get a new avatar image: the camera or the gallery. Each is started for a
 * result on the host activity rather than on the dialog, with a request code from
 * SetEditinfoActivity so that activity can tell the two results apart. Cancel only closes the
 * sheet.
 */
package com.gm88.game.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gm88.game.R;
import com.gm88.game.ui.set.SetEditinfoActivity;
import com.jalravex.utils.GMLog;

import java.io.File;

/**
 * Bottom sheet of the profile editor: take a photo or pick one from the gallery. The result goes
 * to SetEditinfoActivity.onActivityResult, which also dismisses this dialog.
 */
public class ChangeAvatarDialog extends Dialog {

    private static final String TAG = ChangeAvatarDialog.class.getName();

    /**
     * The host activity; the pickers are launched through it because a Dialog has no result
     * callback of its own.
     */
    private Activity mActivity;

    public ChangeAvatarDialog(Activity activity) {
        super(activity, R.style.gm_dialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_avatar);
        // Binds the @OnClick methods below to views of the layout just set, so it has to run after
        // setContentView.
        ButterKnife.bind(this);
        // Full width along the bottom of the screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    @OnClick(R.id.txt_btn_take_photo)
    void onClickTakePhoto(View view) {
        // The camera writes to the file that SetEditinfoActivity reads back for this request code.
        File tempFile = new File(Environment.getExternalStorageDirectory(), "gmTemp.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startForResult(intent, SetEditinfoActivity.REQUEST_CODE_TAKE_PHOTO);
    }

    @OnClick(R.id.txt_btn_chose_photo)
    void onClickChosePhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startForResult(intent, SetEditinfoActivity.REQUEST_CODE_FROM_PHOTO);
    }

    @OnClick(R.id.txt_btn_cancel)
    void onClickCancel(View view) {
        dismiss();
    }

    /**
     * Launches through the host activity; when no installed app handles the intent, the failure is
     * logged with the intent's action and the sheet closes instead of the exception escaping.
     */
    private void startForResult(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            GMLog.e(TAG, "no app for " + intent.getAction(), e);
            dismiss();
        }
    }
}
