/*
 * Keeps the current User and a separate access token in one private shared-preferences file,
 * reached through BaseClass's static context. The user is stored as a single JSON string, so each
 * save replaces the whole user and each read builds a new User object.
 */
package com.ixlero.mealminion.LoginScreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class UserHelper {

    private static final String PREFERENCES = "PREFERENCES";
    private static final String CURRENT_USER = "CURRENT_USER";
    private static final String ACCESS_TOKEN = "access_token";

    public static void saveCurrentUser(User currentUser) {

        // Save user
        String jsonUser = new Gson().toJson(currentUser);

        SharedPreferences sharedpreferences = BaseClass.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(CURRENT_USER, jsonUser);
        // commit writes synchronously, rather than in the background as apply would.
        editor.commit();
    }

    public static User getCurrentUser() {
        SharedPreferences sharedpreferences = BaseClass.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String json = sharedpreferences.getString(CURRENT_USER, "");
        // Gson returns null for the empty default string, so with nothing saved the caller gets a
        // blank new User rather than null.
        User currentUser = new Gson().fromJson(json, User.class);
        if (currentUser == null) {
            currentUser = new User();
        }

        return currentUser;
    }

    public static void saveAccessToken(String accessToken) {
        SharedPreferences sharedpreferences = BaseClass.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    public static String getAccessToken() {
        SharedPreferences sharedpreferences = BaseClass.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Returns "" when no token has been saved.
        return sharedpreferences.getString(ACCESS_TOKEN, "");
    }


}
