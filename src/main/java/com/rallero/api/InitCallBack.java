/*
 * Initialization callback for init completion, with a failure flag, and for update-dialog closing.
 */
package com.rallero.api;

/**
 * 初始化回调
 */
public interface InitCallBack {

    void initFinished(boolean failed);

    void updateDialogClosed();

}
