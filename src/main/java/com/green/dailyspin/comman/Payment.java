/*
 * Holds one payment entry (transaction id, user uid, amount added and status) as plain strings,
 * with a getter and setter for each field.
 */
package com.green.dailyspin.comman;

public class Payment {

    /**
     * Fields are package-private with no no-argument constructor, so they are read and written
     * through the public accessors below.
     */
    String transitionId,userUid,addAmmount,status;

    public Payment(String transitionId, String userUid, String addAmmount, String status) {
        this.transitionId = transitionId;
        this.userUid = userUid;
        this.addAmmount = addAmmount;
        this.status = status;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getAddAmmount() {
        return addAmmount;
    }

    public void setAddAmmount(String addAmmount) {
        this.addAmmount = addAmmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
