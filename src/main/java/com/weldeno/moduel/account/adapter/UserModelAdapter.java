/*
 * Renders user feature entries, each with a name and an icon, in an enabled or a disabled style
 * chosen by the entry's isModelClick flag. Only enabled entries pass their model type to the click
 * listener supplied at construction. Each new row view takes its layout from the session
 * orientation. The list is set once in the constructor, and a null list counts as zero rows.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.UserModelInfo;
import com.weldeno.listener.OnUserModeClickListener;
import com.weldeno.local.SdkSession;
import com.rallero.api.R;

import java.util.List;

public class UserModelAdapter extends RecyclerView.Adapter<UserModelAdapter.ViewHolder> {

    private Context mContext;
    private List<UserModelInfo> list;
    private OnUserModeClickListener onClickListener;

    public UserModelAdapter(Context context,List<UserModelInfo> infoList,OnUserModeClickListener onClickListener){
        this.mContext = context;
        this.list = infoList;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_user_model_por_item : R.layout.muu_user_model_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.userModelName.setText(list.get(position).getModelName());
        // Read once per bind and captured by the click lambda, so a tap is decided by the flag's
        // value at bind time.
        boolean isClick = list.get(position).isModelClick();
        if (isClick){
            //可点击的样式
            holder.userModelName.setTextColor(mContext.getResources().getColor(R.color.ch_white));
            holder.userModelImg.setImageDrawable(list.get(position).getModelImgId());
            // ImageView.setAlpha(int) takes 0 to 255, where 255 is fully opaque. The disabled
            // value 51 is 51/255, which is 20% opacity.
            holder.userModelImg.setAlpha(255);
        }else {
            //不可点击的样式
            holder.userModelName.setTextColor(mContext.getResources().getColor(R.color.muu_color_unclick));
            holder.userModelImg.setImageDrawable(list.get(position).getModelUnclickImgId());
            holder.userModelImg.setAlpha(51);
        }

        // A tap does nothing when the entry is disabled or the listener is null.
        holder.userModelLayout.setOnClickListener(v-> {
            if (isClick && onClickListener != null){
                onClickListener.UserModelClick(list.get(position).getModelType());
            }

        });
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0){
            return list.size();
        }
        return 0;
    }

    // ViewHolder，继承自RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView userModelName;
        private ImageView userModelImg;
        private LinearLayout userModelLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            userModelName = (TextView) itemView.findViewById(R.id.user_model_name);
            userModelImg = (ImageView) itemView.findViewById(R.id.user_model_img);
            userModelLayout = (LinearLayout) itemView.findViewById(R.id.user_model_layout);
        }
    }
}
