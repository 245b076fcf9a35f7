package com.belnetor.photolab.doubleexposureeffect.api;

import com.belnetor.photolab.doubleexposureeffect.data.model.AppList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app-list server's API, relative to {@link ApiClient}'s base URL.
 */
public interface AppsService {

    /** The list of the publisher's other apps shown under "more apps". */
    @GET("apps.json")
    Call<AppList> getApps();
}
