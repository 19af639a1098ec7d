/*
 * Activity that shows the user protocol layout under a title bar with a back icon on its left.
 */
package com.gm88.game.user;

import android.view.View;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;

public class UserProtocol extends BaseTitleActivity {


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
    public void onTitleLeftClick(View v) {
        // Ends this activity on a left-title click.
        finish();
    }
}
