/*
 * Shows a notice whose HTML content is given to the constructor. Setup renders that HTML in a
 * WebView with a transparent background, styles the title and lets the close icon dismiss the
 * dialog. The layout is chosen from the orientation stored in the session.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldeno.base.BaseDialog;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.TextMuuUtils;

public class NoticeDialog extends BaseDialog implements View.OnClickListener {
    private WebView noticeTv;
    private ImageView close;
    private String noticeContent;
    private TextView noticeTitle;
    private ConstraintLayout noticeLayout;
    public NoticeDialog(Activity activity, String content) {
        super(activity, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "muu_notice_por_dialog" : "muu_notice_dialog");
        this.noticeContent = content;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        noticeTv = (WebView) getView("notice_content");
        close = (ImageView) getView("notice_close");
        noticeTitle = (TextView) getView("notice_title");
        noticeLayout = (ConstraintLayout) getView("notice_dialog_layout");
        close.setOnClickListener(this);

        // Colour 0 plus zero alpha makes the WebView transparent, so the dialog's own background
        // shows through.
        noticeTv.setBackgroundColor(0);
        noticeTv.getBackground().setAlpha(0);
        // With no base URL, the content is rendered as UTF-8 HTML and relative links have nothing
        // to resolve against.
        noticeTv.loadDataWithBaseURL(null, noticeContent, "text/html",  "utf-8", null);
        TextMuuUtils.setTextViewStyles(noticeTitle);

    }

    @Override
    public void onClick(View v) {
        if(v == close){
            dismiss();
        }
    }
}
