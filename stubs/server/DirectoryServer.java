package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the directory's server, which can't be had: the JDK's HTTP server on a local port,
 * data in memory. It serves the paths the app posts to, whatever the host: submissions
 * (addSatho.php), their review (raukcha.php, raukchaUpdate.php) and devices (unna.php,
 * innlamuni.php).
 */
public class DirectoryServer {

    private static final String[] FIELDS = {"firstname", "lastname", "soung", "email", "profession", "mobile", "office",
            "landline", "address1", "city", "state", "country", "blood", "birthday"};

    private final HttpServer http;
    private final List<Map<String, String>> submissions = new ArrayList<Map<String, String>>();
    private final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();

    /**
     * Starts on port (0 for a free one). Each device is "deviceId,userName,userPhone,userStatus";
     * a status of KILL blocks that device.
     */
    public DirectoryServer(int port, String... knownDevices) throws IOException {
        for (String device : knownDevices) {
            String[] d = device.split(",", -1);
            devices.put(d[0], device(d[1], d[2], d[3]));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody())).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        http.start();
    }

    /** The address to give the app as the "directory.server" property. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized String answer(String path, Map<String, String> post) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (path.endsWith("/addSatho.php")) {
            if (post.get("firstname") == null || post.get("firstname").isEmpty()) {
                return "Satho not submitted: firstname is required";
            }
            Map<String, String> satho = new HashMap<String, String>(post);
            satho.put("id", String.valueOf(submissions.size() + 1));
            satho.put("approvalStatus", "PENDING");
            satho.put("status", post.get("sathoType"));
            satho.put("insertedAt", now);
            satho.put("updatedAt", now);
            satho.put("submittedBy", post.get("userName"));
            satho.put("deviceId", post.get("userPhone"));
            satho.put("ApprovedBy", "");
            submissions.add(satho);
            return "Satho submitted successfully";
        }
        if (path.endsWith("/raukcha.php")) {
            JSONArray result = new JSONArray();
            for (Map<String, String> satho : submissions) {
                if (satho.get("approvalStatus").equals(post.get("approvalStatus"))) {
                    JSONObject record = new JSONObject();
                    for (String field : FIELDS) {
                        put(record, field, satho.get(field));
                    }
                    for (String field : new String[]{"id", "status", "insertedAt", "updatedAt", "ApprovedBy", "submittedBy", "deviceId"}) {
                        put(record, field, satho.get(field));
                    }
                    result.put(record);
                }
            }
            return "{\"result\":" + result + "}";
        }
        if (path.endsWith("/raukchaUpdate.php")) {
            for (Map<String, String> satho : submissions) {
                if (satho.get("id").equals(post.get("id"))) {
                    for (String field : FIELDS) {
                        if (post.containsKey(field)) {
                            satho.put(field, post.get(field));
                        }
                    }
                    satho.put("approvalStatus", post.get("approvalStatus"));
                    satho.put("ApprovedBy", post.get("approvedBy"));
                    satho.put("updatedAt", now);
                    return "Satho updated successfully";
                }
            }
            return "Satho not found";
        }
        if (path.endsWith("/unna.php")) {
            Map<String, String> known = devices.get(post.get("userDeviceId"));
            devices.put(post.get("userDeviceId"), device(post.get("userName"), post.get("userPhone"),
                    known == null ? "GOOD" : known.get("userStatus")));
            return "Device recorded";
        }
        if (path.endsWith("/innlamuni.php")) {
            JSONArray result = new JSONArray();
            Map<String, String> device = devices.get(post.get("userDeviceId"));
            if (device != null) {
                JSONObject user = new JSONObject();
                for (Map.Entry<String, String> field : device.entrySet()) {
                    put(user, field.getKey(), field.getValue());
                }
                result.put(user);
            }
            return "{\"result\":" + result + "}";
        }
        return "Unknown request " + path;
    }

    private static Map<String, String> device(String userName, String userPhone, String userStatus) {
        Map<String, String> device = new HashMap<String, String>();
        device.put("userName", userName);
        device.put("userPhone", userPhone);
        device.put("userStatus", userStatus);
        return device;
    }

    private static void put(JSONObject object, String name, String value) {
        try {
            object.put(name, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
