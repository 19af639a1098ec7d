package com.gm88.game.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the content view from getLayoutId() in onCreate, so subclasses
 * can find their views straight after super.onCreate().
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = this.getClass().getName();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
