/*
 * Spacing for grid items: every item gets the row spacing above it and the column spacing on one
 * side, chosen by whether its adapter position is odd or even.
 */
package com.weldeno.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局间距,设置一排item个数，行间距，列间距
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A view that is being removed reports -1 here; in Java -1 % 2 is -1, so it falls into the
        // left-spacing branch.
        int itemPosition = parent.getChildAdapterPosition(view); //获取当前view的position
        int column = itemPosition % mSpanCount;

        int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();

        // Every item, including those in the first row, gets the top spacing.
        outRect.top = mRowSpacing;

        // Position 3 gets right spacing and position 4 gets left spacing.
        if(itemPosition % 2 == 1){
            outRect.right = mColumnSpacing;
        }else{
            outRect.left = mColumnSpacing;
        }
    }
}
