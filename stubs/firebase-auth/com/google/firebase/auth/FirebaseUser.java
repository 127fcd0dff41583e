/*
 * Keeps five fields only; the real FirebaseUser is abstract and also offers getIdToken and reload.
 */
package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in for firebase-auth's FirebaseUser: the signed-in account, as its ID token named it. */
public class FirebaseUser {

    private final String uid, email, displayName, phoneNumber, photoUrl;

    FirebaseUser(String uid, String email, String displayName, String phoneNumber, String photoUrl) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
