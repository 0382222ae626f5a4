/*
 * Gson maps the two strings to package_id and package_name; either may be null, and Gson then
 * leaves that key out of the JSON by default.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under the "package" key of every signed request.
 */
public class PackageBean {

    @SerializedName("package_id")
    private String packageId;
    @SerializedName("package_name")
    private String packageName;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
