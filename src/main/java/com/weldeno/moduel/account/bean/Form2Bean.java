/*
 * Holds the three display strings of one rule row, which VipRuleAdapter puts into its left, middle
 * and right text views. All three are set by the constructor and can be changed later through the
 * setters.
 */
package com.weldeno.moduel.account.bean;

public class Form2Bean {
    private String  leftString,middleString,rightString;

    public Form2Bean(String leftString, String middleString, String rightString) {
        this.leftString = leftString;
        this.middleString = middleString;
        this.rightString = rightString;
    }

    public String getLeftString() {
        return leftString;
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
    }

    public String getMiddleString() {
        return middleString;
    }

    public void setMiddleString(String middleString) {
        this.middleString = middleString;
    }

    public String getRightString() {
        return rightString;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
    }
}
