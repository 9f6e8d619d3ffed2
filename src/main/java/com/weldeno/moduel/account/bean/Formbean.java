/*
 * An immutable pair of strings, both fixed at construction with no setters. Either one may be null
 * if it was passed as null.
 */
package com.weldeno.moduel.account.bean;

/**
 * Holds the text of one two-column row for VipRechargeRuleAdapter.
 */
public class Formbean {
    private String leftString, rightString;

    public Formbean(String leftString, String rightString) {
        this.leftString = leftString;
        this.rightString = rightString;
    }

    public String getLeftString() {
        return leftString;
    }

    public String getRightString() {
        return rightString;
    }
}
