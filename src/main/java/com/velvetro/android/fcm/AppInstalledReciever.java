/*
 * Compares the package named in a package-added broadcast with the package name saved in the
 * cross-promotion preferences and, only when they match, logs an analytics select-content event
 * naming that package.
 */
package com.velvetro.android.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvetro.android.LaunchScreen;

/**
 * Logs to analytics when the app that the notification promo offered is installed, in the form of
 * the banner click's event.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For data such as package:some.app this yields some.app.
        String added = intent.getData().getSchemeSpecificPart();
        String promoted = context.getSharedPreferences(LaunchScreen.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null);
        // Calling equals on the added name means a missing saved name, read as null, simply does
        // not match.
        if (added.equals(promoted)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, added);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
