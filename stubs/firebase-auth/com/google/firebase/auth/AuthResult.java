package com.google.firebase.auth;

/** Stand-in for firebase-auth's AuthResult: the user a sign-in produced. */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
