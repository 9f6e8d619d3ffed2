/*
 * RecyclerView variant that never intercepts touch events, so touches reach the child views under
 * them instead of being taken over by the list for scrolling.
 */
package com.weldeno.moduel.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MuuRecyclerView extends RecyclerView {

    public MuuRecyclerView(Context context) {
        super(context);
    }

    public MuuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MuuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
