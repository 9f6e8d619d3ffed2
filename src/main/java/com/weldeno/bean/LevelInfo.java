/*
 * A plain holder filled only through setters. The lists are kept by reference and not copied, so
 * later changes the caller makes to a list it passed in show through getExp and getIsAlpha. The
 * level and its exp are kept as unparsed strings.
 */
package com.weldeno.bean;

import java.util.List;

/**
 * The VIP level carousel: exp thresholds padded with 0 at both ends, which card is highlighted,
 * the user's level and exp.
 */
public class LevelInfo {
    private List<Integer> exp;
    private List<Boolean> isAlpha;
    private String userLevel, userLvExp;

    public List<Integer> getExp() {
        return exp;
    }

    public void setExp(List<Integer> exp) {
        this.exp = exp;
    }

    public List<Boolean> getIsAlpha() {
        return isAlpha;
    }

    public void setIsAlpha(List<Boolean> isAlpha) {
        this.isAlpha = isAlpha;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLvExp() {
        return userLvExp;
    }

    public void setUserLvExp(String userLvExp) {
        this.userLvExp = userLvExp;
    }
}
