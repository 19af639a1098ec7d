package com.gm88.game.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the main screen's MVP tabs. The view of getLayoutId() is inflated, bound with
 * ButterKnife and handed to init() once; subclasses create mPresenter there.
 */
public abstract class BaseFragment<P extends IPersenter> extends Fragment {
    public final String TAG = getClass().getName();

    protected P mPresenter;

    private View mRootView;
    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the pager destroys and recreates the view, so binding and
        // init() run once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
            init();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
