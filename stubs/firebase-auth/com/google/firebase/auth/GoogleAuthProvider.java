package com.google.firebase.auth;

/** Stand-in for firebase-auth's GoogleAuthProvider. */
public class GoogleAuthProvider {

    /**
     * The access token is ignored here, unlike Firebase, which keeps it in the credential.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
