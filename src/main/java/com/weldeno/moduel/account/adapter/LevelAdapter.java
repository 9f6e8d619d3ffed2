/*
 * Shows one row per entry in the LevelInfo exp list, with the icon for each level. Rows other than
 * the first and last get an icon whose name is built from the position and are sized by the
 * getIsAlpha flag at that position and the orientation: flagged rows are opaque and larger, and
 * the others are faint and smaller. Every row, the first and last included, sends a tap to
 * vipLvRuleClick. setLvinfo swaps the data without notifying RecyclerView, and getData returns the
 * held object.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.LevelInfo;
import com.weldeno.listener.OnVipLvRuleClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

/**
 * description：等级列表的adapter
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    /**
     * getIsAlpha must have at least as many entries as getExp, because it is indexed by the same
     * row position.
     */
    private LevelInfo lvInfo;
    private Activity mContext;
    private OnVipLvRuleClickListener listener;
    public LevelAdapter(Activity context, LevelInfo levelInfo, OnVipLvRuleClickListener listener){
        this.lvInfo = levelInfo ;
        this.mContext = context;
        this.listener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                        R.layout.muu_user_level_por_item : R.layout.muu_user_level_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This branch is empty on purpose: getItemCount returns 0 under the same conditions, so
        // RecyclerView does not bind rows then.
        if (lvInfo==null || lvInfo.getExp()==null || lvInfo.getExp().size()<=0){

        }else {
            // Position -1 is used in the icon name; the first and last rows are skipped.
            if (position != 0 && position != lvInfo.getExp().size()-1){
                // With five exp entries, rows 1 to 3 use vip_level_icon_0 to vip_level_icon_2,
                // while rows 0 and 4 keep whatever the inflated or recycled view already shows.
                holder.userLevelImg.setBackgroundResource(ViewUtil.getDrawableRs(mContext,"vip_level_icon_"+(position-1)));
                // The existing params object is edited in place, and the new size takes effect on
                // the next layout pass.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.userLevelImg.getLayoutParams();
                int orientation = SdkSession.getInstance().getOrientation();
                if (lvInfo.getIsAlpha().get(position)){
                    holder.userLevelImg.setAlpha(1f);
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        //改变布局参数的宽高
                        layoutParams.width = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 83.3);//根据屏幕密度转换为px
                        layoutParams.height = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 66.7);//根据屏幕密度转换为px
                    } else {
                        layoutParams.width = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 120.0f);//根据屏幕密度转换为px
                        layoutParams.height = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 96.0f);//根据屏幕密度转换为px
                    }
                }else {
                    // Unflagged levels are drawn at 0.1 alpha; the flagged branch resets alpha to
                    // 1 so a recycled holder does not stay faint.
                    holder.userLevelImg.setAlpha(0.1f);
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        //改变布局参数的宽高
                        layoutParams.width = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 60.0f);//根据屏幕密度转换为px
                        layoutParams.height = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 48.0f);//根据屏幕密度转换为px
                    } else {
                        layoutParams.width = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 83.3);//根据屏幕密度转换为px
                        layoutParams.height = (int) (ScreenUtil.getMetrics(mContext.getApplication()).density * 66.7);//根据屏幕密度转换为px
                    }
                }
            }
            // The listener is attached even on the first and last rows, which skip the icon setup
            // above.
            holder.userLevelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看等级规则
                    if (listener!=null){
                        listener.vipLvRuleClick();
                    }
                }
            });
        }
    }

    /**
     * Returns the held object itself, not a copy.
     */
    public LevelInfo getData(){
        return lvInfo;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // The row count is the size of the exp list; a null LevelInfo, a null list or an empty
        // list all give 0.
        if (lvInfo==null || lvInfo.getExp()==null || lvInfo.getExp().size()<=0){
            size = 0;
        } else {
            size = lvInfo.getExp().size();
        }
        return size;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter before the rows reflect it.
     */
    public void setLvinfo(LevelInfo lvInfo) {
        this.lvInfo = lvInfo;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userLevelImg ;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userLevelImg = itemView.findViewById(R.id.user_vip_level_img);
        }
    }

    private static String[] colorList = {"#787878","#CFB3B3","#FFFFFF","#FEBF59","#EFF0F0",
            "#FFFA46","#F1E46B","#FFE548","#FFC1C1","#E7CCB1","#FCDDFF"};

//如果需要添加渐变色到文本视图，可以使用LinearGradient类来实现

    private void setTextViewStyles(TextView username){
        // The gradient runs vertically from y 0 to the view's current height, so it only spans the
        // text once the view has been laid out and getHeight is no longer 0.
        int[] colors = {0xFBF1FF, 0xFF725C}; // 起始颜色和结束颜色

        //创建渐变色对象
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, username.getHeight(), colors, null, Shader.TileMode.CLAMP);
        //设置文本视图的颜色为渐变色
        username.getPaint().setShader(linearGradient);

        //刷新文本视图以显示新的渐变色
        username.invalidate();
    }
}
