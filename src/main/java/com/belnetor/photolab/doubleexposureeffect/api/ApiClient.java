package com.belnetor.photolab.doubleexposureeffect.api;

import android.os.Handler;
import android.os.Looper;

import com.belnetor.photolab.doubleexposureeffect.R;
import com.belnetor.photolab.doubleexposureeffect.application.Applicationclass;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app-list server, whose base URL is the string resource
 * {@code app_list_base_url}. Callbacks run on the main thread, so they may touch views.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /** The client, built on first use. */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Applicationclass.getInstance().getString(R.string.app_list_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
        }
        return retrofit;
    }

    static class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
