/*
 * Application subclass that stores itself in a static context when the process starts; UserHelper
 * reads that context, so its calls need onCreate to have run first.
 */
package com.ixlero.mealminion.LoginScreen;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.ixlero.mealminion.GlobalClass.GlobalClass;

public class BaseClass extends Application
{
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        setContext(this);
        GlobalClass.generateToken();

        // A VmPolicy builder with no detect or penalty options builds a policy that checks
        // nothing, and it replaces any VM policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContext(this);
    }


    public static Context getContext() {
        return context;
    }

    private void setContext(Context applicationContext) {
        context = applicationContext;
    }
}
