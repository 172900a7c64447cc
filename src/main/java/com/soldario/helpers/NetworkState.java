/*
 * Checks connectivity and reports Wi-Fi signal strength through static methods that share two
 * static fields. isConnected asks the ConnectivityManager for an active network and, if one is up,
 * confirms it with an HTTP request, recording some status codes in ServerResponseCode.
 * checkWifyStrength turns the current RSSI into a label stored in wifySignalStatus and always
 * posts a toast showing that label, while getWifySignalStatus returns a label directly and posts
 * the same toast only when it has none to return. The context field is overwritten by each Wi-Fi
 * and checkNetworkConnection call, so a toast uses whichever context was stored last when it runs.
 */
package com.soldario.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkState {
    /**
     * Holds the last status code isConnected recorded; it is set only for 200 and 500, so any
     * other code, a failed request or a missing network leaves the earlier value, starting at 0.
     */
    public static int ServerResponseCode = 0;
    private static Context context = null;
    /**
     * Written only by checkWifyStrength and read by both toasts; it stays "NONE" until
     * checkWifyStrength reads a level of 2 or more.
     */
    private static String wifySignalStatus = "NONE";

    /**
     * Answers true only when the device reports a connected active network and a plain HTTP GET to
     * a public site answers 200 within the two 6000 ms timeouts; the request runs on the calling
     * thread, and Android rejects network calls on the main thread.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean connectivity =
                (activeNetwork != null && activeNetwork.isConnected());
        URL url;
        HttpURLConnection urlc = null;
        // With no active network, or one not yet connected, the method returns false without
        // opening any connection.
        if (connectivity == true) {
            try {
                url = new URL("http://www.google.com/");
                urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                // The same limit covers establishing the connection and reading the answer.
                urlc.setConnectTimeout(6000);
                urlc.setReadTimeout(6000);
                urlc.connect();
                // A 200 reply sets ServerResponseCode to 200 and returns true, a 500 sets it to
                // 500 and returns false, and a 404 returns false without touching it.
                if (urlc.getResponseCode() == 500) {
                    ServerResponseCode = 500;
                    urlc.disconnect();
                    return false;

                } else if (urlc.getResponseCode() == 200) {
                    ServerResponseCode = 200;
                    urlc.disconnect();
                    return true;
                } else {
                    urlc.disconnect();
                    return false;
                }
            } catch (IOException ex) {
                urlc.disconnect();
                return false;
            }
        }

        return false;
    }

    public static String getWifySignalStatus(Context app_context) {
        // The application context is kept rather than the caller's because it sits in a static
        // field; a null argument stores null and skips straight to the toast.
        context = app_context != null ? app_context.getApplicationContext() : null;
        if (context != null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // calculateSignalLevel maps the RSSI onto 0 to numberOfLevels - 1, which is 0 to 5
                // here, one level for each label below.
                int numberOfLevels = 6;
                // With six levels, a weak RSSI gives 0 or 1 and both read as "NONE", while the
                // strongest band gives 5, "Excellent".
                switch (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels)) {
                    case 0:
                        return "NONE";
                    case 1:
                        return "NONE";
                    case 2:
                        return "Poor";
                    case 3:
                        return "Moderate";
                    case 4:
                        return "Good";
                    case 5:
                        return "Excellent";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only when no label was returned, after a null context or an exception; the toast
        // shows wifySignalStatus, the value last stored by checkWifyStrength, not a level read
        // here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, "Wify signal: " + wifySignalStatus, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return "NONE";
    }

    /**
     * Stores the current signal label in wifySignalStatus and then shows it in a toast; with a
     * null argument neither context nor status changes, but the toast is still posted using the
     * values from earlier calls.
     */
    public static void checkWifyStrength(Context app_context) {
        if (app_context != null) {
            context = app_context.getApplicationContext();
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int numberOfLevels = 6;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                switch (level) {
                    case 0:
                        wifySignalStatus = "NONE";
                        break;
                    case 1:
                        wifySignalStatus = "NONE";
                        break;
                    case 2:
                        wifySignalStatus = "Poor";
                        break;
                    case 3:
                        wifySignalStatus = "Moderate";
                        break;
                    case 4:
                        wifySignalStatus = "Good";
                        break;
                    case 5:
                        wifySignalStatus = "Excellent";
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Toast needs a thread with a Looper, so the toast is posted to the main looper, which
        // lets this method be called from a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, "Wify signal: " + wifySignalStatus, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Reports only whether the system has a connected active network, without the HTTP check
     * isConnected makes; a null argument, or any exception, gives false.
     */
    public static boolean checkNetworkConnection(Context app_context) {
        boolean connected = false;
        context = app_context != null ? app_context.getApplicationContext() : null;
        try {
            ConnectivityManager connManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return connected;
    }

}
