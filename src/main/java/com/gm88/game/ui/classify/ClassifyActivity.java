/*
 * Hosts FragmentClassify inside R.id.container of the classify layout, under a title bar whose
 * left back icon finishes the activity.
 */
package com.gm88.game.ui.classify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.ui.main.FragmentClassify;

public class ClassifyActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitAllowingStateLoss does not throw if the activity state was already saved, though
        // the swap may then be lost when the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,new FragmentClassify())
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.classify;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.classify);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }
}
