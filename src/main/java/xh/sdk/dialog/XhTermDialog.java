/*
 * Builds a dialog from a layout looked up by name, keeps a handle to its content text view for
 * callers to fill, and wires two views so that tapping either one closes the dialog.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.widget.TextView;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.constanst.XhString;

public class XhTermDialog extends XhBaseDialog {
  private final TextView			mContentTv;
  
  public XhTermDialog(Activity activity) {
    super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
    
    // Kept in a final field so that code outside the dialog can set or style the body text through
    // getContentTv after construction.
    mContentTv = (TextView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
    
    findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
    
    translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
  }
  
  public TextView getContentTv() {
    return mContentTv;
  }
  
  /**
   * The caller's title goes through translateTextFromIdName onto a view found by name.
   */
  public void setTitle(String title) {
    translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), title);
  }
}
