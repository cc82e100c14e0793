// Stand-in for the Firebase sign-in service (not served on Maven Central).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /** Only the ID token is used; the access token is ignored. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
