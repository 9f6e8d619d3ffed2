/*
 * Shows a list of gifts, each with a name, code, end time and description, and copies the gift's
 * code to the system clipboard when the row's receive area is tapped. Each new row view takes its
 * layout from the session orientation: the portrait layout when portrait, the other layout
 * otherwise. The list reference given to the constructor or to setMyGiftList is read directly on
 * every bind and count. Changes to it appear only after the RecyclerView is notified.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.MyGiftBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {

    /**
     * Read by position on every bind and in getItemCount with no null check here, so it must not
     * be null while the adapter is attached.
     */
    private List<MyGiftBean> giftList;
    private Activity activity;

    public MyGiftAdapter(List<MyGiftBean> myGiftList, Activity context) {
        this.giftList = myGiftList;
        this.activity = context;
    }
    /**
     * Only swaps the reference and does not call notify, so the caller must notify the adapter
     * before rows are rebound.
     */
    public void setMyGiftList(List<MyGiftBean> myGiftList){
        this.giftList = myGiftList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the SdkSession orientation when the holder is created, not from
        // the parent's configuration, so holders created earlier keep the layout they were
        // inflated with.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.ch_my_gift_por_item : R.layout.ch_my_gift_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.giftName.setText(giftList.get(position).getGiftName());
        holder.giftCode.setText(giftList.get(position).getGiftCode());
        holder.giftEndTime.setText(giftList.get(position).getEndTime());
        holder.giftContent.setText(giftList.get(position).getGiftDescription());
        // The line count is only known after layout, so the check is posted to run once the
        // TextView has been laid out. A description longer than two lines gets a scrolling
        // movement method, which lets its text scroll inside the row.
        holder.giftContent.post(new Runnable() {
            @Override
            public void run() {
                int lines = holder.giftContent.getLineCount();
                if (lines > 2) {
                    //可滚动
                    holder.giftContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }
        });
        holder.receiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the clipboard service through the application context from SdkSession,
                // places the gift code on it as a plain-text clip, then shows a confirmation toast
                // on the activity.
                ClipboardManager cmb = (ClipboardManager) SdkSession.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", giftList.get(position).getGiftCode()));
                CHToast.show(activity, ViewUtil.getString(activity,"string_gift_code_copy_success_2"));
            }
        });


    }


    @Override
    public int getItemCount() {
        return giftList.size();
    }


    //定义ViewHolder，继承自 RecyclerView.ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView giftName;
        TextView giftCode;
        TextView giftEndTime;
        TextView giftCodeCopyBtn;
        TextView giftContent;
        ConstraintLayout receiveLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            giftName = itemView.findViewById(R.id.my_gift_name_tv);
            giftCode = itemView.findViewById(R.id.my_gift_code_tv);
            giftEndTime = itemView.findViewById(R.id.my_gift_time_tv);
            giftContent = itemView.findViewById(R.id.gift_content_tv);
            giftCodeCopyBtn = itemView.findViewById(R.id.copy_btn_tv);
            receiveLayout = itemView.findViewById(R.id.receive_layout);

        }
    }


}
