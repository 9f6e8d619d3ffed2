/*
 * Confirms the claim of a VIP gift for one server and role picked from a ServiceInfo list.
 * initDialog resolves the names and ids from the constructor's indices, shows a points amount
 * tiered by the session's VIP level, and sets the visibility of the server and role rows. The
 * confirm button sends those ids through UserRequestApi.receiveVipGift while a loading dialog
 * shows. Success closes the dialog and shows a toast; failure keeps it open and shows the server's
 * message.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.ServiceInfo;
import com.weldeno.ui.fragment.VipGiftFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;

import java.util.List;

import org.json.JSONArray;

public class VipGiftDialog extends BaseDialog implements View.OnClickListener{
	private TextView serviceTv, roleTv;
	private TextView giftPointsTv;
	private Button cancelBtn, sureBtn;

	private List<ServiceInfo> list;
	private int serviceIndex;
	private int roleIndex;

	private String serviceId;
	private String roleId;

	private String exchangeType;

	private VipGiftFragment vipGiftFragment;
	private Activity mActivity;

	public VipGiftDialog(Activity activity, List<ServiceInfo> list,int serviceIndex, int roleIndex, Fragment fragment) {
        super(activity, "muu_vip_gift_dialog");
        this.mActivity = activity;
        this.list = list;
        this.serviceIndex = serviceIndex;
        this.roleIndex = roleIndex;
        // Any other fragment type leaves vipGiftFragment null, and it is dereferenced only on the
        // exchange type "2" success path.
        if(fragment instanceof VipGiftFragment){
        	this.vipGiftFragment = (VipGiftFragment) fragment;
		}
    }

	@Override
	protected void initDialog() {
		serviceTv = (TextView) getView("service_tv");
		roleTv = (TextView) getView("role_tv");
		cancelBtn = (Button) getView("cancel_receive_btn");
		sureBtn = (Button) getView("sure_receive_btn");
		giftPointsTv = (TextView) getView("vip_gift_points");
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);

		String serviceName;
		String roleName;
		// The indices are not range-checked, so they must be valid for list and for that service's
		// role list; an empty or null list, or a service without roles, leaves the ids null.
		if(list != null && list.size() > 0 && list.get(serviceIndex).getRoleList() != null){
			serviceName = list.get(serviceIndex).getServiceName();
			roleName = list.get(serviceIndex).getRoleList().get(roleIndex).getRoleName();

			serviceId = list.get(serviceIndex).getServiceId();
			roleId = list.get(serviceIndex).getRoleList().get(roleIndex).getId();

			serviceTv.setText(
					ViewUtil.getString(getActivity(), "string_game_service_4")+"  :  "+serviceName);
			roleTv.setText(
					ViewUtil.getString(getActivity(), "string_game_role_4")+"  :  "+roleName);
		}

		SdkSession se = SdkSession.getInstance();
		// getUserLv must hold an integer string, or Integer.valueOf throws NumberFormatException.
		// Levels 1 to 3 give 50 points, 4 to 6 give 100, 7 to 9 give 200, and above 9 give 500, so
		// level 5 shows 100. Level 0 or below leaves giftPointsTv unchanged.
		int vipLv = Integer.valueOf(se.getUserLv());

		if(vipLv > 0 && vipLv <= 3){
			giftPointsTv.setText("50"+ViewUtil.getString(getActivity(), "string_user_integral_2_4"));
		}else if(vipLv > 3 && vipLv <= 6){
			giftPointsTv.setText("100"+ViewUtil.getString(getActivity(), "string_user_integral_2_4"));
		}else if(vipLv > 6 && vipLv <= 9){
			giftPointsTv.setText("200"+ViewUtil.getString(getActivity(), "string_user_integral_2_4"));
		}else if(vipLv > 9){
			giftPointsTv.setText("500"+ViewUtil.getString(getActivity(), "string_user_integral_2_4"));
		}

		// exchangeType is set to "1" here, which selects the visible branch and, after a
		// successful claim, the plain success toast.
		exchangeType = 1+"";
		if(TextUtils.equals(1+"",exchangeType)){
			serviceTv.setVisibility(View.VISIBLE);
			roleTv.setVisibility(View.VISIBLE);
		}else {
			serviceTv.setVisibility(View.GONE);
			roleTv.setVisibility(View.GONE);
		}
	}
	
	private void receiveVipGift(){
		LoadingDialog.start(mActivity);
		// Arguments are in role-then-server order to match receiveVipGift's cr and ps parameters.
		UserRequestApi.receiveVipGift(roleId, serviceId, new IRequestListener<JSONArray>(){
			@Override
			public void success(JSONArray obj) {
				LoadingDialog.stop();
				dismiss();
				if(TextUtils.equals(2+"",exchangeType)){
					vipGiftFragment.switchFragment();//切换记录页面
					CHToast.show(mActivity, ViewUtil.getString(getActivity(), "string_vip_gift_code_receive_4"));
				}else {
					CHToast.show(mActivity, ViewUtil.getString(getActivity(), "string_vip_gift_get_success_4"));
				}
			}
			@Override
			public void failed(int errorCode, String msg) {
				// The dialog is not dismissed on failure, so confirm can be pressed again.
				LoadingDialog.stop();
				CHToast.show(mActivity, msg);
			}
		});
	}

	@Override
    public void onClick(View v) {
        if (v == cancelBtn) {
			// Presses for which ViewUtil.isFastClick returns true are ignored on both buttons.
			if (!ViewUtil.isFastClick()) {
				dismiss();
			}
        } else if (v == sureBtn) {
			if (!ViewUtil.isFastClick()) {
				receiveVipGift();
			}
        }
    }
}
