/*
 * Binds coupons into rows in one of two modes fixed at construction by the type argument. In mode
 * 1 a tap calls Receive with that row's coupon id, and in mode 2 a tap calls UseCoupon and the
 * action label is set to string_use_4; with any other type a tap does nothing. The row text
 * follows the same type-based headline, expiry and count rules on every bind. setNewListData only
 * swaps the list reference, so the caller has to notify the adapter afterwards before the rows
 * redraw.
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

import com.weldeno.listener.OnCouponClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.CouponBean;
import com.rallero.api.R;

import java.util.List;

/**
 * description:优惠券列表的adapter
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder>{
    private List<CouponBean> couponList;
    private Context mContext;
    private OnCouponClickListener onCouponClickListener;
    /**
     * 1 selects claim behaviour and 2 selects use behaviour; no other value triggers a callback.
     */
    private int mType;

    public CouponListAdapter(Context context, int type,List<CouponBean> couponList, OnCouponClickListener listener) {
        super();
        this.couponList =couponList ;
        this.mContext = context;
        this.onCouponClickListener = listener;
        this.mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The orientation is read once for each created holder, so holders made before a rotation
        // keep their first layout.
        view = LayoutInflater.from(parent.getContext()).inflate(
                SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                        R.layout.muu_coupon_list_por_item : R.layout.muu_coupon_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String orderCoin = couponList.get(position).getOrderCoin();
        String giveCoin=couponList.get(position).getGiveCoin();
        String reduceCoin=couponList.get(position).getReduceCoin();
        String couponType=couponList.get(position).getType();
        String limitTime=couponList.get(position).getLimitTime();
        String usageNum = couponList.get(position).getUsageNum();
        holder.couponTitle.setText(couponList.get(position).getTitle());
        // For type "1" with orderCoin "100" and giveCoin "10", the content reads string_full_4 +
        // "100", a newline, then string_present_4 + "10"; type "3" shows reduceCoin instead, and
        // any other type gets fixed text.
        if (TextUtils.equals(couponType,"1")){
//                    满888元赠送999赠币
            holder.couponContent.setText(mContext.getResources().getString(R.string.string_full_4)+orderCoin+"\n"+mContext.getResources().getString(R.string.string_present_4)+giveCoin);
        }else if (TextUtils.equals(couponType,"3")){
            holder.couponContent.setText(mContext.getResources().getString(R.string.string_full_4)+orderCoin+"\n"+mContext.getResources().getString(R.string.string_reduce_4)+reduceCoin);
        } else {
            holder.couponContent.setText(mContext.getResources().getString(R.string.string_other_coupon_4));
        }

        // The line is shown only when limitTime is non-empty and is not the text "null"; otherwise
        // it is set to GONE so a recycled row loses an old expiry.
        if (!TextUtils.isEmpty(limitTime) && limitTime!=null && !TextUtils.equals(limitTime,"null")){
            holder.couponTimeout.setVisibility(View.VISIBLE);
            holder.couponTimeout.setText(mContext.getResources().getString(R.string.string_out_time_2)+"  "+limitTime);
        }else {
            holder.couponTimeout.setVisibility(View.GONE);
        }
        // Shows string_coupon_4 followed by " X  " and the usage number, for example "... X  3".
        holder.couponUseNum.setText(mContext.getResources().getString(R.string.string_coupon_4)+" X  "+
                usageNum);
        // The position captured from this bind decides which coupon's id Receive gets.
        holder.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCouponClickListener!=null) {
                    if (mType == 2){
                        //使用优惠券
                        onCouponClickListener.UseCoupon();
                    } else if (mType == 1){
                    //领取优惠券点击
                    onCouponClickListener.Receive(couponList.get(position).getCouponId());
                }
                }
            }
        });
        // Only mode 2 changes the label; other modes keep the layout's own text. Because mType
        // never changes for the adapter's lifetime, a recycled holder cannot carry the "use" label
        // into another mode.
        if (mType==2){
            //显示为使用
            holder.receiveCouponTv.setText(mContext.getResources().getString(R.string.string_use_4));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty.
        int size = 0;
        if (couponList==null || couponList.size()<=0){
            size = 0;
        }else {
            size = couponList.size();
        }
        return size;
    }

    /**
     * Every id looked up here must exist in both row layouts, because the bind code uses each view
     * without a null check.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView couponTitle;
        private TextView couponContent;
        private TextView couponTimeout;
        private TextView couponUseNum;
        private TextView receiveCouponTv;
        private ConstraintLayout couponLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            couponTitle = itemView.findViewById(R.id.coupon_title_tv);
            couponContent = itemView.findViewById(R.id.coupon_content_tv);
            couponTimeout = itemView.findViewById(R.id.coupon_timeout_tv);
            couponUseNum = itemView.findViewById(R.id.coupon_user_num_tv);
            receiveCouponTv = itemView.findViewById(R.id.receive_coupon_tv);
            couponLayout = itemView.findViewById(R.id.coupon_item_const_layout);
        }
    }

    /**
     * Replaces the reference without notifying RecyclerView; the caller must follow it with a
     * notify call.
     */
    public void setNewListData(List<CouponBean> list){
        this.couponList =list;
    }
}
