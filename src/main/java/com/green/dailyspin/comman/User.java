package com.green.dailyspin.comman;

/**
 * The record under users/<uid>. Amounts are strings, so callers parse and format them themselves.
 */
public class User {

    public String name,uid,email,depositeAmmount,withdrawAmmount;

    public User(String name, String uid, String email, String depositeAmmount, String withdrawAmmount) {
        this.name = name;
        this.uid = uid;
        this.email = email;
        this.depositeAmmount = depositeAmmount;
        this.withdrawAmmount = withdrawAmmount;
    }

    public String getDepositeAmmount() {
        return depositeAmmount;
    }

    public String getWithdrawAmmount() {
        return withdrawAmmount;
    }
}
