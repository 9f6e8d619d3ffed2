/*
 * Holds one goods-type tab. typeId and typeName are fixed at construction, and showBottom is the
 * only field that can change afterwards, through setShowBottom.
 */
package com.weldeno.bean;

/**
 * One point-mall goods type tab of point/goodsType; showBottom marks the selected tab.
 */
public class GoodsType {
    private int typeId;
    private String typeName;
    private boolean showBottom;

    public GoodsType(int typeId, String typeName, boolean showBottom) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.showBottom = showBottom;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }
}
