/*
 * Shows point exchange orders, one row per entry with goods name, platform order number, points
 * and exchange time. setNewData swaps the list and calls notifyDataSetChanged itself, so callers
 * need no separate refresh step. A null or empty list yields zero rows.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.PointOrderInfo;
import com.rallero.api.R;

import java.util.List;

/**
 * 积分兑换记录
 */
public class PointExchangeAdapter extends RecyclerView.Adapter<PointExchangeAdapter.ViewHolder> {
    private List<PointOrderInfo> mList;
    private Context mContext;

    public PointExchangeAdapter(List<PointOrderInfo> mList,Context mContext){
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_point_order_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Repeats the check in getItemCount. Because that count is zero for a null or empty list,
        // binding only happens when the list holds items.
        if (mList != null && mList.size() > 0){
            holder.name.setText(mList.get(position).getGoodsName());
            holder.order.setText(mList.get(position).getPlatformOrderno());
            holder.point.setText(mList.get(position).getPoint());
            holder.time.setText(mList.get(position).getExchangeTime());
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null && mList.size() > 0){
            return mList.size();
        }
        return 0;
    }

    public void setNewData(List<PointOrderInfo> data){
        mList = data;
        // This is a full refresh: every visible row is rebound and no per-item change is reported.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name,order,point,time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_point_exchange_name);
            order = itemView.findViewById(R.id.item_point_exchange_order);
            point = itemView.findViewById(R.id.item_point_exchange_point);
            time = itemView.findViewById(R.id.item_point_exchange_time);
        }
    }
}
