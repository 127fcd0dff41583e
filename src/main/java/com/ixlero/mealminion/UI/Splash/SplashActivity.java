/*
 * The token reply decides everything. Status "1" stores the token, picks the next screen from the
 * saved user's login flag and finishes the splash so Back cannot return to it. Any other reply, a
 * thrown exception or a network failure ends in the same toast, with no retry.
 */
package com.ixlero.mealminion.UI.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: gets and saves the access token every call sends, then opens the order-type screen for a
 * saved signed-in user and the login screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Seconds the access token lives; nothing in the app renews it while it runs.
     */
    private static final String TOKEN_EXPIRY_TIME = "86400";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The expiry is sent as a seconds string next to the two keys. On Android, Retrofit's
        // enqueue delivers both callbacks on the main thread, so they can start activities and
        // show toasts directly.
        ApiClient.getClient().getTokenApi(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, TOKEN_EXPIRY_TIME).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // An HTTP error leaves body() null, so toString throws. The catch below
                    // swallows that and any JSON error, and control falls through to onFailure.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getString("status").equals("1")) {
                        UserHelper.saveAccessToken(jsonObject.getString("access_token"));
                        Class<?> next = UserHelper.getCurrentUser().isLogin() ? OrderTypeActivity.class : LoginActivity.class;
                        startActivity(new Intent(getApplicationContext(), next));
                        // Finishing and returning here keeps the failure toast from also appearing
                        // after a success.
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for a status other than "1" or after an exception. Passing null is
                // harmless because onFailure never reads the throwable.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Toast.makeText(SplashActivity.this, "Server not reachable", Toast.LENGTH_LONG).show();
            }
        });
    }
}
