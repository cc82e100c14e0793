/*
 * Robolectric tests of the start and login flow, run against the Firebase database and the
 * "UserData" preferences. They cover StartActivity copying the MONEY settings into
 * "SpinandWin_my", a first and a repeat Google sign-in, resuming a stored login on Continue, and
 * the refused-token and cancelled-picker paths. continueToLogin and pickAccount drive the screens
 * as a user would, while Phone supplies tokens, stored logins and database reads.
 */
package com.green.dailyspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.FirebaseDatabase;
import com.green.dailyspin.comman.User;
import com.green.dailyspin.comman.Veriable;

import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * This is the file LoginActivity fills on sign-in and Phone.storeLogin seeds, so asserting on
     * its full contents checks exactly what a sign-in stored.
     */
    private final SharedPreferences userData = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);

    @Test
    public void startMirrorsMoneySettings() {
        // Setup alone fills "SpinandWin_my"; each key mirrors a node under MONEY, as the admone
        // steps below show.
        Robolectric.buildActivity(StartActivity.class).setup();
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
        assertEquals("dailyspin@upi", p.getString("UPIID", null));
        assertEquals("100", p.getString("withdraw", null));
        assertEquals("50 100 200 500", p.getString("Price1", null) + " " + p.getString("Price2", null)
                + " " + p.getString("Price3", null) + " " + p.getString("Price4", null));
        assertEquals("Minimum withdrawal is 100", p.getString("wline", null));
        assertEquals("Minimum deposit is 50", p.getString("line", null));
        assertEquals(50, p.getInt("admone", 0));
        // a missing admone node removes the key, as a missing string node does
        FirebaseDatabase.getInstance().getReference("MONEY/admone").setValue(null);
        assertFalse(p.contains("admone"));
        FirebaseDatabase.getInstance().getReference("MONEY/admone").setValue(50);
    }

    /**
     * With no stored login, Continue must open LoginActivity, which is then built from that same
     * intent.
     */
    private LoginActivity continueToLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnCreate).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void pickAccount(LoginActivity login, String token) {
        login.findViewById(R.id.btnGoogle).performClick();
        // The picker intent is captured so that an answer can be fed back as if the user had
        // picked an account.
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // A null token stands for a cancelled pick: RESULT_CANCELED with no data, which makes
        // getResult throw in LoginActivity.
        Intent answer = token == null ? null : new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
                "g-1", token, "ann@example.com", "Ann", null, null, null, 0L, "obf", new HashSet<>()));
        shadowOf(login).receiveResult(picker.intent, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        // Idling lets the Firebase sign-in and the database read complete before the asserts.
        Phone.idle();
    }

    @Test
    public void newUserSignsInWithGoogle() {
        String token = Phone.jwt("uid-ann", "ann@example.com", "Ann");
        LoginActivity login = continueToLogin();
        pickAccount(login, token);
        // Comparing the whole map proves the new record holds exactly these five fields, with both
        // balances "0" and the name and email from the token.
        assertEquals(Map.of("depositeAmmount", "0", "email", "ann@example.com", "name", "Ann", "uid", "uid-ann",
                "withdrawAmmount", "0"), Phone.read("users/uid-ann"));
        assertEquals(Map.of("userUID", "uid-ann", "isLogin", "true", "emailLogin", "ann@example.com",
                "loginType", "google", "loginString", token), userData.getAll());
        // Success reopens StartActivity and finishes LoginActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // a second sign-in keeps the balances
        FirebaseDatabase.getInstance().getReference("users/uid-ann/depositeAmmount").setValue("70");
        pickAccount(Robolectric.buildActivity(LoginActivity.class).setup().get(), token);
        assertEquals("70", ((Map<?, ?>) Phone.read("users/uid-ann")).get("depositeAmmount"));
    }

    @Test
    public void storedLoginResumesOnContinue() {
        FirebaseDatabase.getInstance().getReference("users").child("uid-bob")
                .setValue(new User("Bob", "uid-bob", "bob@example.com", "120", "35"));
        Phone.storeLogin("uid-bob", Phone.jwt("uid-bob", "bob@example.com", "Bob"));
        Intent main = Phone.resume("uid-bob");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The "confirm" extra comes with the MainActivity intent that a resumed login starts.
        assertEquals("confirm", main.getStringExtra("auth"));
        // Resume loads users/uid-bob into Veriable.CurrentUser, with deposit 120 and winnings 35.
        User u = Veriable.CurrentUser;
        assertEquals("Bob uid-bob bob@example.com 120 35", u.name + " " + u.uid + " " + u.email + " "
                + u.getDepositeAmmount() + " " + u.getWithdrawAmmount());
    }

    @Test
    public void refusedTokenClearsLoginAndCancelledSignInStoresNothing() {
        // Stores a login whose token Firebase refuses, so Continue fails.
        Phone.storeLogin("uid-eve", "not-a-google-token");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnCreate).performClick();
        Phone.idle();
        assertEquals("Something wen wrong...please try again", ShadowToast.getTextOfLatestToast());
        // The refused token must dismiss the progress dialog, clear all of "UserData" and start no
        // activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(userData.getAll().isEmpty());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Because the login was cleared, a second Continue now goes to LoginActivity.
        start.findViewById(R.id.btnCreate).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = continueToLogin();
        // A cancelled pick shows the failure toast, stores nothing and leaves LoginActivity open
        // for another try.
        pickAccount(login, null);
        assertEquals("Google sign in failed...please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(userData.getAll().isEmpty());
        assertFalse(login.isFinishing());
    }
}
