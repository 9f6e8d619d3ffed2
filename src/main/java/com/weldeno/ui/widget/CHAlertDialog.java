/*
 * A two-button alert dialog inflated through BaseDialog from a layout resolved by name. initDialog
 * looks up the title, content and both buttons by id name and makes both buttons dismiss by
 * default. The setters use those views, so they work only after initDialog has run.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;

public class CHAlertDialog extends BaseDialog {
	private TextView tvTitle;
	private TextView tvContent;
	
	private Button btnOk;
	private Button btnCancle;
	
	public CHAlertDialog(Activity context) {
		super(context, "ch_dialog_new_alert");
	}
	
	@Override
	protected void initDialog() {
		tvTitle = (TextView)getView("ch_dialog_alert_title");
		tvContent = (TextView)getView("ch_dialog_alert_tv_content");
		btnOk = (Button)getView("ch_dialog_alert_ok");
		btnCancle = (Button)getView("ch_dialog_alert_cancel");
		
		// This default dismiss listener is replaced, not added to, by any non-null listener given
		// to a setter, so that listener must call dismiss itself if the dialog should close.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public void setContent(String content) {
		tvContent.setText(content);
	}
	
	public void setOkButton(View.OnClickListener listener) {
		if (listener != null) {
			btnOk.setOnClickListener(listener);
		}
	}

	/**
	 * The label changes even when listener is null, and then the current click behaviour is kept.
	 */
	public void setOkButton(String name, View.OnClickListener listener) {
		btnOk.setText(name);
		
		if (listener != null) {
			btnOk.setOnClickListener(listener);
		}
	}
	
	public void setCancelButton(View.OnClickListener listener) {
		if (listener != null) {
			btnCancle.setOnClickListener(listener);
		}
	}
	
	public void setBtnCancelEnable(boolean b){
		btnCancle.setEnabled(b);
	}
	
	public void setCancelButton(String name, View.OnClickListener listener) {
		btnCancle.setText(name);
		
		if (listener != null) {
			btnCancle.setOnClickListener(listener);
		}
	}
}
