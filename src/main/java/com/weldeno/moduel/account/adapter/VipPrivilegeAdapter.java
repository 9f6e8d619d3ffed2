/*
 * Binds VIP privilege rows into a RecyclerView, and the row's index decides which rule applies to
 * it. Each row shows its bean's name and reports taps to the listener. It also shows either the
 * bean's plain icon with setDefaultStyles or its Equity icon with setTextViewStyles, depending on
 * whether the bean's currentVipLv passes that index's threshold. Some rows also show a badge whose
 * text grows with the level. The item layout is chosen from the session orientation, and
 * setNewData swaps the whole list.
 */
package com.weldeno.moduel.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.listener.OnVipModuleClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.VipModuleBean;
import com.weldeno.utils.TextMuuUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

public class VipPrivilegeAdapter extends RecyclerView.Adapter<VipPrivilegeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. Rows are matched by index, so bean order matters: indexes 0
     * to 6 each have their own rule in onBindViewHolder.
     */
    private List<VipModuleBean> list;
    private OnVipModuleClickListener listener;
    public VipPrivilegeAdapter(Context pContext, List<VipModuleBean> pVipModuleBeans, OnVipModuleClickListener pVipModuleClickListener) {
        this.mContext = pContext;
        this.list = pVipModuleBeans;
        this.listener = pVipModuleClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Orientation is read from SdkSession when a holder is created, so holders made earlier
        // keep the layout they were inflated with. Both layouts must contain the four ids that
        // ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT? R.layout.muu_recycler_vip_por_item
                :R.layout.muu_recycler_vip_item,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are recycled, so each branch sets the icon, the name style and the badge visibility
     * again. Rows past index 6 only get their name and click listener.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.vipModuleName.setText(list.get(position).getVipModuleName());
        // The listener gets the position captured at bind time, and a null listener makes taps do
        // nothing.
        holder.vipModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipPrivilegeAdapter.this.listener!=null){
                    VipPrivilegeAdapter.this.listener.onClick(position);
                }
            }
        });
        // The level is read from each row's own bean, so each row is judged on its own value.
        int currentVipLv = list.get(position).getCurrentVipLv();
        // Index 0 always shows the plain icon with setTextViewStyles and no badge, whatever the
        // level.
        if (position == 0){
            holder.angleMarkImg.setVisibility(View.INVISIBLE);
            TextMuuUtils.setTextViewStyles(holder.vipModuleName);
            holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
        }else if (position == 1){
            // Indexes 1 and 2 switch at level 1: zero or below keeps the plain look. Above that,
            // index 1 also shows the string_receive_2 badge.
            if (currentVipLv <= 0){
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
                TextMuuUtils.setDefaultStyles(holder.vipModuleName);
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
            }else {
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIconEquity());
                TextMuuUtils.setTextViewStyles(holder.vipModuleName);
                holder.angleMarkImg.setVisibility(View.VISIBLE);
                holder.angleMarkImg.setText(ViewUtil.getString(mContext,"string_receive_2"));
            }
        }else if (position == 2){
            holder.angleMarkImg.setVisibility(View.INVISIBLE);
            if (currentVipLv <= 0){
                TextMuuUtils.setDefaultStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
            }else {
                TextMuuUtils.setTextViewStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIconEquity());
            }
        }else if (position == 3) {
            //每日Vip礼金  1%   2%   3%
            if (currentVipLv <= 4){
                TextMuuUtils.setDefaultStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
            }else {
                // Badge bands: levels 5 to 7 give 1%, 8 or 9 give 2%, and 10 and up give 3%. For
                // example, level 8 fails the first test (8 > 7) and passes 8 <= 9, so the badge
                // reads 2%.
                if(currentVipLv > 4 && currentVipLv <= 7){
                    holder.angleMarkImg.setText("1%");
                }else if (currentVipLv > 7 && currentVipLv <=9){
                    holder.angleMarkImg.setText("2%");
                }else if (currentVipLv > 9 ){
                    holder.angleMarkImg.setText("3%");
                }
                TextMuuUtils.setTextViewStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIconEquity());
                holder.angleMarkImg.setVisibility(View.VISIBLE);
            }
        }else if (position == 4){
            //每周周末Vip福利免费 xxx
            if (currentVipLv <= 5){
                TextMuuUtils.setDefaultStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
            }else {
                // Index 4 switches above level 5 and always shows a count of 1 before the
                // string_times_4 text.
                holder.angleMarkImg.setText("1 "+ViewUtil.getString(mContext,"string_times_4"));
                TextMuuUtils.setTextViewStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIconEquity());
                holder.angleMarkImg.setVisibility(View.VISIBLE);
            }
        }else if (position == 5){
            //VIP交易
            holder.angleMarkImg.setVisibility(View.INVISIBLE);
            // Index 5 switches above level 6 and never shows a badge.
            if (currentVipLv <= 6){
                TextMuuUtils.setDefaultStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
            }else {
                TextMuuUtils.setTextViewStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIconEquity());
            }
        }else if (position == 6){
            //Vip每月专属礼金  xxx
            if (currentVipLv <= 7){
                TextMuuUtils.setDefaultStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
            }else {
                // Index 6 switches above level 7. Levels 8, 9 and 10 give counts 1, 2 and 3, and
                // any other level above 7 keeps whatever text the badge already had.
                if (currentVipLv == 8){
                    holder.angleMarkImg.setText("1 "+ViewUtil.getString(mContext,"string_times_4"));
                }else if (currentVipLv == 9){
                    holder.angleMarkImg.setText("2 "+ViewUtil.getString(mContext,"string_times_4"));
                }else if (currentVipLv == 10){
                    holder.angleMarkImg.setText("3 "+ViewUtil.getString(mContext,"string_times_4"));
                }
                TextMuuUtils.setTextViewStyles(holder.vipModuleName);
                holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIconEquity());
                holder.angleMarkImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or an empty list both give 0 rows, so binding never reads a null list.
        return (list != null && list.size() > 0) ? (list.size()) : 0;
    }

    /**
     * Replaces the reference and redraws every row; no per-item diff is done.
     */
    public void setNewData(List<VipModuleBean> pVipModuleBeans) {
        this.list = pVipModuleBeans;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vipModuleIcon;
        private TextView vipModuleName;
        private ConstraintLayout vipModule;
        private TextView  angleMarkImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // These casts need an ImageView, two TextViews and a ConstraintLayout under these ids
            // in both item layouts.
            vipModuleIcon = (ImageView) itemView.findViewById(R.id.vip_module_icon);
            vipModuleName = (TextView) itemView.findViewById(R.id.vip_module_name);
            vipModule = (ConstraintLayout) itemView.findViewById(R.id.vip_module);
            angleMarkImg = (TextView) itemView.findViewById(R.id.angle_mark_img);
        }
    }
}
