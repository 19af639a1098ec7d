/*
 * Lets the user edit their profile and sends the changes to the server. initData fills nickname,
 * sex, birthday, region and account from the cached user info and loads the avatar as a circle.
 * Rows open a sex list, a date picker, or the address and real-name screens. Their results come
 * back through onActivityResult, as do photos picked through the avatar dialog. Saving posts the
 * text fields and, when a new photo was picked, compresses and uploads it too. Each finished
 * request reports to saveSuccAndFinish, which closes the screen and broadcasts once the expected
 * number of completions is reached.
 */
package com.gm88.game.ui.set;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.dialog.ChangeAvatarDialog;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用户信息编辑页面
 */
public class SetEditinfoActivity extends BaseTitleActivity {

    @BindView(R.id.txt_account)
    TextView mTxtAccount;

    @BindView(R.id.txt_realname)
    TextView mTxtRealName;

    @BindView(R.id.txt_sex)
    TextView mTxtSexView;

    @BindView(R.id.txt_birthday)
    TextView birthday;

    @BindView(R.id.edt_nickname)
    EditText mEdtNickname;

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;

    /**
     * Disabled once the user has both an ID name and an ID number, so the real-name screen cannot
     * be opened again.
     */
    @BindView(R.id.layout_set_realname)
    View mViewRealName;

    @BindView(R.id.txt_address)
    TextView mTxtAddress;

    /**
     * Created on the first save that has a photo, and shown while that photo is compressed and
     * uploaded.
     */
    private ProgressDialog mProgress;

    //头像上传的路径
    private String mAvatarPath;

    //头像dialog
    private ChangeAvatarDialog mAvatarDialog;

    /**
     * Natural size of the placeholder avatar drawable. It sets the load size and the circle
     * diameter, and initData and onActivityResult each compute it when it is still null.
     */
    private Point mAvatarPoint;

    /**
     * Completions counted for the current save; doSaveUserInfo resets it and saveSuccAndFinish
     * increments it.
     */
    private int mSuccCount = 0;


    public static final int SETCITY = 0x01;

    public static Handler handler;

    /**
     * Results for codes 0 and 1 reach the last branch of onActivityResult, where they are read as
     * a new avatar photo.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0;

    public static final int REQUEST_CODE_FROM_PHOTO = 1;

    public static final int REQUEST_CODE_EDIT_ADDRESS = 2;

    public static final int REQUEST_CODE_EDID_REALNAME = 3;

    /**
     * Starts the editor with no extras; it reads everything from the cached user info.
     */
    public static void toSetEditInfoActivity(Context context){
        Intent intent = new Intent(context,SetEditinfoActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData(){
        // The user info is used without a null check, so a user must be cached before this screen
        // opens.
        BnUserInfo user = UserCentral.getInstance().getUserInfo();

        if(mAvatarPoint == null){
            mAvatarPoint = ULocalUtil.getDrawableSize(this,R.drawable.set_edit_avatar);
        }

        // Glide hands the sized bitmap to this target, which crops it to a circle the width of the
        // placeholder before showing it.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if(resource != null){
                    Bitmap bitmap = U_ImageUtil.getCircleBitmap(mAvatarPoint.x,resource);
                    mImgAvatar.setImageBitmap(bitmap);
                }
            }
        };

        Glide.with(this).load(user.getAvatar())
                .asBitmap()
                .placeholder(R.drawable.set_edit_avatar)
                .override(mAvatarPoint.x,mAvatarPoint.y)
                .centerCrop()
                .into(target);

        mTxtSexView.setText(user.getSex());
        birthday.setText(user.getBirthday());
        mEdtNickname.setText(user.getName());
        // Puts the cursor after the loaded nickname.
        mEdtNickname.setSelection(user.getName().length());
        mTxtAddress.setText(user.getRegions());
        mTxtAccount.setText(user.getUid());
        // Both ID fields must be non-empty for the user to count as verified; if either is empty
        // the row stays clickable.
        if(!TextUtils.isEmpty(user.getIdName()) && !TextUtils.isEmpty(user.getIdNumber())){
            mTxtRealName.setText(R.string.realname_already);
            mViewRealName.setEnabled(false);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.set_edit_userinfo;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.set_edit);
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitleRight(R.string.save);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        UStatisticsUtil.onEvent(SetEditinfoActivity.this,"SAVE_MODIFYDATA_CLICK");
        doSaveUserInfo();
    }

    @OnClick(R.id.img_avatar)
    void onClickAvatar(){
        if(mAvatarDialog == null){
            mAvatarDialog = new ChangeAvatarDialog(this);
        }
        mAvatarDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The address screen returns RESULT_OK on save. The new region is then read back from the
        // cached user info, not from the result intent.
        if(requestCode == SetEditinfoActivity.REQUEST_CODE_EDIT_ADDRESS){

            if(resultCode == RESULT_OK){
                mTxtAddress.setText(UserCentral.getInstance().getUserInfo().getRegions());
            }

        }else if(requestCode == SetEditinfoActivity.REQUEST_CODE_EDID_REALNAME){

            GMLog.d(TAG,"onActivityresult ... realname.....");
            // Real-name results are checked whatever the result code, because the verified state
            // is read from the cached user info.
            BnUserInfo user = UserCentral.getInstance().getUserInfo();
            if(!TextUtils.isEmpty(user.getIdName()) && !TextUtils.isEmpty(user.getIdNumber())){
                mTxtRealName.setText(R.string.realname_already);
                mViewRealName.setEnabled(false);
            }

        }else{

            // Any other request code is an avatar result, and the dialog is dismissed even when
            // the pick was cancelled.
            if(mAvatarDialog != null){
                mAvatarDialog.dismiss();
            }

            if(resultCode == RESULT_OK){

                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(resource != null){
                            Bitmap bitmap = U_ImageUtil.getCircleBitmap(mAvatarPoint.x,resource);
                            mImgAvatar.setImageBitmap(bitmap);
                        }
                    }
                };

                if(mAvatarPoint == null){
                    mAvatarPoint= ULocalUtil.getDrawableSize(this,R.drawable.set_edit_avatar);
                }

                switch (requestCode){
                    case REQUEST_CODE_TAKE_PHOTO:

                        // The camera photo is read from a fixed file in the root of external
                        // storage, and only if that file exists.
                        File tempFile = new File(Environment.getExternalStorageDirectory(),"gmTemp.jpg");
                        if(tempFile.exists()){
                            // Caches are skipped because each new photo reuses the same file path,
                            // so a cached bitmap could show the previous photo.
                            Glide.with(this).load(tempFile)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过磁盘缓存
                                    .skipMemoryCache(true)
                                    .into(target);
                            mAvatarPath = tempFile.getAbsolutePath();
                        }

                        break;
                    case REQUEST_CODE_FROM_PHOTO:

                        if(data != null){
                            // The gallery returns a content URI, which is turned into a file path
                            // through the MediaStore data column so the upload can read the file.
                            Uri selectedImage = data.getData();
                            String[] filePathColumn = { MediaStore.Images.Media.DATA };
                            Cursor cursor = getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            // A null cursor, an empty result or a missing data column breaks out
                            // of the switch and leaves the previous avatar path in place.
                            if (cursor == null){
                                GMLog.d(TAG,"读取照片出现问题");
                                break;
                            }
                            if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
                                GMLog.d(TAG,"读取照片出现问题");
                                cursor.close();
                                break;
                            }

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);

                            Glide.with(this).load(picturePath)
                                    .asBitmap()
                                    .into(target);

                            cursor.close();

                            // Recording the path means the next save expects two completions.
                            mAvatarPath = picturePath;
                        }


                        break;
                }

           }

        }

    }



    @OnClick(R.id.layout_set_sex)
    void onClickSetSex(View view){
        // The chosen entry's text is shown as is and later sent as the sex value.
        String[] sexArr = getResources().getStringArray(R.array.sex_array);
        new AlertDialog.Builder(this)
                .setItems(sexArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        mTxtSexView.setText(sexArr[which]);
                    }
                }).show();
    }

    /**
     * 设定出生年月
     * @param view
     */
    @OnClick(R.id.layout_set_birthday)
    void onClickSetBirthday(View view){
        String birthdayTime = birthday.getText().toString();

        //如果请求的birthday为空的话，以当前日期为显示
        if(UCommUtil.isStrEmpty(birthdayTime)){
            birthdayTime = UCommUtil.DateFormat(System.currentTimeMillis(),"yyyy-MM-dd");
        }
        // Expects year, month and day separated by dashes. DatePickerDialog counts months from
        // zero, so the month is reduced by one. For 1990-05-07 the picker opens at 1990, month
        // index 4, day 7, and picking that date writes back 1990-5-7 with no zero padding.
        String[] datestrs = birthdayTime.split("-");
        DatePickerDialog deldialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                GMLog.d(TAG,"你选择了"+year+"年"+(month+1)+"月"+dayOfMonth+"日");
                birthday.setText(year+"-"+(month+1)+"-"+dayOfMonth);
            }
        }, Integer.valueOf(datestrs[0]), Integer.valueOf(datestrs[1])-1, Integer.valueOf(datestrs[2]));
        deldialog.show();
    }

    @OnClick(R.id.layout_set_address)
    void onClickAddress(View view){
        Intent intent = new Intent(this,SetAddressActivity.class);
        // Opened for a result so the region text can be refreshed when the address screen saves.
        startActivityForResult(intent,REQUEST_CODE_EDIT_ADDRESS);
    }

    @OnClick(R.id.layout_set_realname)
    void onClickRealname(View view){

        Intent intent = new Intent(this,SetRealNameActivity.class);
        // Opened for a result so the verified state is checked again on return.
        startActivityForResult(intent,REQUEST_CODE_EDID_REALNAME);

    }





    private void doSaveUserInfo(){
        // Each save starts from zero completions.
        mSuccCount = 0;
        Map<String,String> parameter = new HashMap<>();
        parameter.put("user_name",mEdtNickname.getText().toString());
        parameter.put("sex",mTxtSexView.getText().toString());
        parameter.put("birthday",birthday.getText().toString());

        UserCentral.getInstance().saveUserInfoToServer(parameter, new iLoadCallBack() {
            @Override
            public void onLoadDataSucc(Object data, Object... args) {
                // The expected count is 1 with no new photo and 2 with one, because the upload
                // also reports a completion.
                saveSuccAndFinish(TextUtils.isEmpty(mAvatarPath) ? 1 : 2);
            }

            @Override
            public void onLoadDataEmpty() {

            }

            @Override
            public void onLoadFailed(String errorInfo) {
                ToastHelper.toast(SetEditinfoActivity.this,errorInfo);
            }

            @Override
            public void onNetworkError() {
                ToastHelper.toast(SetEditinfoActivity.this,"networkd is wrong");
            }
        });

        //上传头像信息
        if(!TextUtils.isEmpty(mAvatarPath)){
            // The progress dialog is built before compression starts, since the compress and
            // upload callbacks show and dismiss it.
            if(mProgress == null){
                mProgress = new ProgressDialog(this);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            File avatarFile = new File(mAvatarPath);
            // Luban compresses the photo first, and only the compressed file is uploaded.
            Luban.with(this)
                    .load(avatarFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            mProgress.show();
                        }

                        @Override
                        public void onSuccess(File file) {

                            GMLog.d(TAG,"file size after:" + file.length());

                            // The upload parameters carry the token, the method name system.upimg
                            // and the type avatar; the photo file is sent alongside them.
                            Map<String,String> params = ULocalUtil.buildParamsWithToken("system.upimg");
                            params.put("type","avatar");
                            HttpInvoker invoker = new HttpInvoker();
                            invoker.uploadImg("https://m.gamehub.example/gateway/index.php/",params,file.getAbsolutePath(), new HttpInvoker.OnResponsetListener() {
                                @Override
                                public void OnResponse(String result) {
                                    GMLog.d(TAG,"result:"+result);
                                    if(mProgress != null){
                                        mProgress.dismiss();
                                    }
                                    // Any response counts as the upload completing; the result
                                    // text is only logged.
                                    saveSuccAndFinish(2);
                                }

                                @Override
                                public void onNetworkError() {
                                    // A network error leaves the count below 2, so the screen
                                    // stays open, even though the profile text may already be
                                    // saved.
                                    GMLog.d(TAG, "upload avatar failed, please check you network!!!");
                                    if(mProgress != null){
                                        mProgress.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            GMLog.d(TAG,"luban onError-------",e);
                           // A compression failure also leaves the count short and keeps the
                           // screen open.
                           mProgress.dismiss();
                           ToastHelper.toast(SetEditinfoActivity.this,"upload avatar failed");
                        }
                    }).launch();

        }

    }

    private void saveSuccAndFinish(int count){
        // Locking makes the increment and the comparison one step, so two completions that arrive
        // together cannot both miss or both pass the threshold. With a photo, the first completion
        // makes the count 1, below 2. The second makes it 2 and finishes the screen.
        synchronized (this){
            mSuccCount++;

            if(mSuccCount >= count){

                finish();

                // Receivers of this action learn that the profile was edited.
                sendBroadcast(new Intent("com.gm88.game.userinfo.edit"));

            }
        }

    }

}
