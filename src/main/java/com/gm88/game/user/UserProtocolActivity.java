/*
 * A static screen that shows the user protocol layout under a title bar whose back icon closes it.
 */
package com.gm88.game.user;

import android.view.View;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;

public class UserProtocolActivity extends BaseTitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.user_protocol;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.user_protocol);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }
}
