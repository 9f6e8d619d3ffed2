/*
 * Describes one VIP privilege row: its name, two icons and a level. VipPrivilegeAdapter shows
 * vipModuleIcon or vipModuleIconEquity depending on the row's index and on whether currentVipLv
 * passes that row's threshold.
 */
package com.weldeno.moduel.account.bean;

import android.graphics.drawable.Drawable;

public class VipModuleBean {
    private Drawable vipModuleIcon;
    private Drawable vipModuleIconEquity;
    private String vipModuleName;
    /**
     * Compared with per-row thresholds in VipPrivilegeAdapter. For example, level 6 passes index
     * 4's check (above 5) but fails index 5's (above 6).
     */
    private int currentVipLv;
    public VipModuleBean(Drawable vipModuleIcon, Drawable vipModuleIconEquity, String vipModuleName,int pCurrentVipLv) {
        this.vipModuleIcon = vipModuleIcon;
        this.vipModuleIconEquity = vipModuleIconEquity;
        this.vipModuleName = vipModuleName;
        this.currentVipLv = pCurrentVipLv;
    }

    public Drawable getVipModuleIcon() {
        return vipModuleIcon;
    }

    public void setVipModuleIcon(Drawable vipModuleIcon) {
        this.vipModuleIcon = vipModuleIcon;
    }

    public Drawable getVipModuleIconEquity() {
        return vipModuleIconEquity;
    }

    public void setVipModuleIconEquity(Drawable vipModuleIconEquity) {
        this.vipModuleIconEquity = vipModuleIconEquity;
    }

    public String getVipModuleName() {
        return vipModuleName;
    }

    public void setVipModuleName(String vipModuleName) {
        this.vipModuleName = vipModuleName;
    }

    public int getCurrentVipLv() {
        return currentVipLv;
    }

    public void setCurrentVipLv(int currentVipLv) {
        this.currentVipLv = currentVipLv;
    }
}
