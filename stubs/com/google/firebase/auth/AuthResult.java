// Stand-in for the Firebase sign-in service (not served on Maven Central): a successful sign-in,
// whose user FirebaseAuth.getCurrentUser gives.
package com.google.firebase.auth;

public class AuthResult {
}
