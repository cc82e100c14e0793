// Stand-in for the Firebase Realtime Database client (not served on Maven Central): the in-memory
// database never cancels a listener, so it makes none of these.
package com.google.firebase.database;

public class DatabaseError {
}
