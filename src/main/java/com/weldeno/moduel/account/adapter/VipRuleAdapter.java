/*
 * Shows Form2Bean rows in a RecyclerView, with each bean's left, middle and right strings placed
 * in three text views of vip_rule_adpter_item. A divider under each row is hidden only on the last
 * row. The list is set once in the constructor and held by reference.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.Form2Bean;
import com.rallero.api.R;

import java.util.List;

public class VipRuleAdapter extends RecyclerView.Adapter<VipRuleAdapter.ViewHolder> {
    private List<Form2Bean> list;
    private Context mContext;
    public VipRuleAdapter(List<Form2Bean> pList, Context context) {
        this.list = pList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_rule_adpter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Visibility is set in both cases because holders are recycled; only index list.size()-1
        // hides the divider. For 4 rules, index 3 hides it.
        if (position == list.size()-1) holder.bottomView.setVisibility(View.INVISIBLE);
        else holder.bottomView.setVisibility(View.VISIBLE);
        holder.leftTextView.setText(list.get(position).getLeftString());
        holder.rightTextView.setText(list.get(position).getRightString());
        holder.middleTv.setText(list.get(position).getMiddleString());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or an empty list, so binding never runs against a null list.
        return (list != null && list.size() > 0) ? (list.size()) : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View bottomView;
        private TextView leftTextView,  rightTextView,middleTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // All four views must exist under these ids in the layout, or binding fails on a null
            // view.
            bottomView = itemView.findViewById(R.id.bottom_line);
            leftTextView = (TextView) itemView.findViewById(R.id.item_left_string);
            rightTextView = (TextView) itemView.findViewById(R.id.item_right_string);
            middleTv = (TextView) itemView.findViewById(R.id.item_middle_string);
        }
    }
}
