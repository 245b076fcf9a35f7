/*
 * Wraps the JSON "data" array of AppInfo entries. data starts as an empty list, so getData is not
 * null when the key is absent.
 */
package com.belnetor.photolab.doubleexposureeffect.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppList {


    @Expose
    @SerializedName("data")
    private List<AppInfo> data = new ArrayList<AppInfo>();


    public List<AppInfo> getData() {
        return data;
    }

}
