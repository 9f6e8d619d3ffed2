/*
 * Shows the shop's category tabs, inflating a portrait or landscape layout according to the
 * SdkSession orientation. The selected look is read from each GoodsType's isShowBottom flag on
 * bind: a flagged tab gets a visible bottom line, a background drawable and the styled text, and
 * the others get the plain default. A tap reports the holder's current adapter position to the
 * listener. setNewData swaps the list and redraws every row, which is how a change of selection
 * flags becomes visible.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.GoodsType;
import com.weldeno.listener.OnGoodsTypeListener;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.TextMuuUtils;
import com.rallero.api.R;

import java.util.List;

/**
 * ShopActivity类型列表的适配器
 */
public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {

    private List<GoodsType> list;
    private Context mContext;
    /**
     * Assigned through setTypeItemListener and read at click time, so holders created earlier pick
     * it up too.
     */
    private OnGoodsTypeListener listener;

    public GoodsTypeAdapter(Context context, List<GoodsType> typeGoodsList){
        this.mContext = context ;
        list = typeGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                        R.layout.muu_goods_type_por_item : R.layout.muu_goods_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding when there is no data; getItemCount already returns 0 in that case.
        if (list!=null && list.size()>0){
            holder.typeName.setText(list.get(position).getTypeName());
            // Both branches set the line, background and text style, so a recycled holder never
            // keeps another tab's selected look.
            if (list.get(position).isShowBottom()){
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.goodsTypeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.muu_mall_type_item_bg));
                TextMuuUtils.setTextViewStyles(holder.typeName);
            } else {
                // INVISIBLE keeps the line's space in the layout, so switching the selection does
                // not shift the tab contents.
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.goodsTypeLayout.setBackground(null);
                TextMuuUtils.setDefaultStyles(holder.typeName);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (list!=null && list.size()>0){
            return list.size();
        }else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView typeName;
        private View bottomLine;
        private ConstraintLayout goodsTypeLayout ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName =itemView.findViewById(R.id.typeName);
            bottomLine =itemView.findViewById(R.id.type_bottom_line);
            goodsTypeLayout = itemView.findViewById(R.id.goods_type_layout);
            // The listener is attached once for each holder and looks up the position when
            // clicked, so it stays correct after items move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // before an update is laid out, and such taps are dropped.
                    if(position != RecyclerView.NO_POSITION) {
                        if(listener!= null) {
                            listener.onTypeClick(position);
                        }
                    }
                }
            });
        }
    }


    public void setTypeItemListener(OnGoodsTypeListener listener){
        this.listener = listener;
    }

    public void setNewData(List<GoodsType> goodsTypes) {
        this.list = goodsTypes;
        // Rebinds every visible row, which reapplies the selected and unselected styles from the
        // new list.
        notifyDataSetChanged();
    }
}
