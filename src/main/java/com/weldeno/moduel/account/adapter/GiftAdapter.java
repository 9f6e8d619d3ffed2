/*
 * Binds gift-package rows showing the name, end time, description, remaining percentage text and a
 * progress bar. The claim state comes from giftStatus and surplusQuantity together: status "0"
 * with nothing left disables, dims and marks the row as finished; status "0" with stock left
 * restores the enabled default look; status "1" disables and marks the row as claimed. Taps go to
 * the listener set through setOnItemClick, which receives the bound position and the whole list.
 * setDataList swaps the list without notifying RecyclerView.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * 礼包列表的adapter
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<GiftBean> giftList;
    private Activity activity;
    /**
     * Optional and set after construction; while it is null, taps are ignored.
     */
    private OnIteamClickListener onRecyclerClickListener;

    public GiftAdapter(List<GiftBean> data, Activity activity) {
        this.giftList = data;
        this.activity = activity;
    }

    public void setOnItemClick(OnIteamClickListener listener) {
        this.onRecyclerClickListener = listener;
    }

    /**
     * The receiver gets the full list so it can look up the tapped gift by position.
     */
    public interface OnIteamClickListener {
        void onItemClick(int position, List<GiftBean> data);
    }

    public void setDataList(List<GiftBean> list) {
        this.giftList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                        R.layout.muu_allgift_por_item : R.layout.muu_allgift_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.giftName.setText(giftList.get(position).getGiftName());
        holder.endTime.setText(giftList.get(position).getEndTime());
        holder.giftDescription.setText(giftList.get(position).getGiftDescription());
        String surplusQuantity = giftList.get(position).getSurplusQuantity();
        // With surplusQuantity "35" this shows string_surplus_2 + "35%".
        holder.surplusQuantity.setText(ViewUtil.getString(activity, "string_surplus_2") +
                giftList.get(position).getSurplusQuantity() + "%");
        // Each branch sets enabled state, alpha, the marker image and the status text together, so
        // a recycled holder drops the previous row's look. A status other than "0" or "1" changes
        // none of these, and the holder keeps whatever state it already had.
        if (TextUtils.equals(giftList.get(position).getGiftStatus(), "0")) {
            if (TextUtils.equals(surplusQuantity, "0")){
                //领取完了
                holder.itemLayout.setEnabled(false);
                holder.noReceiveImg.setVisibility(View.VISIBLE);
                holder.itemLayout.setAlpha(0.4f);
                // The status text is set for the sold-out and claimed cases; an open row
                // shows the text from the layout.
                holder.receiveStatusTv.setText(ViewUtil.getString(activity,"string_finish_receive_4"));
            }else {
                holder.itemLayout.setEnabled(true);
                holder.noReceiveImg.setVisibility(View.GONE);
                holder.itemLayout.setAlpha(1f);
                // Restores the text captured when the holder was built, which undoes a finished or
                // claimed label left by an earlier row.
                holder.receiveStatusTv.setText(holder.defaultStatusText);
            }

        } else if (TextUtils.equals(giftList.get(position).getGiftStatus(), "1")) {
            //已领取
            holder.itemLayout.setEnabled(false);
            holder.itemLayout.setAlpha(0.4f);
            holder.noReceiveImg.setVisibility(View.VISIBLE);
            holder.receiveStatusTv.setText(ViewUtil.getString(activity, "string_have_received_2"));
        }
        if (!TextUtils.isEmpty(surplusQuantity)) {
            // surplusQuantity must be an integer string here, because Integer.valueOf throws
            // NumberFormatException on anything else. An empty value skips the update and leaves
            // the bar at its previous value.
            holder.giftSurplusQuantityPb.setProgress(Integer.valueOf(surplusQuantity));
        }
        // Rows disabled above still carry this listener, but Android does not deliver clicks to
        // disabled views, so finished and claimed rows do not report taps.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerClickListener != null) {
                    // The position is the one captured at bind time, and it is used as an index
                    // into the list as it is when the tap happens.
                    onRecyclerClickListener.onItemClick(position,giftList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (giftList == null || giftList.size() <= 0) {
            size = 0;
        } else {
            size = giftList.size();
        }
        return size;
    }


    /**
     * The holder is static, so it holds no reference to the adapter; the adapter sets all of its
     * state during bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        //        所有礼包
        TextView giftName;
        TextView endTime;
        TextView surplusQuantity;
        ProgressBar giftSurplusQuantityPb;
        TextView giftNameTvTitle;
        TextView deadlineTimeTvTitle;
        ConstraintLayout nodataConstLayout;
        TextView receiveImg;
        TextView receiveStatusTv;
        CharSequence defaultStatusText;
        TextView giftDescription;
        ConstraintLayout itemLayout;
        ImageView noReceiveImg;

        public ViewHolder(View view) {
            super(view);
//            所有礼包
            giftName = view.findViewById(R.id.all_gift_name_tv);
            endTime = view.findViewById(R.id.all_gift_time_tv);
            surplusQuantity = view.findViewById(R.id.gift_surplus_quantity);
            giftSurplusQuantityPb = view.findViewById(R.id.gift_surplus_quantity_pb);
            giftNameTvTitle = view.findViewById(R.id.gift_name_tv_title);
            deadlineTimeTvTitle = view.findViewById(R.id.deadline_time_tv_title);
            nodataConstLayout = view.findViewById(R.id.cons_layout_invalid);
            receiveImg = view.findViewById(R.id.gift_receive_btn);
            receiveStatusTv = view.findViewById(R.id.gift_recevie_status_tv);
            // Captured right after lookup, before any bind changes it, so it always holds the
            // layout's original status text.
            defaultStatusText = receiveStatusTv.getText();
            giftDescription = view.findViewById(R.id.gift_content_tv);
            itemLayout = view.findViewById(R.id.receive_layout);
            noReceiveImg = view.findViewById(R.id.no_receive_img);
        }
    }
}
