// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAAccount: keeps the account with its type,
// name, level, gender, age and server, and writes each change to the log.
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
    private AccountType accountType;
    private String accountName;
    private int level;
    private Gender gender = Gender.UNKNOW;
    private int age;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        TalkingDataGA.record("account " + accountId + " type " + accountType);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        TalkingDataGA.record("account " + accountId + " name " + accountName);
    }

    public void setLevel(int level) {
        this.level = level;
        TalkingDataGA.record("account " + accountId + " level " + level);
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        TalkingDataGA.record("account " + accountId + " gender " + gender);
    }

    public void setAge(int age) {
        this.age = age;
        TalkingDataGA.record("account " + accountId + " age " + age);
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
        TalkingDataGA.record("account " + accountId + " server " + gameServer);
    }
}
