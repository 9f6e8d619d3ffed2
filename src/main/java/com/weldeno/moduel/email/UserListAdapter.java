/*
 * Binds a list of LoginHistory records to rows showing email, game name and last time, and reports
 * a row's email through SelectListener when that row's button is tapped. Rows come from a layout
 * looked up by name at runtime and are reused through a ViewHolder kept in each view's tag.
 */
package com.weldeno.moduel.email;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.utils.ViewUtil;

import java.util.List;

public class UserListAdapter extends BaseAdapter{
	//点击监听
	public interface SelectListener{
		public void selected(String email);
	}
	
	private class ViewHolder {
		Button click;//点击事件
		TextView email;//账号
		TextView gameName;//游戏
		TextView time;//时间
	}
	
	private Activity activity;
	private LayoutInflater infalter;
	private List<LoginHistory> items;
	private SelectListener selectedListener;
	
	public UserListAdapter(Activity activity,List<LoginHistory> items,SelectListener selectedListener) {
		this.activity = activity;
		this.items = items;
		this.selectedListener = selectedListener;
		this.infalter = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null? 0 : items.size();
	}

	@Override
	public LoginHistory getItem(int position) {
		return items == null? null : items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so item ids don't tell rows apart.
		return 0;
	}
	
	/**
	 * Resolves a view id from its resource name through ViewUtil.
	 */
	private int getIdForViewUtil(String str) {
		return ViewUtil.getIdRs(activity, str);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder mHolder = null;
		// A new row is inflated and its child views are found once and cached in a ViewHolder on
		// the tag; a recycled row reuses that holder and skips the lookups.
		if(convertView == null) {
			mHolder = new ViewHolder();
			view = (RelativeLayout) infalter.inflate(ViewUtil.getLayoutRs(activity, "ch_item_login_history_info"), null);
			mHolder.click = (Button) view.findViewById(getIdForViewUtil("ch_account_btn"));
			mHolder.email = (TextView) view.findViewById(getIdForViewUtil("ch_account_email"));
			mHolder.gameName = (TextView) view.findViewById(getIdForViewUtil("ch_account_game"));
			mHolder.time = (TextView) view.findViewById(getIdForViewUtil("ch_account_time"));
			view.setTag(mHolder);
		}else {
			view = convertView;
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		LoginHistory account = getItem(position);
		mHolder.email.setText(account.email);
		mHolder.gameName.setText(account.gameName);
		mHolder.time.setText(account.lastTime);
		// The listener is replaced on every bind, so a recycled row reports the email of the item
		// now at its position, not the one it showed before.
		mHolder.click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedListener.selected(account.email);
			}
		});
		return view;
	}

}
