/*
 * Wraps request callbacks so that results reach handleSuccess or handleFailed only while the view
 * is attached and cancel() has not been called; after cancel() they go to onCanceled instead.
 */
package com.weldeno.http;

import com.weldeno.moduel.login.IViewOnAttach;

/**
 * 自带cancel功能的IRequestListener
 */
public abstract class CancelabelRequest<T> implements IRequestListener<T>, ICancelable {
    boolean cancel;
    IViewOnAttach view;

    public CancelabelRequest(IViewOnAttach view) {
        this.view = view;
    }

    @Override
    public void cancel() {
        this.cancel = true;
    }

    @Override
    public void success(T data) {
        // A detached view drops the result silently; this check runs before the cancel check, so
        // onCanceled is not called either.
        if (!view.isAttached()){
            return;
        }
        if (cancel) {
            onCanceled();
            return;
        }
        handleSuccess(data);
    }

    public abstract void handleSuccess(T data);

    @Override
    public void failed(int code, String msg) {
        if (!view.isAttached()){
            return;
        }
        if (cancel) {
            onCanceled();
            return;
        }
        handleFailed(code, msg);
    }

    public abstract void handleFailed(int code, String msg);

    /**
     * 取消时的回调
     */
    public abstract void onCanceled();
}
