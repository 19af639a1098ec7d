/*
 * Edits the user's shipping contact: contact name, phone, region and street address. On creation
 * it starts the presenter loading and fills the fields from the cached user info. The region row
 * opens the presenter's picker, which writes its choice into the area text. The save action in the
 * title bar sends the four values to the server. On success it returns RESULT_OK and closes, and
 * the profile editor takes that result as the signal to refresh its region text.
 */
package com.gm88.game.ui.set;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.set.presenter.SetAddressPresenter;
import com.gm88.game.ui.user.UserCentral;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.U_KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

public class SetAddressActivity extends BaseTitleActivity {

    @BindView(R.id.edt_name)
    EditText mEdtContactName;

    @BindView(R.id.edt_phone)
    EditText mEdtContactPhone;

    @BindView(R.id.txt_area)
    TextView mTxtArea;

    @BindView(R.id.edt_address)
    EditText mEdtAddress;

    /**
     * Created and started in onCreate, before the region row can open its picker.
     */
    private SetAddressPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SetAddressPresenter();
        mPresenter.startLoad();
        init();
    }

    private void init() {

        // When no user info is cached, all four fields keep the text the layout gives them.
        BnUserInfo userInfo = UserCentral.getInstance().getUserInfo();

        if(userInfo != null){

            mEdtContactName.setText(userInfo.getContactPerson());
            mEdtContactPhone.setText(userInfo.getContactPhone());
            mTxtArea.setText(userInfo.getRegions());
            mEdtAddress.setText(userInfo.getAddress());

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.set_address;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.set_edti_address);
        setTitleRight(R.string.save);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

        // The server keys differ from the view names: linkman, tel, regions and address. The
        // region is sent as whatever text the picker last wrote.
        Map<String,String> params = new HashMap<>();
        params.put("linkman",mEdtContactName.getText().toString());
        params.put("tel",mEdtContactPhone.getText().toString());
        params.put("regions",mTxtArea.getText().toString());
        params.put("address",mEdtAddress.getText().toString());

        UserCentral.getInstance().saveUserInfoToServer(params, new iLoadCallBack() {
            @Override
            public void onLoadDataSucc(Object data, Object... args) {

                // Posting to the UI thread lets the callback arrive on any thread before setResult
                // and finish run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onLoadDataEmpty() {

            }

            @Override
            public void onLoadFailed(String errorInfo) {

                ToastHelper.toast(SetAddressActivity.this,errorInfo);

            }

            @Override
            public void onNetworkError() {

                ToastHelper.toast(SetAddressActivity.this,"network is wrong");

            }
        });
    }

    @OnClick({R.id.layout_set_regions})
    void onClickRegions(View view){

        // Hides the keyboard first so it does not cover the picker.
        U_KeyboardUtils.hideSoftInput(this);
        mPresenter.showAreaPicker(this, new SetAddressPresenter.onPickSelectListener() {
            @Override
            public void onSelect(String regions) {
                GMLog.d(TAG,"regiions:"+regions);
                mTxtArea.setText(regions);
            }
        });

    }

}
