/*
 * Lists the saved accounts as rows, highlights the selected one by user name, and lets each row
 * delete its account. A delete removes the entry from the list this adapter was given, deletes it
 * from the local user database and notifies the listener. The listener is also told whether the
 * list is now empty.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.local.UserDBHelper;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * 登录弹窗的已保存账号列表，每行可删除该账号
 */
public class UserListAdapter extends BaseAdapter {
	//删除监听 isNotShow: 已没有账号记录
	public interface DeleteListener {
		/**
		 * isNotShow is true only when the deleted row was the last account.
		 */
		public void delete(String clickName, boolean isNotShow);
	}

	private Activity activity;
	/**
	 * The same list object the constructor received, so removals here are seen by whoever owns it.
	 */
	private List<LoginUserInfo> items;
	private DeleteListener deleteListener;
	/**
	 * Compared with userName when rows are drawn; a null value highlights no row.
	 */
	private String selected;

	public UserListAdapter(Activity activity, List<LoginUserInfo> items, DeleteListener deleteListener) {
		this.activity = activity;
		this.items = items;
		this.deleteListener = deleteListener;
	}

	public void setSelected(String userName) {
		this.selected = userName;
		// Redraws the rows so the highlight moves to the new name at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is never reached for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public LoginUserInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a row view is inflated only when the list has none to reuse, and its
		// views are looked up again on every bind.
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(ViewUtil.getLayoutRs(activity, "ch_item_pop_login_user"), parent, false);
		TextView name = view.findViewById(ViewUtil.getIdRs(activity, "ch_pop_user_name"));
		ImageView delete = view.findViewById(ViewUtil.getIdRs(activity, "ch_pop_user_delete"));
		LoginUserInfo info = getItem(position);
		name.setText(info.userName);
		// equals is called on userName, so every saved account must have a non-null user name.
		name.setTextColor(activity.getResources().getColor(info.userName.equals(selected) ? R.color.muu_color_tv_click : R.color.muu_color_unclick_gray));
		// The listener is set again on each bind, so a recycled row always deletes the account it
		// now shows and not an earlier one.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removed from the list first, so items.isEmpty() below sees the count after the
				// delete. For example, deleting the only account reports true.
				items.remove(info);
				// The database row is matched by userId, while the listener is told the user name.
				UserDBHelper.deleteUser(activity, info.userId);
				notifyDataSetChanged();
				if (deleteListener != null) {
					deleteListener.delete(info.userName, items.isEmpty());
				}
			}
		});
		return view;
	}
}
