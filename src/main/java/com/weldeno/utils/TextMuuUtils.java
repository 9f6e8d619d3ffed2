/*
 * Paints a TextView's text with a vertical two-color gradient shader, or with a uniform one-color
 * shader for the default look.
 */
package com.weldeno.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class TextMuuUtils {

    public static void setTextViewStyles(TextView tvToolbarTitle)
    {
        // The gradient runs from y=0 down to the text size in pixels, and CLAMP repeats the end
        // colors beyond that range. invalidate forces a redraw, because changing the paint's
        // shader does not trigger one.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, tvToolbarTitle.getPaint().getTextSize(), Color.parseColor("#02A6A3"), Color.parseColor("#00A7D0"), Shader.TileMode.CLAMP);
        tvToolbarTitle.getPaint().setShader(mLinearGradient);
        tvToolbarTitle.invalidate();
    }

    public static void setDefaultStyles(TextView tvToolbarTitle)
    {
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, tvToolbarTitle.getPaint().getTextSize(), Color.parseColor("#33ffffff"), Color.parseColor("#33ffffff"), Shader.TileMode.CLAMP);
        tvToolbarTitle.getPaint().setShader(mLinearGradient);
        tvToolbarTitle.invalidate();
    }
}
