/*
 * Shows an error dialog after order verification fails, with cancel and retry buttons that report
 * to an OnVerifyOrderClickListener. Neither button closes the dialog itself, so the listener
 * decides what happens next. The code and message passed to the constructor are only revealed, as
 * a toast, when the failure image is double-tapped.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.ViewUtil;

public class VerifyOrderErrorDialog extends BaseDialog implements View.OnClickListener{
	private TextView cancelTv;
	private TextView retryTv;
	private ImageView imageView;
	private OnVerifyOrderClickListener listener;
	private int errorCode;
	private String errorString;

	public interface OnVerifyOrderClickListener {
		void cancel();
		void retry();
	}

	public VerifyOrderErrorDialog(Activity activity, int code, String errorStr, OnVerifyOrderClickListener listener) {
		super(activity, "ch_verifyorder_error_dialog");
		this.listener = listener;
		this.errorCode = code;
		this.errorString = errorStr;
	}

	@Override
	protected void initDialog() {
		cancelTv = (TextView) getView("verify_order_cancel_text");
		retryTv = (TextView) getView("verify_order_retry_text");
		imageView = (ImageView) getView("img_check_list_fail");
		cancelTv.setOnClickListener(this);
		retryTv.setOnClickListener(this);
		imageView.setOnClickListener(this);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * The body is empty, so the back action does nothing for this dialog.
	 */
	@Override
	protected void handleBackAction() {
		
	}

	@Override
	public void onClick(View v) {
		// Clicks on imageView match neither branch; its taps reach only the gesture detector.
		if (v == cancelTv) {
			if (!ViewUtil.isFastClick()) {
				if (listener != null) {
					listener.cancel();
				}
			}
		} else if (v == retryTv) {
			if (!ViewUtil.isFastClick()) {
				if (listener != null) {
					listener.retry();
				}
			}
		}
	}

	//创建手势监听
	GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
		//双击手势事件
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			CHToast.show(activity,"(code:"+errorCode+"_msg:"+errorString+")");
			return super.onDoubleTap(event);
		}

	});

}
