package com.elsanix.Sambalpuri.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elsanix.Sambalpuri.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates ApiService on the base URL of R.string.base_url. Scalars comes before Gson so that the
 * Call<String> calls get the plain body. Callbacks run on the main thread, as on a device.
 */
public class RetrofitClient {

    public static ApiService getApiService(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
