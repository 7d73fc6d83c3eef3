/* Replacement for the share kit library com.photo.sharekit, which no registry here serves. */
package com.photo.sharekit;

/** One promoted app, as the app's server lists it. */
public class AppsList {
    private String appPackage;

    public String getAppPackage() {
        return appPackage;
    }
}
