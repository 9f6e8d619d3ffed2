/*
 * Item callback that delivers the chosen PointMallBean together with its int position.
 */
package com.weldeno.listener;

import com.weldeno.moduel.account.bean.PointMallBean;

public interface OnPointMallItemListener {
    void OnItemCliskListener(PointMallBean bean,int position);
}
