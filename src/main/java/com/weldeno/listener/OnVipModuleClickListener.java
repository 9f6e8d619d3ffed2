/*
 * Single callback that receives the int position that was clicked.
 */
package com.weldeno.listener;

public interface OnVipModuleClickListener {

    void onClick(int position);
}
