package xh.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.base.tool.XHDialogSetHelper;

public class XhBaseDialog extends Dialog {

    protected Activity mActivity;

    public XhBaseDialog(Activity context, String layoutName) {
        super(context, ResourcesUtil.getStyleId(context, XhString.decrypt("","")));
        setCancelable(false);
        mActivity = context;
        setContentView(ResourcesUtil.getLayoutId(layoutName));
    }

    public XhBaseDialog(Activity context, String styleName, String layoutName) {
        super(context, ResourcesUtil.getStyleId(context, styleName));
        mActivity = context;
        setContentView(ResourcesUtil.getLayoutId(layoutName));
    }

    protected <T extends View> T findViewByIdName(String name) {
        return findViewById(ResourcesUtil.getId(name));
    }

    /**
     * @param name view的名称
     * @param resName string.xml的key
     */
    protected <T extends View> T translateTextFromIdName(String name, String resName) {
        return setTextFromIdName(name, LanguageHelper.getInstance().getString(resName));
    }

    /**
     * 按view名称的后缀设置文本或提示
     */
    protected <T extends View> T setTextFromIdName(String name, String str) {
        View view = findViewByIdName(name);
        if (name.endsWith(XhString.decrypt("",""))) {
            ((TextView) view).setText(str);
        } else if (name.endsWith(XhString.decrypt("",""))) {
            ((EditText) view).setHint(str);
        } else if (name.endsWith(XhString.decrypt("","")) || name.endsWith(XhString.decrypt("",""))) {
            ((Button) view).setText(str);
        }
        return (T) view;
    }

    protected void toastFormKey(String key) {
        ToastUtil.showResStr(key);
    }


    @Override
    public void show() {
        super.show();
        XHDialogSetHelper.getInstance().getBaseDialogSet().add(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        XHDialogSetHelper.getInstance().getBaseDialogSet().remove(this);
    }
}
