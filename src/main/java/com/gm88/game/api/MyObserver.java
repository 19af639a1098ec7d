package com.gm88.game.api;

import com.gm88.game.utils.RxExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose failures arrive as RxExceptionHandle.ResponeThrowable with an error code
 * (RxExceptionHandle.ERROR). Subclasses give onNext and onError(ResponeThrowable).
 */
public abstract class MyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof RxExceptionHandle.ResponeThrowable
                ? (RxExceptionHandle.ResponeThrowable) e
                : RxExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onError(RxExceptionHandle.ResponeThrowable e);
}
