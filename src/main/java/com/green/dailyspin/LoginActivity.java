/*
 * Signs a user in with Google and Firebase, then records the login on the phone. The button opens
 * the Google account picker, and the ID token that comes back is kept in StartActivity.idToken and
 * exchanged for a Firebase credential. A successful Firebase sign-in fills the Veriable login
 * fields. addUserIfNew then reads users/<uid> once, saves those fields and the token in "UserData"
 * and reopens StartActivity. A picker error, a refused credential or a cancelled read only shows a
 * toast and stays on this screen.
 */
package com.green.dailyspin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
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

/**
 * Google sign-in for a user with no stored login: creates users/<uid> on the first sign-in,
 * stores the login in "UserData" and goes back to StartActivity, whose Continue then resumes it.
 */
public class LoginActivity extends Activity {
    /**
     * Ties the picker's answer back to this screen in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    Button btnGoogle;
    FirebaseAuth mAuth;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Set at construction, so myRef can be used before onCreate runs. Each user's record lives
     * under it, keyed by Firebase uid.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("users");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btnGoogle = findViewById(R.id.btnGoogle);
        mAuth = FirebaseAuth.getInstance();
        // The ID token requested here is what firebaseAuthWithGoogle later turns into a Firebase
        // credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer arrives in onActivityResult under RC_SIGN_IN.
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code get only the base handling.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the picker failed or was cancelled, so a
                // cancelled pick ends in the catch below with nothing stored.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The token is kept in a static field so that addUserIfNew can later save it as
                // "loginString".
                StartActivity.idToken = account.getIdToken();
                firebaseAuthWithGoogle(StartActivity.idToken);
            } catch (ApiException e) {
                Log.e("KING-----", "google sign in failed: " + e.getStatusCode());
                Toast.makeText(getApplicationContext(), "Google sign in failed...please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // Binding the listener to this activity ties the callback to its lifecycle.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            // These four statics must be set before addUserIfNew, because its
                            // callback copies them into the preferences.
                            Veriable.Uid = user.getUid();
                            Veriable.isLogin = "true";
                            Veriable.emailLogin = user.getEmail();
                            Veriable.loginType = "google";
                            addUserIfNew(user);
                        } else {
                            // On failure the Veriable fields keep whatever they held, and no
                            // preferences are written.
                            Log.e("KING-----", "task not success: " + Veriable.isLogin);
                            Toast.makeText(getApplicationContext(), "Something went wrong...please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * A first sign-in gets a record with zero deposit and winnings; a later one keeps its record.
     */
    private void addUserIfNew(FirebaseUser user) {
        // A single-value read gets one callback and leaves no listener behind.
        myRef.child(user.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A record is written only when none exists, so a repeat sign-in keeps the
                        // stored balances. For example, a deposit changed to "70" is still "70"
                        // after signing in again.
                        if (!dataSnapshot.exists()) {
                            myRef.child(user.getUid()).setValue(new User(user.getDisplayName(), user.getUid(), user.getEmail(), "0", "0"));
                        }
                        // The same keys that StartActivity.savedData writes, so refresh finds them.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
                        editor.putString("userUID", Veriable.Uid);
                        editor.putString("isLogin", Veriable.isLogin);
                        editor.putString("emailLogin", Veriable.emailLogin);
                        editor.putString("loginType", Veriable.loginType);
                        editor.putString("loginString", StartActivity.idToken);
                        // apply writes in the background, and StartActivity is started right after
                        // it.
                        editor.apply();
                        startActivity(new Intent(getApplicationContext(), StartActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // When the read is cancelled, nothing is stored, and the activity stays
                        // open so the user can retry.
                        Toast.makeText(getApplicationContext(), "Something went wrong...please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
