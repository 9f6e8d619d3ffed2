/*
 * Holds the display data for one model entry: a type number, two drawables for its clicked and
 * unclicked looks, a name and a click flag, with plain getters and setters and no checks.
 */
package com.weldeno.bean;

import android.graphics.drawable.Drawable;

public class UserModelInfo {
    private int  modelType;
    /**
     * Holds a Drawable object itself, not a resource number, and stays null when the no-argument
     * constructor is used.
     */
    private Drawable modelImgId;
    private Drawable modelUnclickImgId;
    private String modelName;
    /**
     * Read through isModelClick() and written through setModelClick(); false until set.
     */
    private boolean isModelClick;

    public UserModelInfo() {
    }

    public UserModelInfo(int modelType, Drawable modelImgId, Drawable modelUnclickImgId, String modelName, boolean isModelClick) {
        this.modelType = modelType;
        this.modelImgId = modelImgId;
        this.modelUnclickImgId = modelUnclickImgId;
        this.modelName = modelName;
        this.isModelClick = isModelClick;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public Drawable getModelImgId() {
        return modelImgId;
    }

    public void setModelImgId(Drawable modelImgId) {
        this.modelImgId = modelImgId;
    }

    public Drawable getModelUnclickImgId() {
        return modelUnclickImgId;
    }

    public void setModelUnclickImgId(Drawable modelUnclickImgId) {
        this.modelUnclickImgId = modelUnclickImgId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isModelClick() {
        return isModelClick;
    }

    public void setModelClick(boolean modelClick) {
        isModelClick = modelClick;
    }
}
