/*
 * Keeps sign-in and user state in static fields shared across activities for the life of the
 * process.
 */
package com.green.dailyspin.comman;

import com.google.firebase.auth.FirebaseUser;

public class Veriable {

    public  static User CurrentUser;
    public static String Uid = "";
    public static String isLogin = "false";
    public static String emailLogin = "";
    public static String loginType = "";
    public static String passwordLogin = "";
    public static FirebaseUser User;
}
