package com.ixlero.mealminion.LoginScreen;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric's stand-in application for BaseClass: it starts the manifest's library providers first,
 * as Android does before Application.onCreate (Robolectric itself starts none).
 */
public class TestBaseClass extends BaseClass {

    @Override
    public void onCreate() {
        // The authorities are the application id plus each provider's name, the same values these
        // providers get from the manifest.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.ixlero.mealminion.firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.ixlero.mealminion.FacebookInitProvider");
        // The providers are set up before super.onCreate, so BaseClass starts with both libraries
        // already initialised.
        super.onCreate();
    }
}
