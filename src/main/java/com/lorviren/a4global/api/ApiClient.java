/*
 * Builds a Retrofit service for the server named by the api_base_url string, with Gson for JSON; a
 * new Retrofit instance is built on every call, so each caller gets its own.
 */
package com.lorviren.a4global.api;

import android.os.Handler;
import android.os.Looper;

import com.lorviren.a4global.AppController;
import com.lorviren.a4global.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds the service on the api_base_url setting. Callbacks run on the main looper, where the
     * screens that enqueue the calls update their views.
     */
    public static ApiService getService() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppController.getInstance().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Only enqueued calls use this executor; execute() returns its result on
                        // the calling thread instead.
                        mainHandler.post(command);
                    }
                })
                .build();
        return retrofit.create(ApiService.class);
    }
}
