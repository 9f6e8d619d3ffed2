/*
 * Shows Formbean rows in a RecyclerView, each as a left and a right text in one fixed item layout.
 * A divider view under each row is hidden only for the last row. The list is held by reference and
 * cannot be replaced after construction.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.Formbean;
import com.rallero.api.R;

import java.util.List;

public class VipRechargeRuleAdapter extends RecyclerView.Adapter<VipRechargeRuleAdapter.ViewHolder> {
    private List<Formbean> list;
    private Context mContext;
    public VipRechargeRuleAdapter(List<Formbean> pList, Context m) {
        this.list = pList;
        this.mContext = m;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_vip_recharge_rule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both branches are needed because recycled holders keep the visibility from their last
        // row. For a list of 3, index 2 hides bottom_line and indexes 0 and 1 show it.
        if (position == list.size()-1) holder.bottomView.setVisibility(View.INVISIBLE);
        else holder.bottomView.setVisibility(View.VISIBLE);
        holder.leftTextView.setText(list.get(position).getLeftString());
        holder.rightTextView.setText(list.get(position).getRightString());
    }

    @Override
    public int getItemCount() {
        // Null and empty lists give 0 rows, which also keeps onBindViewHolder from reading a null
        // list.
        return (list != null && list.size() > 0) ? (list.size()) : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View bottomView;
        private TextView leftTextView,  rightTextView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bottomView = itemView.findViewById(R.id.bottom_line);
            // The layout must hold TextViews under both ids, or the cast or setText fails when
            // binding.
            leftTextView = (TextView) itemView.findViewById(R.id.item_left_string);
            rightTextView = (TextView) itemView.findViewById(R.id.item_right_string);
        }
    }
}
