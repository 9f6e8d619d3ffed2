/*
 * Binds a list of CouponBean entries into coupon rows, inflating a portrait or landscape row
 * layout according to the orientation stored in SdkSession. Each bind builds the headline from the
 * coupon type, shows the title and remaining count, and shows an expiry line only when a usable
 * limit time is present. A tap anywhere on a row calls the listener's onItemClick with no
 * arguments, so the listener is not told which coupon was tapped. The list is held by reference
 * and this adapter never calls a notify method itself.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.listener.OnCouponDialogItemListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.CouponBean;
import com.rallero.api.R;

import java.util.List;

public class AvailableCouponAdapter extends RecyclerView.Adapter<AvailableCouponAdapter.ViewHolder> {
    /**
     * Held by reference and may be null; getItemCount treats null and empty the same way.
     */
    private List<CouponBean> mList;
    private Context mContext;
    private OnCouponDialogItemListener mListener;

    public AvailableCouponAdapter(Context context, List<CouponBean> data, OnCouponDialogItemListener listener){
        this.mContext=context;
        this.mList=data;
        mListener=listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen when a holder is created, not on bind, so a recycled holder keeps
        // the layout it was first inflated with.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                        R.layout.muu_available_coupon_item_por : R.layout.muu_available_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String orderCoin = mList.get(position).getOrderCoin();
        String giveCoin=mList.get(position).getGiveCoin();
        String reduceCoin=mList.get(position).getReduceCoin();
        String couponType=mList.get(position).getType();
        String limitTime=mList.get(position).getLimitTime();
        // TextUtils.equals accepts null, so a missing type falls through to the generic text. With
        // type "1", orderCoin "888" and giveCoin "999", the headline is string_full_4 + "888", a
        // newline, then string_present_4 + "999"; type "3" uses reduceCoin on the second line
        // instead.
        if (TextUtils.equals(couponType,"1")){
//                    满888元赠送999赠币
            holder.couponTitle.setText(mContext.getResources().getString(R.string.string_full_4)+orderCoin+"\n"+mContext.getResources().getString(R.string.string_present_4)+giveCoin);
        }else if (TextUtils.equals(couponType,"3")){
            holder.couponTitle.setText(mContext.getResources().getString(R.string.string_full_4)+orderCoin+"\n"+mContext.getResources().getString(R.string.string_reduce_4)+reduceCoin);
        } else {
            holder.couponTitle.setText(mContext.getResources().getString(R.string.string_other_coupon_4));
        }
        holder.titileContent.setText(mList.get(position).getTitle());
        holder.remainTimes.setText(mContext.getResources().getString(R.string.string_coupon_4)+" X  "+mList.get(position).getRemainTimes());
        // The expiry line shows only for a non-empty limitTime that is not the literal text
        // "null".
        if (!TextUtils.isEmpty(limitTime) && limitTime!=null && !TextUtils.equals(limitTime,"null")){
            holder.timeoutTv.setVisibility(View.VISIBLE);
            holder.timeoutTv.setText(mContext.getResources().getString(R.string.string_out_time_2)+"  "+limitTime);
        }else {
            // Hiding it here matters because a recycled holder may still show the previous
            // coupon's expiry.
            holder.timeoutTv.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on each bind.
        holder.couponItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, so RecyclerView never asks to bind
        // from a null list.
        int size = 0;
        if (mList == null || mList.size() <=0){
            size = 0;
        }else {
            size = mList.size();
        }
        return size;
    }

    /**
     * Every id looked up here must exist in both row layouts, because onBindViewHolder
     * dereferences each view without a null check.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titileContent;
        private TextView couponTitle;
        private TextView remainTimes;
        private TextView timeoutTv;
        private ConstraintLayout couponItemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            titileContent = itemView.findViewById(R.id.coupon_title_content);
            couponTitle = itemView.findViewById(R.id.coupon_title_tv);
            remainTimes = itemView.findViewById(R.id.remain_times_tv);
            timeoutTv = itemView.findViewById(R.id.coupon_timeout_tv);
            couponItemLayout =itemView.findViewById(R.id.coupon_item_layout);
        }
    }
}
