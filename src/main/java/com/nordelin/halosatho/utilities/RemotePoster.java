/*
 * Builds a form body from the map and writes it as the body of a POST. It then reads the reply in
 * 4096-byte chunks into one UTF-8 string.
 */
package com.nordelin.halosatho.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RemotePoster {

    /**
     * Posts data form-encoded to requestURL and returns the response body, or "" when the server
     * can't be reached. The system property "directory.server" (as http://host:port) replaces the
     * scheme and host of every URL.
     */
    public String post(String requestURL, HashMap<String, String> data) {
        try {
            URL url = new URL(requestURL);
            String server = System.getProperty("directory.server");
            if (server != null) {
                // getFile keeps the path and query, so only the scheme, host and port are swapped.
                url = new URL(server + url.getFile());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are encoded separately, so an & or = inside them cannot split a
                // pair; a null value is sent as the text null. HashMap gives the pairs no fixed
                // order.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws for an error status such as 404 or 500, so those replies also
            // end in the empty string.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
