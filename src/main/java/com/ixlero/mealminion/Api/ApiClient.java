package com.ixlero.mealminion.Api;

import android.os.Handler;
import android.os.Looper;

import com.ixlero.mealminion.LoginScreen.BaseClass;
import com.ixlero.mealminion.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service for ApiInterface on the backend named by the api_base_url setting.
 */
public class ApiClient {

    private static ApiInterface apiInterface;

    public static ApiInterface getClient() {
        if (apiInterface == null) {
            apiInterface = new Retrofit.Builder()
                    .baseUrl(BaseClass.getContext().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
