/*
 * Stand-in for Firebase Analytics (stubs/, see README): only the member the two apps call.
 * Analytics services are not rebuilt here; nothing is recorded or sent.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
