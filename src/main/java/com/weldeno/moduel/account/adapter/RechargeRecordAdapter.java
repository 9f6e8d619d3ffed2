/*
 * Lists recharge orders, each row with time, order number, amount and a status icon, using a
 * single row layout. The list is set only by the constructor, and a null or empty list yields no
 * rows. Status "2" shows the paid icon, and every other status, including a missing one, shows the
 * failed icon.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.RechargeRecordInfo;
import com.rallero.api.R;

import java.util.List;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {
    private List<RechargeRecordInfo> mRechargeList;
    /**
     * Used only to reach resources when loading the status drawables.
     */
    private Activity mActivity;
    public RechargeRecordAdapter(List<RechargeRecordInfo> mRechargeList, Activity mActivity) {
        this.mRechargeList=mRechargeList;
        this.mActivity=mActivity;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_recharge_record_item, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mRechargeList!=null&&mRechargeList.size()>0){
            holder.rechargeTime.setText(mRechargeList.get(position).getRechargeTime());
            holder.rechargeOrder.setText(mRechargeList.get(position).getOrderNumber());
            holder.rechargeMoney.setText(mRechargeList.get(position).getOrderMoney());
            // TextUtils.equals accepts null, so a missing status compares unequal and falls
            // through to the failed icon instead of throwing.
            if(TextUtils.equals(mRechargeList.get(position).getOrderStatus(),"2")){
                holder.orderStatusImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.muu_recharge_pay_icon));
            }else {
                holder.orderStatusImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.muu_recharge_failed_icon));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mRechargeList!=null&&mRechargeList.size()>0){
            return mRechargeList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView rechargeTime,rechargeOrder,rechargeMoney,rechargeService,rechargeRole;
        private ImageView orderStatusImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rechargeTime = itemView.findViewById(R.id.item_recharge_record_time);
            rechargeOrder = itemView.findViewById(R.id.item_recharge_record_order);
            rechargeMoney = itemView.findViewById(R.id.item_recharge_record_money);
            orderStatusImg = itemView.findViewById(R.id.recharge_record_order_status);
        }
    }
}
