/*
 * Holds the current account and role as plain public strings that callers write directly; nothing
 * here parses or checks them.
 */
package com.google.platform;

/**
 * The role and account data the game sends through DealMessage, kept for the reports.
 */
public class PlatformStatisticsData {
    /**
     * Every field starts as the empty string, so a report made before the game sends data carries
     * empty values, not null.
     */
    public String m_accountID = "";
    public String m_gender = "";
    public String m_roleID = "";
    public String m_areaID = "";
    public String m_areaName = "";
    public String m_roleName = "";
    public String m_roleLevel = "";
    public String m_roleJob = "";
    public String m_gameGoldBalance = "";
    public String m_fightVal = "";
    public String m_rmbVal = "";
    public String m_gameUnionName = "";
    public String m_vipLv = "";
    public String m_roleCreateTime = "";
    public String m_mergeAreaId = "";
    public String m_mergeAreaName = "";

    /**
     * Puts every field back to the empty string, so one account's or role's data does not carry
     * into the next one's reports.
     */
    public void ClearData() {
        m_accountID = "";
        m_gender = "";
        m_roleID = "";
        m_areaID = "";
        m_areaName = "";
        m_roleName = "";
        m_roleLevel = "";
        m_roleJob = "";
        m_gameGoldBalance = "";
        m_fightVal = "";
        m_rmbVal = "";
        m_gameUnionName = "";
        m_vipLv = "";
        m_roleCreateTime = "";
        m_mergeAreaId = "";
        m_mergeAreaName = "";
    }
}
