// Stand-in for the Firebase sign-in service (not served on Maven Central, and not rebuilt): it
// accepts a Google ID token in JWT form (header.payload.signature, the payload base64url JSON with
// "sub", "email" and "name") and refuses any other token. The signature is not checked.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] parts = credential.idToken == null ? new String[0] : credential.idToken.split("\\.");
        try {
            if (parts.length == 3) {
                JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                currentUser = new FirebaseUser(payload.getString("sub"), payload.optString("email", null), payload.optString("name", null));
                return Tasks.forResult(new AuthResult());
            }
        } catch (JSONException | IllegalArgumentException e) {
            // not a JWT: refused below
        }
        return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed"));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
