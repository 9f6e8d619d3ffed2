// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAAccount: keeps the account and each change
// of its type, name, level, gender, age and server, with the account id, in TalkingDataGA.events,
// and writes each to the log.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType {
        REGISTERED, ANONYMOUS, ND91, QQ, QQ_WEIBO, SINA_WEIBO,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        TalkingDataGA.record("account " + accountId + " type " + accountType);
    }

    public void setAccountName(String accountName) {
        TalkingDataGA.record("account " + accountId + " name " + accountName);
    }

    public void setLevel(int level) {
        TalkingDataGA.record("account " + accountId + " level " + level);
    }

    public void setGender(Gender gender) {
        TalkingDataGA.record("account " + accountId + " gender " + gender);
    }

    public void setAge(int age) {
        TalkingDataGA.record("account " + accountId + " age " + age);
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.record("account " + accountId + " server " + gameServer);
    }
}
