/*
 * Displays point mall goods as tappable rows showing an image, name, price and remaining stock,
 * and forwards taps to an optional listener. Each new row view takes its layout from the session
 * orientation. The price text depends on the pay type: points only, or points plus an amount whose
 * currency suffix comes from the SDK_Language metadata key. setNewData and clearData both refresh
 * the whole list. clearData empties the current list object in place, so any other holder of that
 * same list sees it emptied too.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldeno.listener.OnPointMallItemListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.TextMuuUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * 积分商城的适配
 */
public class PointMallAdapter extends RecyclerView.Adapter<PointMallAdapter.ViewHolder> {
    private Activity mContext;
    private List<PointMallBean> mList;
    /**
     * Optional and set through setOnPointMallItemListener. While it is null, taps on a row do
     * nothing.
     */
    private OnPointMallItemListener onPointMallItemListener;

    public PointMallAdapter(Activity mContext,List<PointMallBean> data){
        this.mContext = mContext;
        this.mList = data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_point_mall_item_por : R.layout.muu_point_mall_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mList != null && mList.size() > 0){
            // Glide loads the goods image into the row's ImageView, with the request scoped to the
            // activity passed to the constructor.
            Glide.with(mContext).load(mList.get(position).getGoodsImgUrl()).into(holder.goodsImg);
            int payType = mList.get(position).getPayType();
            holder.goodsName.setText(mList.get(position).getGoodsName());
            TextMuuUtils.setTextViewStyles(holder.goodsName);
            // Example: pay type 1 with 500 points gives "500 " followed by the points label. Pay
            // type 2 with 500 points and amount 20 gives "500 <label> + 20 THB" when the language
            // key is "th", and "500 <label> + 20 VND" for any other value. For any other pay type,
            // goodsPoint is not set in this bind.
            if (payType == 1){
                holder.goodsPoint.setText(mList.get(position).getGoodsPoint()+" "+ViewUtil.getString(mContext,"string_user_integral_2_4"));
            }else if (payType == 2){
                //支付类型（1-积分，2-积分+钱）
                if (TextUtils.equals(MetaDataUtil.getKey(mContext,"SDK_Language"),"th")){
                    holder.goodsPoint.setText(mList.get(position).getGoodsPoint()+" "+ViewUtil.getString(mContext,"string_user_integral_2_4")+" + "+ mList.get(position).getAmount()+" THB");
                }else {
                    holder.goodsPoint.setText(mList.get(position).getGoodsPoint()+" "+ViewUtil.getString(mContext,"string_user_integral_2_4")+" + "+ mList.get(position).getAmount()+" VND");
                }
            }
            //商品剩余数量（几个/共几个）
            holder.goodsSurplus.setText(ViewUtil.getString(mContext,"string_surplus_2")+"："+String.valueOf(mList.get(position).getGoodsSurplus())+" / "+String.valueOf(mList.get(position).getGoodsTotal()));

            // The listener receives the bean and the position captured when this row was bound.
            holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPointMallItemListener != null){
                        onPointMallItemListener.OnItemCliskListener(mList.get(position),position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null && mList.size() > 0){
            return mList.size();
        }
        return 0;
    }

    public void setOnPointMallItemListener(OnPointMallItemListener onPointMallItemListener){
        this.onPointMallItemListener = onPointMallItemListener;
    }

    public void setNewData(List<PointMallBean> list){
        mList = list;
        notifyDataSetChanged();
    }
    /**
     * Clears the existing list object rather than replacing it. When the list is null, this still
     * triggers a refresh that shows zero rows.
     */
    public void clearData(){
        if (mList != null){
            mList.clear();
        }

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView goodsImg;
        private TextView goodsName;
        private TextView goodsPoint;
        private ConstraintLayout goodsLayout;
        private TextView goodsSurplus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            goodsPoint = itemView.findViewById(R.id.goods_point);
            goodsLayout = itemView.findViewById(R.id.point_mall_layout);
            goodsSurplus = itemView.findViewById(R.id.goods_surplus);
        }
    }
}
