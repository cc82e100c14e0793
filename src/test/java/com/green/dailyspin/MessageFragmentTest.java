/*
 * Robolectric tests of the home screen that Phone.home builds for a signed-in user with a given
 * deposit and winnings. Each test opens one of the wallet actions: spin, add money through a UPI
 * chooser, or withdraw. It fills in and clicks that dialog, then checks both the texts on screen
 * and the database records. Helpers read users/<uid> and the per-user records stored under
 * "addmoney_transition" and "transition". Each test uses its own uid, and records filters keys by
 * that uid, so data left by other tests does not affect the counts.
 */
package com.green.dailyspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Reads a TextView from the activity's own layout, not from a dialog.
     */
    private static String shown(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the record as a map of its fields, such as depositeAmmount and withdrawAmmount, or
     * null if no record exists.
     */
    private static Map<?, ?> user(String uid) {
        return (Map<?, ?>) Phone.read("users/" + uid);
    }

    /** The records under node whose key starts with uid~~. */
    private static Map<String, Object> records(String node, String uid) {
        // With a single matching record, iterator().next() on this map is that record.
        Map<String, Object> mine = new TreeMap<>();
        Map<?, ?> all = (Map<?, ?>) Phone.read(node);
        // If the node does not exist, Phone.read gives null and the result is an empty map.
        if (all != null) {
            for (Map.Entry<?, ?> e : all.entrySet()) {
                // The "~~" separator keeps one uid from matching another uid that begins with it.
                if (((String) e.getKey()).startsWith(uid + "~~")) {
                    mine.put((String) e.getKey(), e.getValue());
                }
            }
        }
        return mine;
    }

    @Test
    public void walletShowsDepositAndWinnings() {
        MainActivity home = Phone.home("uid-w1", "120", "35");
        assertEquals("120", shown(home, R.id.wallet_balance_deposits));
        assertEquals("35", shown(home, R.id.wallet_balance_winnings));
    }

    /**
     * Advances the main looper by ten seconds so the spin's delayed work runs; returns the newest
     * result dialog, or null if none opened.
     */
    private static Dialog spin(Activity home) {
        home.findViewById(R.id.spin_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return Phone.dialogWith(R.id.winamount);
    }

    @Test
    public void spinTakesTenAndAddsTheSlice() {
        // Runs Lottie loading on the calling thread so each animation's composition is already set
        // when the assertions check it.
        LottieTask.EXECUTOR = Runnable::run;
        MainActivity home = Phone.home("uid-s1", "100", "0");
        // Each spin costs 10 from the deposit; this loss of 5 comes off the winnings: 100 becomes
        // 90, and 0 becomes -5.
        Dialog loss = spin(home);
        assertEquals("Try Another Time! You lose-5", Phone.text(loss, R.id.winamount));
        assertNotNull(((LottieAnimationView) loss.findViewById(R.id.loss)).getComposition());
        Phone.click(loss, R.id.btnRateNow);
        assertFalse(loss.isShowing());

        Dialog win = spin(home);
        assertEquals("Congratulations! You Win 60", Phone.text(win, R.id.winamount));
        assertNotNull(((LottieAnimationView) win.findViewById(R.id.winner)).getComposition());
        // After the win of 60: deposit 90 - 10 = 80 and winnings -5 + 60 = 55.
        assertEquals("80", user("uid-s1").get("depositeAmmount"));
        assertEquals("55", user("uid-s1").get("withdrawAmmount"));
        assertEquals("80", shown(home, R.id.wallet_balance_deposits));
        assertEquals("55", shown(home, R.id.wallet_balance_winnings));

        Phone.click(win, R.id.btnLater);
        assertFalse(win.isShowing());
        // "Later" closes the win dialog and opens a confirmation dialog with the same winamount
        // view.
        assertTrue(Phone.text(Phone.dialogWith(R.id.winamount), R.id.winamount).startsWith("Are you sure"));
    }

    @Test
    public void spinWithoutDepositOrNetworkIsRefused() {
        // A deposit of 5 is below the 10 that one spin costs.
        MainActivity home = Phone.home("uid-s2", "5", "0");
        home.findViewById(R.id.spin_button).performClick();
        assertEquals("Please Add Money: You don't have enough points!Please add Money to spin", Phone.warning());
        // Confirming the warning opens the add-money dialog, which is recognised by its swposite
        // button.
        Phone.click(Phone.dialogWith(cn.pedant.SweetAlert.R.id.confirm_button), cn.pedant.SweetAlert.R.id.confirm_button);
        assertNotNull(Phone.dialogWith(R.id.swposite));

        // Removing the active network makes the next spin fail its connection check.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Phone.dialogWith(R.id.swposite).dismiss();
        // With no network there is no result dialog, the wheel does not turn and the deposit stays
        // at "5".
        assertNull(spin(home));
        assertEquals("Network Error: Turn on data or WIFI", Phone.warning());
        assertEquals(0f, home.findViewById(R.id.wheel).getRotation(), 0f);
        assertEquals("5", user("uid-s2").get("depositeAmmount"));
    }

    /**
     * Returns the add-money dialog, which may still be open after the click.
     */
    private static Dialog addMoney(Activity home, String amount) {
        home.findViewById(R.id.btn_add_money).performClick();
        Dialog d = Phone.dialogWith(R.id.swposite);
        ((EditText) d.findViewById(R.id.Deposite)).setText(amount);
        Phone.click(d, R.id.swposite);
        return d;
    }

    /** A phone with a UPI app: the chooser resolves. */
    private static void installUpiApp(Activity home) {
        // Registers an activity that handles ACTION_CHOOSER, so the app finds a handler for its
        // payment chooser; without this the app shows the "No UPI app found" toast.
        ComponentName app = new ComponentName("com.upi.app", "com.upi.app.Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void paidDepositIsAddedAndRecorded() {
        MainActivity home = Phone.home("uid-a1", "100", "0");
        installUpiApp(home);
        home.findViewById(R.id.btn_add_money).performClick();
        Dialog d = Phone.dialogWith(R.id.swposite);
        // These amounts match the Price1 to Price3 settings that StartActivityTest sees
        // StartActivity store.
        assertEquals("50 100 200", Phone.text(d, R.id.price1) + " " + Phone.text(d, R.id.price2) + " " + Phone.text(d, R.id.price3));
        assertEquals("Minimum deposit is 50", Phone.text(d, R.id.lemite));
        Phone.click(d, R.id.deposite_2);
        assertEquals("100", Phone.text(d, R.id.Deposite));
        Phone.click(d, R.id.swposite);

        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        Uri link = ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi://pay", link.getScheme() + "://" + link.getAuthority());
        assertEquals("dailyspin@upi uid-a1 100 INR", link.getQueryParameter("pa") + " " + link.getQueryParameter("tr")
                + " " + link.getQueryParameter("am") + " " + link.getQueryParameter("cu"));
        // Sends the UPI app's reply to the home activity's onActivityResult, and the looper is
        // then idled so the database and screen updates run.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "Status=SUCCESS&ApprovalRefNo=42"));
        Phone.idle();
        // 100 already held plus the 100 paid = 200.
        assertEquals("200", user("uid-a1").get("depositeAmmount"));
        assertEquals("200", shown(home, R.id.wallet_balance_deposits));
        Map<String, Object> payments = records("addmoney_transition", "uid-a1");
        // The record's key is generated, so it is read back here and used to build the expected
        // map.
        String key = payments.keySet().iterator().next();
        assertEquals(Map.of(key, Map.of("transitionId", key, "userUid", "uid-a1", "addAmmount", "100",
                "status", "payment successfull: 42")), payments);
    }

    @Test
    public void refusedAmountsCancelledPaymentAndClose() {
        MainActivity home = Phone.home("uid-a2", "100", "0");
        // An empty amount is refused as invalid, 10 is under the minimum of 50, and 60 passes both
        // checks but finds no UPI app, so nothing is started.
        addMoney(home, "");
        assertEquals("Amount Verification: Please enter Valid Amount", Phone.warning());
        addMoney(home, "10");
        assertEquals("Amount Verification: Minimum deposit is 50", Phone.warning());
        addMoney(home, "60");
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        installUpiApp(home);
        Dialog d = addMoney(home, "60");
        // A cancelled payment with no reply data leaves the deposit at 100 but still writes a
        // record, with a status that has empty fields.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Phone.idle();
        assertEquals("100", user("uid-a2").get("depositeAmmount"));
        Map<?, ?> payment = (Map<?, ?>) records("addmoney_transition", "uid-a2").values().iterator().next();
        assertEquals("60 payment Cancelled by user: : ", payment.get("addAmmount") + " " + payment.get("status"));

        // Closing asks for confirmation first; the dialog only closes once the warning is
        // confirmed.
        Phone.click(d, R.id.closeaddmoney);
        assertEquals("Your Luck is still wating for you: are you sure to miss it?", Phone.warning());
        Phone.click(Phone.dialogWith(cn.pedant.SweetAlert.R.id.confirm_button), cn.pedant.SweetAlert.R.id.confirm_button);
        assertFalse(d.isShowing());
    }

    /**
     * The number goes in the Withdraw field and the amount in WithdrawAmmount; returns the dialog
     * whether or not it closed.
     */
    private static Dialog withdraw(Activity home, String number, String amount) {
        home.findViewById(R.id.btn_withdraw).performClick();
        Dialog d = Phone.dialogWith(R.id.btn_WithdrawAmmount);
        ((EditText) d.findViewById(R.id.Withdraw)).setText(number);
        ((EditText) d.findViewById(R.id.WithdrawAmmount)).setText(amount);
        Phone.click(d, R.id.btn_WithdrawAmmount);
        return d;
    }

    @Test
    public void withdrawalTakesWinningsAndIsRecorded() {
        MainActivity home = Phone.home("uid-d1", "0", "500");
        Dialog d = withdraw(home, "9876543210", "150");
        // wline is read after the dialog has been dismissed; its views can still be read.
        assertEquals("Minimum withdrawal is 100", Phone.text(d, R.id.wline));
        assertFalse(d.isShowing());
        assertEquals("Amount Will Be Transfer Your Account less 24 Hours", ShadowToast.getTextOfLatestToast());
        // 500 - 150 = 350, taken from the winnings only.
        assertEquals("350", user("uid-d1").get("withdrawAmmount"));
        assertEquals("350", shown(home, R.id.wallet_balance_winnings));
        Map<String, Object> requests = records("transition", "uid-d1");
        String key = requests.keySet().iterator().next();
        // The key is the uid, "~~" and at least 16 digits taken from the clock, so two requests
        // close together in time could share a key.
        assertTrue(key, key.matches("uid-d1~~\\d{16,}"));
        assertEquals(Map.of(key, Map.of("transitionId", key, "userPhoneNumber", "9876543210", "requestAmount", "150",
                "userUid", "uid-d1")), requests);
    }

    @Test
    public void twoWithdrawalsMakeTwoRecords() throws InterruptedException {
        MainActivity home = Phone.home("uid-d2", "0", "500");
        withdraw(home, "9876543210", "150");
        Thread.sleep(10); // the record's key takes the wall clock's time, which Robolectric does not move
        withdraw(home, "9876543210", "100");
        assertEquals(2, records("transition", "uid-d2").size());
        // 500 - 150 - 100 = 250, and each withdrawal got its own record.
        assertEquals("250", user("uid-d2").get("withdrawAmmount"));
    }

    @Test
    public void refusedWithdrawalsChangeNothing() {
        MainActivity home = Phone.home("uid-d3", "0", "500");
        // A 5-digit number is refused. An empty amount gets the same warning as 600 against 500 in
        // winnings. 50 is under the minimum of 100.
        withdraw(home, "12345", "150");
        assertEquals("Number Verification: Please enter 10 Digit Number", Phone.warning());
        withdraw(home, "9876543210", "");
        assertEquals("Withdraw Verification: Please enter less than your wining amount", Phone.warning());
        withdraw(home, "9876543210", "600");
        assertEquals("Withdraw Verification: Please enter less than your wining amount", Phone.warning());
        Dialog d = withdraw(home, "9876543210", "50");
        assertEquals("Withdraw Verification: Minimum withdrawal is 100", Phone.warning());
        // None of the refused requests changed the winnings or wrote a record.
        assertEquals("500", user("uid-d3").get("withdrawAmmount"));
        assertTrue(records("transition", "uid-d3").isEmpty());
        Phone.click(d, R.id.closewithdraw);
        assertFalse(d.isShowing());
    }
}
