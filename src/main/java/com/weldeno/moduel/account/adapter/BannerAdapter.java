/*
 * Supplies pages to the youth banner library from a list of strings that Glide loads as images.
 * Each page is an ImageView created in code at full size, and on bind Glide loads that page's
 * string into it, cropped to fill and given rounded corners. The list goes to the library's base
 * adapter through the constructor.
 */
package com.weldeno.moduel.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<String, BannerAdapter.BannerViewHolder> {

    /**
     * Used as Glide's request scope in onBindView.
     */
    private Context mContext;

    public BannerAdapter(List<String> datas, Context context) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(datas);
        mContext = context;
    }
    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Built in code rather than inflated, so the holder's root view is the image itself.
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    /**
     * The lint check is suppressed because the Target that Glide returns from into() is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // The image is cropped to fill the view and its corners are rounded with a 20-pixel
        // radius; dontAnimate shows the result without a transition, so a page swap never fades
        // in.
        Glide.with(mContext)
                .load(data)
                .centerCrop()
                .dontAnimate()
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(20)))
                .into(holder.imageView);
    }

    /**
     * The page's ImageView is also the holder's root view, so no lookup by id is needed.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
