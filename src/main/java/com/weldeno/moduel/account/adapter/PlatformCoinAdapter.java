/*
 * Lists platform coin records, one row each with time, coin amount and channel, using a single
 * fixed row layout. The data comes from the constructor or from setNewData. setNewData only
 * replaces the list reference and does not notify, so the owner must call a notify method
 * afterwards.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.PlatformCoinBean;
import com.rallero.api.R;

import java.util.List;

public class PlatformCoinAdapter extends RecyclerView.Adapter<PlatformCoinAdapter.ViewHolder> {
    private Context mContext;
    private List<PlatformCoinBean> mList;

    public PlatformCoinAdapter(Context mContext, List<PlatformCoinBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_platform_coin_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.platformCoinTime.setText(mList.get(position).getTime());
        holder.platformCoinMoney.setText(mList.get(position).getCoinNumber());
        holder.platformCoinChannel.setText(mList.get(position).getChannel());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached for it and needs no
        // null check of its own.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView platformCoinTime, platformCoinMoney, platformCoinChannel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            platformCoinTime = itemView.findViewById(R.id.item_platform_coin_time);
            platformCoinMoney = itemView.findViewById(R.id.item_platform_coin_money);
            platformCoinChannel = itemView.findViewById(R.id.item_platform_coin_channel);
        }
    }

    /**
     * Replaces the list reference only. Rows refresh after the caller notifies the adapter.
     */
    public void setNewData(List<PlatformCoinBean> data) {
        mList = data;
    }
}
