package com.gm88.game.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.gm88.game.utils.RxUtils;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * Base of the presenters that follow a view's lifecycle: once added as its observer, the owner is
 * kept from ON_CREATE, and bindLifecycle() ends a subscription when that lifecycle ends.
 */
public abstract class BasePresenter implements IPersenter {

    protected LifecycleOwner mLifecycleOwner;

    /**
     * Used as .as(bindLifecycle()); needs the owner, so it is called after ON_CREATE.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxUtils.bindLifecycle(mLifecycleOwner);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onLifecycleChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
    }
}
