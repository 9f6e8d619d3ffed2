/*
 * Single callback that receives an int position for the selected type.
 */
package com.weldeno.listener;

public interface OnGoodsTypeListener {
    void onTypeClick(int position);
}
