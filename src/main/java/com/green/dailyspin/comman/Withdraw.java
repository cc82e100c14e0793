/*
 * Holds one withdrawal request (transaction id, phone number, requested amount and user uid) as
 * strings, with public fields plus a matching getter and setter for each.
 */
package com.green.dailyspin.comman;

public class Withdraw {
    /**
     * The fields are public and also have accessors; the amount is kept as a String, so callers
     * parse it themselves before doing arithmetic.
     */
    public String transitionId,userPhoneNumber,requestAmount,userUid;

    public Withdraw(String transitionId,String userPhoneNumber ,String requestAmount, String userUid) {
        this.transitionId = transitionId;
        this.userPhoneNumber = userPhoneNumber;
        this.requestAmount = requestAmount;
        this.userUid = userUid;
    }


    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
