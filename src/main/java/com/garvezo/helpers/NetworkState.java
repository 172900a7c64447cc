/*
 * Answers whether the device is online in two ways: checkNetworkConnection checks only the active
 * network's state, while isConnected also sends an HTTP request to a public URL and requires a 200
 * reply. It also turns the Wi-Fi RSSI into a text label. checkWifyStrength and getWifySignalStatus
 * share the static context and wifySignalStatus fields with the toast runnables they post to the
 * main looper. Those runnables read the fields only when they run, so a later call can change what
 * an earlier toast shows. isConnected blocks on network I/O for up to two 6000 ms timeouts, so
 * Android requires it to run off the main thread.
 */
package com.garvezo.helpers;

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

/**
 * Static helpers for connectivity and Wi-Fi signal checks. Several methods keep the passed Context's
 * application context in a static field that the posted toasts read later.
 */
public class NetworkState {
    /*
     * To use this, just call:
     * NetworkState.isConnected(Activity);
     */
    public static int ServerResponseCode;

    /**
     * Returns true only when an active network reports connected and the request gets response
     * code 200. A 500, any other code, or an IOException gives false. ServerResponseCode is set
     * only for 200 or 500 and otherwise keeps its earlier value.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = false;
        HttpURLConnection urlc = null;
        // When there is no active network, no HTTP request is attempted and the result is false at
        // once.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            try {
                URL url = new URL("http://www.google.com/");
                urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                // 6000 ms limits the connect phase and the wait for the response code.
                urlc.setConnectTimeout(6000);
                urlc.setReadTimeout(6000);
                urlc.connect();
                // getResponseCode may be called twice. The second call reads the response already
                // fetched rather than sending another request, so a 204 falls through both checks
                // to the final branch and gives false.
                if (urlc.getResponseCode()==500) {
                    ServerResponseCode = 500;
                    urlc.disconnect();
                    isConnected = false;
                }
                else if (urlc.getResponseCode()==200) {
                    ServerResponseCode = 200;
                    urlc.disconnect();
                    isConnected = true;
                }
                else {
                    urlc.disconnect();
                    isConnected = false;
                }
            } catch (IOException e){
                urlc.disconnect();
                isConnected = false;
            }
        } else {
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Holds the label last computed by checkWifyStrength and starts as "NONE". getWifySignalStatus
     * never writes it, so its toast shows whatever checkWifyStrength stored last.
     */
    private static String wifySignalStatus = "NONE";

    /**
     * Holds the application context from the latest call to any of the three methods that set it.
     * A null argument to getWifySignalStatus or checkNetworkConnection stores null here, which the
     * next posted toast then uses.
     */
    private static Context context = null;

    public static void checkWifyStrength(Context app_context) {
        if (app_context!=null) {
            context = app_context.getApplicationContext();
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int numberOfLevels = 6;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // With 6 levels calculateSignalLevel yields 0 to 5, so the switch covers every
                // result. A very weak RSSI lands in 0 or 1, and both map to "NONE".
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posting to the main looper lets this be called from a background thread, because the
        // toast is created on the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context,"Wify signal: "+wifySignalStatus,Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the label at once on success. The toast is reached only when the context is null or
     * the lookup threw, and it shows the cached wifySignalStatus, not a value computed here. Levels
     * 0 and 1 both return "NONE".
     */
    public static String getWifySignalStatus(Context app_context) {
        // The application context is stored rather than the caller's context, so the static field
        // does not keep an activity alive.
        context = app_context != null ? app_context.getApplicationContext() : null;
        if (context!=null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int numberOfLevels = 6;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                switch (level) {
                    case 0:
                        return "NONE";
                    case 1:
                        return  "NONE";
                    case 2:
                        return "Poor";
                    case 3:
                        return "Moderate";
                    case 4:
                        return "Good";
                    case 5:
                        return "Excellent";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This point is reached only when the context is null, an exception was thrown, or the
        // level fell outside 0 to 5.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context,"Wify signal: "+wifySignalStatus,Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return "NONE";
    }

    /**
     * Uses the active network state alone and sends no request. A null context makes
     * getSystemService throw; the exception is caught and the result is false.
     */
    public static boolean checkNetworkConnection(Context app_context) {
        context = app_context != null ? app_context.getApplicationContext() : null;
        boolean has_connection = false;
        try {
            ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ninfo = cmgr.getActiveNetworkInfo();
            if (ninfo != null && ninfo.isConnected()) {
                has_connection = true;
            } else {
                has_connection = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is thrown before has_connection can become true, so this path always
            // returns false.
            return has_connection;
        }

        return has_connection;
    }
}
