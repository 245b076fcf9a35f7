/*
 * Holds one app entry that Gson fills from the JSON keys "name", "icon" and "applink"; @Expose
 * marks each field for Gson, and the getters only read the fields.
 */
package com.belnetor.photolab.doubleexposureeffect.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {


    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("applink")
    private String appLink;

    public String getAppLink() {
        return appLink;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }


}
