/*
 * Shows tasks, each with a title, an optional countdown, coupon text and a go button that opens
 * the recharge site through an auto-login URL. Binding hides the countdown views when the limit
 * time is zero and otherwise fills the day and hour text through TimeUtils. The click handler
 * chooses a host, builds the query from current SdkSession values, and passes the URL to
 * WebviewUtils. setNewDataList only replaces the list, so callers must notify the adapter
 * afterwards.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.TaskBean;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    /**
     * Used for string lookup during binding. It is also cast and passed on for metadata,
     * preferences and opening the URL, but only when it is an Activity.
     */
    private Context mContext;

    private List<TaskBean> taskList;

    public TaskAdapter(Context context, List<TaskBean> taskBeanList) {
        this.mContext = context;
        this.taskList = taskBeanList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_task_adapter_por_item : R.layout.muu_task_adapter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.taskTitle.setText(taskList.get(position).getTitle());
        // A limit time of zero hides both the label and the time layout. Any other value makes
        // both visible again, which matters because a recycled holder may have last shown an
        // unlimited task.
        if (taskList.get(position).getLimitTime() == 0) {
            holder.limitTimeTv.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
        } else {
            holder.limitTimeTv.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.taskDayTime.setText(TimeUtils.getTimeDay(taskList.get(position).getLimitTime()));
            holder.taskHourTime.setText(TimeUtils.getTimeHour(taskList.get(position).getLimitTime()));
        }

        //获取优惠详情
        TaskBean.CouponInfo couponInfo = taskList.get(position).getCouponInfo();
        // Only coupon types "1" and "3" set the text; otherwise, or when there is no coupon, the
        // row shows no coupon text.
        holder.taskContent.setText("");
        if (couponInfo != null) {
            if (TextUtils.equals(couponInfo.getType(), "1")) {
                //赠送比例优惠
                holder.taskContent.setText(ViewUtil.getString(mContext, "string_more_give_4") + couponInfo.getGiveCoin());
            } else if (TextUtils.equals(couponInfo.getType(), "3")) {
                //固定优惠
                holder.taskContent.setText(ViewUtil.getString(mContext, "string_more_reduce_4") + couponInfo.getReduceAmt());
            }
        }

        holder.taskGotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is passed on below. Any other kind of context leaves
                // mActivity as null.
                Activity mActivity = null;
                if (mContext instanceof Activity) {
                    mActivity = (Activity) mContext;
                }
                // Host choice: when the online flag is true and the Service_Type metadata equals
                // "1", the payment URL stored in preferences is used with "/" appended, so a
                // stored value P becomes "P/". In every other case HOST_RECHARGE is used.
                String hostring = HttpConsts.HOST_RECHARGE;
                if (HttpConsts.HOST_RECHARGE_ONLINE) {
                    if (TextUtils.equals("1", MetaDataUtil.getKey(mActivity, "Service_Type"))) {
                        String paymenturl = SpUtil.getString(mActivity, MuuConsts.SP_PAYMENT_URL, "");
                        hostring = paymenturl + "/";
                    }else {
                        hostring = HttpConsts.HOST_RECHARGE;
                    }
                } else {
                    hostring = HttpConsts.HOST_RECHARGE;
                }
                // The URL is the host plus "login/autoLogin", then the game id, the MD5 of the
                // current user id, the Base64 of the token, and the upper-cased language and
                // country of the system's preferred locale. For example, "en" and "us" become "EN"
                // and "US".
                String url = hostring + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId() + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId())
                        + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken()) + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase() + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase();
                WebviewUtils.isOpenByBrowser(mActivity, true, url);
            }
        });

    }


    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows, so binding never reads a null taskList.
        if (taskList != null && taskList.size() > 0) {
            return taskList.size();
        } else {
            return 0;
        }
    }

    // ViewHolder，继承自RecyclerView.ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView taskTitle, taskDayTime, taskHourTime, taskGotoTv, limitTimeTv, taskContent;
        private LinearLayout timeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            taskTitle = (TextView) itemView.findViewById(R.id.task_title_tv);
            taskDayTime = (TextView) itemView.findViewById(R.id.task_time_day_tv);
            taskHourTime = (TextView) itemView.findViewById(R.id.task_time_hour_tv);
            taskGotoTv = (TextView) itemView.findViewById(R.id.task_go_to_tv);
            limitTimeTv = (TextView) itemView.findViewById(R.id.timle_limit_tv);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.task_time_layout);
            taskContent = (TextView) itemView.findViewById(R.id.task_content);
        }
    }


    /**
     * Replaces the reference only and does not call notify.
     */
    public void setNewDataList(List<TaskBean> list) {
        this.taskList = list;
    }


}
