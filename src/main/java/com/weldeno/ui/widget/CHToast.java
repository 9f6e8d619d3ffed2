/*
 * Static helpers for a toast with a custom layout. show inflates a layout looked up by name,
 * writes the text into its TextView, and displays it 100 pixels above the bottom of the screen.
 * setAnim and getField use reflection to reach the toast's internal window parameters and set a
 * window animation; show does not call them.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.utils.ViewUtil;

import java.lang.reflect.Field;

/**
 * 自定义布局的toast
 */
public class CHToast {


    /**
     * Uses the short toast duration.
     */
    public static void show(final Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, String text, int duration) {
        // 创建自定义吐司
        Toast toastStart = new Toast(context);
        // 设置显示Toast 时长
        toastStart.setDuration(duration);
        // 设置显示位置，第一个参数position:Gravity.CENTER：中间，Gravity.CENTER_HORIZONTAL：水平居中等
        // 第二个参数xOffset:  x轴方向偏移量，单位像素,正的向右偏移，负的向左偏移
        // 第三个参数yOffset:  y轴方向偏移量，单位像素,正的向下偏移，负的向上偏移
        toastStart.setGravity(Gravity.BOTTOM, 0, 100);

        // 动态布局
        View toastRoot = LayoutInflater.from(context).inflate(ViewUtil.getLayoutRs(context, "ch_view_toast"), null);
        // 设置吐司View
        toastStart.setView(toastRoot);

        ((TextView) toastRoot.findViewById(ViewUtil.getIdRs(context, "ch_toast_tv"))).setText(text);
        // The custom view and its text are already in place here, since the toast displays
        // whatever view it holds when shown.
        toastStart.show();
    }

    /**
     * 通过反射设置toast窗口动画
     *
     * @param toast
     * @param i 动画样式资源id
     */
    private static void setAnim(Toast toast, int i) {
        // Any reflection failure, such as a missing field name, is caught and printed, and the
        // toast's animation is left as it was.
        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = i;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射获取对象中字段的值
     *
     * @param p
     * @param ms 字段名
     * @return
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private static Object getField(Object p, String ms)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent.
        Field mField = p.getClass().getDeclaredField(ms);
        if (mField != null) {
            // Needed to read a private field.
            mField.setAccessible(true);
            return mField.get(p);
        }
        return null;
    }

}
