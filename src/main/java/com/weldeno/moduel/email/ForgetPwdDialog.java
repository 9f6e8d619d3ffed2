/*
 * Lets a user reset a password with a code sent to their bound email. initDialog wires the views
 * and starts a 60-second countdown at once. send asks the server for a new code and restarts the
 * countdown. submit checks the code and the new password, then sends the hashed password. Going
 * back or a successful reset dismisses this dialog and shows the parent dialog again, while count,
 * post and updateProgress drive the countdown shown on the progress ring.
 */
package com.weldeno.moduel.email;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHEditText;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.RoundProgressBar;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.VerifyFormatUtil;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPwdDialog extends BaseDialog implements View.OnClickListener{
	private View back;
	private View btnSend;
	private View btnSubmit;
	private TextView tvDes;
	private CHEditText editPwd;//新密码
	private CHEditText editCode;//验证码
	private String account;
	private String bindEmail;
	/**
	 * Dialog that opened this one; it is shown again whenever this dialog closes, by back or after
	 * a successful reset.
	 */
	private IDialogAction parentDialog;
	
	//进度条
	private View progressLayout;
	private TextView tvProgress;
	private RoundProgressBar progressBar;
	/**
	 * Seconds left in the current countdown; set to COUNT_DOWN when a countdown starts and lowered
	 * by one each second until it reaches 0.
	 */
	private int count;
	private static final int COUNT_DOWN = 60;
	
	public ForgetPwdDialog(IDialogAction parentDialog,String account, String bindEmail) {
		super(parentDialog.getActivity(),"ch_dialog_forget_pwd");
		this.parentDialog = parentDialog;
		this.account = account;
		this.bindEmail = bindEmail;
	}
	
	@Override
	protected void initDialog() {
		tvDes = (TextView) getView("ch_dialog_forget_des");
		back = getView("ch_dialog_forget_back");
		btnSend = getView("ch_dialog_forget_btn_send");
		btnSubmit = getView("ch_dialog_forget_btn");
		editPwd = (CHEditText) getView("ch_dialog_forget_edit_pwd");
		editCode = (CHEditText) getView("ch_dialog_forget_edit_code");
		progressLayout = getView("ch_dialog_forget_pwd_progress_layout");
		tvProgress = (TextView) getView("ch_dialog_forget_tv_progress");
		progressBar = (RoundProgressBar) getView("ch_dialog_forget_pgb");
		
		back.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		// Shows which email the code goes to. The countdown starts here without calling send, so
		// opening the dialog alone requests no code.
		tvDes.setText("Mã xác minh đã được gửi tới " +bindEmail);
		//启动倒计时
		showProgress(true);
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			handleBackAction();
		}else if(v == btnSubmit){
			submit();
		}else if(v == btnSend){
			send();
		}
	}
	
	//输入验证
	private void submit() {
		String code = editCode.getContentText();
		String pwd = editPwd.getContentText();
		// Checks stop at the first failure: empty code, then VerifyFormatUtil.verifyPassWord, then
		// the pattern allowing only 5 to 20 ASCII letters or digits; for example "abc12" matches
		// the pattern while "ab_12" fails on the underscore.
		if(TextUtils.isEmpty(code)){
			CHToast.show(activity, getString("ch_forget_verify_auth_code_null"));
		}else if (!VerifyFormatUtil.verifyPassWord(pwd)){
			CHToast.show(activity, getString("ch_register_verify_pwd_length"));
		}else if (!Pattern.compile("[a-zA-Z0-9]{5,20}").matcher(pwd).matches()){
			CHToast.show(activity, getString("ch_register_verify_pwd_format"));
		}else{
			LoadingDialog.start(activity);
			// Only the MD5 hash of the new password is sent, with the account and code; the
			// loading dialog is stopped in both callbacks.
			EmailRequestApi.modifyPwd(account, code, CryptionUtil.encodeMd5(pwd), new IRequestListener<JSONObject>() {

				@Override
				public void success(JSONObject object) {
					LoadingDialog.stop();
					// On success this dialog closes and the parent dialog is shown before the
					// confirmation toast.
					dismiss();
					parentDialog.show();
					CHToast.show(activity, getString("ch_forget_modify_pwd_success"));
				}

				@Override
				public void failed(int code, String message) {
					LoadingDialog.stop();
					CHToast.show(activity, message);
				}
			});
		}
	}

	private void send(){
		LoadingDialog.start(activity);
		// On success the countdown restarts, which hides the send button for another 60 seconds so
		// no second request can be started from it meanwhile.
		EmailRequestApi.sendCode(account, new IRequestListener<Map<String, String>>() {

			@Override
			public void success(Map<String, String> object) {
				LoadingDialog.stop();
				//显示进度条
				showProgress(true);
			}

			@Override
			public void failed(int code, String message) {
				LoadingDialog.stop();
				CHToast.show(activity, message);
			}
		});
	}
	
	@Override
	protected void handleBackAction() {
		dismiss();
		parentDialog.show();
	}
	

	private void showProgress(boolean show) {
		if(show) {
			// Starting a countdown hides the send button, shows the ring at 0 with "60s", then
			// schedules the first tick.
			count = COUNT_DOWN;
			tvProgress.setText(count+"s");
			btnSend.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			post();
		}else {
			// Ending a countdown resets the ring, hides it and brings the send button back.
			progressBar.setProgress(0);
			btnSend.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updateProgress() {
		count--;
		// Progress is the elapsed share of 60 seconds as a truncated percent: after the first tick
		// count is 59, elapsed 1, 1/60*100 = 1.67 shown as 1; at count 30 it is 50; at count 0 it
		// is 100.
		float cu = COUNT_DOWN - count ;
		float angle = (cu / COUNT_DOWN) * 100;
		progressBar.setProgress((int)angle);
		tvProgress.setText(count+"s");
	}
	
	private void post() {
		// Ends the chain once count reaches 0, restoring the send button; otherwise one tick is
		// scheduled a second later on the progress bar's handler.
		if(count < 1) {
			showProgress(false);
			return;
		}
		progressBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops the chain without updating once the dialog is no longer showing, so ticks
				// don't touch a dismissed dialog.
				if(!ForgetPwdDialog.this.isShowing())
					return;
				updateProgress();
				post();
			}
		}, 1000);
	}
}
