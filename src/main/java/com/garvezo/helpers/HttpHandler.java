/*
 * Performs one blocking GET and collects the reply body line by line into a single string. The
 * finally block disconnects the connection on success and on failure alike. Because the call
 * blocks for up to the timeouts, it belongs off the main thread.
 */
package com.garvezo.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests to the app's backend. The reply body comes back as text, or null when the
 * request fails.
 */
public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setRequestMethod("GET");
            // Both limits are 15000 ms, so a stalled connect or a stalled read fails after 15
            // seconds and returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets '\n' back: a body "a"
                    // becomes "a\n", and an empty body yields "" rather than null.
                    response.append(line).append('\n');
                }
            }
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
