/*
 * Lets Robolectric tests play the phone's part. It builds an ID-token-shaped string, reads and
 * seeds the Firebase database, stores a login the way LoginActivity does, runs the main looper,
 * and finds and clicks dialogs. home chains these helpers: it registers the sound files, seeds a
 * user record and a stored login, drives Continue through resume and builds MainActivity from the
 * intent that resume returns. The helpers that act on the UI call idle afterwards so that queued
 * callbacks have run before the test asserts.
 */
package com.green.dailyspin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.green.dailyspin.comman.User;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests' phone does: a Google ID token, the database's content, the open dialogs. */
class Phone {
    static String jwt(String uid, String email, String name) {
        String payload = "{\"sub\":\"" + uid + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        return "eyJhbGciOiJSUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    /**
     * The one-element array lets the anonymous listener hand the value out. The result stays null
     * unless the listener has run before the return, and a record such as users/uid-ann comes back
     * as a Map.
     */
    static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }

    static void storeLogin(String uid, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("userUID", uid).putString("isLogin", "true").putString("emailLogin", uid + "@example.com")
                .putString("loginType", "google").putString("loginString", token).commit();
    }

    static void idle() {
        // Runs every task queued on the main looper so far, including posted Firebase callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Continue on the start screen with a stored login: the intent that opens the home screen. */
    static Intent resume(String uid) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnCreate).performClick();
        idle();
        // Returns the intent StartActivity launched for a result, which a stored login makes the
        // home screen.
        return shadowOf(start).getNextStartedActivityForResult().intent;
    }

    /** The home screen of a signed-in user with this deposit and these winnings. */
    static MainActivity home(String uid, String deposit, String winnings) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Registers each raw sound with ShadowMediaPlayer, so MainActivity's players can be
        // prepared. Each gets a duration of 100 ms and no preparation delay.
        for (int raw : new int[] {R.raw.wheel, R.raw.winner, R.raw.fail}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // The record and the stored login are both seeded before resume, since Continue reads
        // them.
        FirebaseDatabase.getInstance().getReference("users").child(uid)
                .setValue(new User("Player", uid, uid + "@example.com", deposit, winnings));
        storeLogin(uid, jwt(uid, uid + "@example.com", "Player"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, resume(uid)).setup().get();
        idle();
        return main;
    }

    /** The newest dialog still showing that holds a view with this id. */
    static Dialog dialogWith(int id) {
        Dialog found = null;
        // Dialogs are visited in the order shown and a later match overwrites an earlier one, so
        // the newest wins. The result is null when nothing matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The title and message of the newest SweetAlert warning still showing. */
    static String warning() {
        Dialog d = dialogWith(cn.pedant.SweetAlert.R.id.title_text);
        // Gives null when no SweetAlert dialog is showing, otherwise "title: content".
        return d == null ? null : text(d, cn.pedant.SweetAlert.R.id.title_text) + ": " + text(d, cn.pedant.SweetAlert.R.id.content_text);
    }

    static void click(Dialog dialog, int id) {
        View v = dialog.findViewById(id);
        v.performClick();
        // Idling after the click lets any work the click queued finish.
        idle();
    }
}
