/*
 * Gson model of an app entry holding a name, a photo and a package.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("photo")
    String photo;
    /**
     * The JSON key "package" maps to appPackage because package is a Java keyword.
     */
    @Expose
    @SerializedName("package")
    String appPackage;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
