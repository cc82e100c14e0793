/*
 * Gates app entry on a saved login: onCreate prepares a progress dialog and starts mirroring the
 * database's MONEY settings into the "SpinandWin_my" preferences, while the button runs refresh,
 * which sends the user to LoginActivity unless "UserData" holds a login. For a Google login,
 * refresh replays the stored ID token through Firebase Auth. On success the account is copied into
 * Veriable's static fields, savedData writes them back to "UserData", and getDataOfUser loads
 * users/<uid> into Veriable.CurrentUser before opening MainActivity. A failed sign-in clears
 * "UserData", so the next refresh goes back to login.
 */
package com.green.dailyspin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.green.dailyspin.comman.User;
import com.green.dailyspin.comman.Veriable;

public class StartActivity extends Activity {
    Button btnCreate;
    FirebaseAuth mAuth;
    /**
     * Filled by refresh from the stored "loginString" and written back by savedData for Google
     * logins; being static, it is shared by every instance of this activity.
     */
    public static String idToken = "";
    public static boolean googleuser;
    SharedPreferences pref;
    SweetAlertDialog pDialog;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root of the per-user records; getDataOfUser reads the child named by Veriable.Uid.
     */
    DatabaseReference myRef = database.getReference("users");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sart);
        btnCreate = findViewById(R.id.btnCreate);
        // Non-cancelable spinner shown by refresh during sign-in and dismissed either when the
        // user record has loaded or when sign-in fails.
        pDialog = new SweetAlertDialog(StartActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#FFB800"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        // "UserData" holds the login state written by savedData and read by refresh.
        pref = getApplicationContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        mAuth = FirebaseAuth.getInstance();
        // Nothing about the login is checked until the button is pressed; refresh then chooses
        // between LoginActivity and the stored Google sign-in.
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        FirebaseDatabase databaseMon = FirebaseDatabase.getInstance();
        DatabaseReference refM = databaseMon.getReference("MONEY");
        // Each MONEY child below gets its own value listener, which Firebase calls once with the
        // current value and again on every change while it stays attached; this class never
        // removes them. Each call copies the value into "SpinandWin_my" under the child's own name
        // as key, so other screens can read the settings without a database call. An empty
        // onCancelled leaves the last stored value in place.
        refM.child("UPIID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                // putString with a null value, as from a missing child, acts as remove, so a
                // deleted setting also disappears from the preferences.
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("UPIID", value);
                editor.apply();
                Log.e("king----", "upi : " + value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Same copy as UPIID, under the "withdraw" key.
        refM.child("withdraw").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("withdraw", value);
                editor.apply();
                Log.e("king----", "withdraw : " + value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Price1 to Price4 are mirrored one per listener, each under its own child name.
        refM.child("Price1").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Price1", value);
                editor.apply();
                Log.e("king----", "Firstprice : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        refM.child("Price2").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Price2", value);
                editor.apply();
                Log.e("king----", "SecondPrice : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        refM.child("Price3").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Price3", value);
                editor.apply();
                Log.e("king----", "ThirdPrice : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        refM.child("Price4").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Price4", value);
                editor.apply();
                Log.e("king----", "ThirdPrice : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Same string mirror for "wline"; with "line" below, nine keys in "SpinandWin_my" are fed
        // by these listeners.
        refM.child("wline").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("wline", value);
                editor.apply();
                Log.e("king----", "wline1 : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Unlike the others, admone is read as an Integer and stored with putInt.
        refM.child("admone").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Integer value = dataSnapshot.getValue(Integer.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // putInt takes a primitive int, so unboxing a null from a missing child would
                // throw; the key is removed instead, leaving readers to fall back to their own
                // default.
                if (value == null) {
                    editor.remove("admone");
                } else {
                    editor.putInt("admone", value);
                }
                editor.apply();
                Log.e("king----", "AdMoney1 : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        refM.child("line").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                SharedPreferences sharedPref = getSharedPreferences("SpinandWin_my", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("line", value);
                editor.apply();
                Log.e("king----", "line : " + value);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Re-reads "UserData" on each call, so a clear made after a failed sign-in is seen on the next
     * press.
     */
    public void refresh() {
        pref = getApplicationContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        Log.e("KING-----", "refresh: " + pref.getAll().keySet());
        // No saved login at all, for example on first run or after the failure branch cleared the
        // file, goes straight to LoginActivity and finishes this screen.
        if (pref.getString("isLogin", null) == null) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {
            // Only the exact string "false" counts as logged out; any other stored value, such as
            // "true" from savedData, continues to the stored sign-in.
            if (pref.getString("isLogin", null).equals("false")) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            } else {
                // Shown before sign-in starts; dismissed by getDataOfUser on success or by the
                // failure branch of firebaseAuthWithGoogle.
                pDialog.show();
                // For example, isLogin "true" with loginType "google" leads to
                // firebaseAuthWithGoogle with the token saved under "loginString".
                if (pref.getString("loginType", null).equals("google")) {
                    idToken = pref.getString("loginString", null);
                    Veriable.loginType = "google";
                    Log.e("KING----", "token loaded");
                    firebaseAuthWithGoogle(idToken);
                }
            }
        }

    }
    /**
     * Persists the Veriable login fields under the same keys refresh reads on the next launch,
     * then loads the user record.
     */
    public void savedData() {

        pref = getApplicationContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("userUID", Veriable.Uid);
        editor.putString("isLogin", Veriable.isLogin);
        editor.putString("emailLogin", Veriable.emailLogin);
        editor.putString("loginType", Veriable.loginType);
        // The token is kept only for Google logins, the case in which refresh reads it back.
        if (Veriable.loginType.equals("google")) {
            editor.putString("loginString", idToken);
        }
        Log.e("KING-----", "savedData: " + Veriable.isLogin);
        editor.apply();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // loading the user record does not wait for the write.
        getDataOfUser();
    }
    /**
     * Reads users/<uid> once, builds Veriable.CurrentUser from its children and moves on to
     * MainActivity; a cancelled read offers a retry through refresh.
     */
    private void getDataOfUser() {
        // Concatenating with "" turns the Uid into a path string; a null Uid would become the
        // child "null".
        myRef.child("" + Veriable.Uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Child values in key order, mapped by position onto the User fields
                        String[] data = new String[5];
                        int i = 0;
                        // Children fill slots 0 to 4 in order; with fewer than five children the
                        // remaining slots stay null.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            data[i] = snapshot.getValue().toString();
                            i++;
                        }
                        // Slots map to constructor arguments in the order 2, 3, 1, 0, 4; for
                        // example, the first child by key becomes the fourth argument and the
                        // third child the first.
                        Veriable.CurrentUser = new User(data[2], data[3], data[1], data[0], data[4]);
                        pDialog.dismiss();
                        // MainActivity receives "auth" = "confirm", and this screen finishes so
                        // Back does not return here.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("auth", "confirm");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The error dialog's confirm button reruns refresh, which repeats the
                        // whole check and sign-in from the stored preferences.
                        new SweetAlertDialog(StartActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Something went wrong")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        refresh();
                                    }
                                })
                                .show();

                    }
                });

    }
    /**
     * Exchanges a stored Google ID token for a Firebase session; the outcome decides between
     * saving the login and clearing it.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        // Only the ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // Passing this activity scopes the listener to it, so the callback is dropped if the
        // activity stops before sign-in completes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // These values are what savedData writes and what getDataOfUser uses
                            // for the user path.
                            Veriable.Uid = user.getUid();
                            Veriable.isLogin = "true";
                            Veriable.emailLogin = user.getEmail();
                            Veriable.loginType = "google";
                            Log.e("KING-----", "firebase: " + Veriable.isLogin);
                            // Success chains savedData, then getDataOfUser, then MainActivity.
                            savedData();
                        } else {
                            Log.e("KING-----", "task not success: " + Veriable.isLogin);
                            Toast.makeText(getApplicationContext(), "Something wen wrong...please try again", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            // Clearing every "UserData" key leaves isLogin absent, so the next
                            // refresh goes to LoginActivity instead of retrying the same token.
                            pref = getApplicationContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.clear();
                            editor.apply();
                        }
                    }
                });
    }
}
