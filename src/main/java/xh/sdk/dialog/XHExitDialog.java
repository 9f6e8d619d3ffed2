/*
 * Shows the exit-game dialog. The constructor builds the base dialog and resolves three views by
 * name. One view gets no listener, one only closes the dialog, and one publishes event code 15
 * through SDKEventPublisher and then closes it.
 */
package xh.sdk.dialog;

import android.app.Activity;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;

/**
 * 退出游戏弹窗及逻辑
 */
public class XHExitDialog extends XhBaseDialog {

    public XHExitDialog(Activity context) {
        super(context, XhString.decrypt(new byte[]{}, new byte[]{}));
        // The returned view is discarded, so this element gets its text but no click handling.
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        //关闭弹窗
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}))
                .setOnClickListener(v -> {
                    dismiss();
                });

        //退出按钮
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}))
                .setOnClickListener(v -> {
                    //退出游戏
                    SDKEventPublisher.getInstance().publish(15);
                    // The publish call comes before dismiss, so the event is sent while this
                    // dialog is still showing.
                    dismiss();
                });


    }


}
