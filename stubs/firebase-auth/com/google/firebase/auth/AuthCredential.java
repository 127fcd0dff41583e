package com.google.firebase.auth;

/** Stand-in for firebase-auth's credential: the Google ID token that FirebaseAuth signs in with. */
public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
