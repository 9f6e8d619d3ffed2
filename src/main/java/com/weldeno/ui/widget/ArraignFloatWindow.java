/*
 * Builds a float window that acts exactly like the base float window but has its own type. Each
 * builder setter returns this builder's own type, so a chain of calls still ends in create(),
 * which returns an ArraignFloatWindow.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Floating review (arraignment) badge: the same float window and builder as {@link MuuFloatWindow}.
 */
public class ArraignFloatWindow extends MuuFloatWindow {

    /**
     * Private, so instances come only from With.create().
     */
    private ArraignFloatWindow(With with) {
        super(with);
    }

    /**
     * Every setter calls the base setter and then narrows the return type, so chained calls keep
     * this builder's type.
     */
    public static class With extends MuuFloatWindow.With {

        public With(Context context, View contentView, View hintView) {
            super(context, contentView, hintView);
        }

        @Override
        public With setAutoAlign(boolean align) {
            super.setAutoAlign(align);
            return this;
        }

        @Override
        public With setModality(boolean modality) {
            super.setModality(modality);
            return this;
        }

        @Override
        public With setMoveAble(boolean moveAble) {
            super.setMoveAble(moveAble);
            return this;
        }

        @Override
        public With setMoveDrawable(View viewId, Drawable drawable) {
            super.setMoveDrawable(viewId, drawable);
            return this;
        }

        @Override
        public With setStartLocation(int x, int y) {
            super.setStartLocation(x, y);
            return this;
        }

        /**
         * Passing this builder to the private constructor applies every option set on it.
         */
        @Override
        public ArraignFloatWindow create() {
            return new ArraignFloatWindow(this);
        }
    }
}
