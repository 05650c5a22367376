// Stand-in for the app's backend server, which cannot be had here: a small HTTP server on
// loopback that answers the app's pages from data.json beside this folder and the request.
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    /** Each request's page, and each recorded "manager|partner id" pair, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> assigned = Collections.synchronizedList(new ArrayList<>());
    public volatile String qrData;
    public final JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"));
    private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    public BackendServer() throws Exception {
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    answer(client);
                } catch (Exception e) {
                    // closed, or a broken request: go on with the next one
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void close() throws Exception {
        socket.close();
    }

    private void answer(Socket client) throws Exception {
        // Form bodies are URL-encoded ASCII, so a character stands for a byte.
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        String[] target = (in.readLine().split(" ")[1] + "?").split("\\?");
        char[] body = new char[0];
        for (String header; !(header = in.readLine()).isEmpty(); ) {
            if (header.toLowerCase().startsWith("content-length:")) {
                body = new char[Integer.parseInt(header.substring(15).trim())];
            }
        }
        for (int n = 0; n < body.length; n += in.read(body, n, body.length - n)) {
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : (target[target.length - 1] + "&" + new String(body)).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String page = target[0], first = params.get("param1"), second = params.get("param2");
        requests.add(page);
        Object reply = new JSONObject().put("message", "No page " + page);
        JSONArray users = data.getJSONArray("users"), partners = data.getJSONArray("partners");
        if (page.equals("/user_table")) {
            reply = new JSONObject().put("message", "Login Failed: wrong user name or password");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.getString("name").equals(first) && user.getString("password").equals(second)) {
                    reply = new JSONObject().put("message", "Login Success").put("role", user.getString("role"));
                }
            }
        } else if (page.equals("/choose_hub_manager")) {
            reply = data.getJSONArray("hubs");
        } else if (page.equals("/choose_route_partner")) {
            reply = partners;
        } else if (page.equals("/assign_route_partner")) {
            reply = new JSONObject().put("message", "No route partner " + second);
            for (int i = 0; i < partners.length(); i++) {
                if (partners.getJSONObject(i).getString("id").equals(second)) {
                    assigned.add(first + "|" + second);
                    reply = new JSONObject().put("message", partners.getJSONObject(i).getString("name") + " is assigned to " + first);
                }
            }
        } else if (page.equals("/genrate_qr")) {
            qrData = params.get("data");
            String[] size = params.get("size").split("x");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(qrData, BarcodeFormat.QR_CODE,
                    Integer.parseInt(size[0]), Integer.parseInt(size[1])), "PNG", png);
            reply = png;
        }
        byte[] bytes = reply instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) reply).toByteArray() : reply.toString().getBytes("UTF-8");
        client.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes("UTF-8"));
        client.getOutputStream().write(bytes);
    }
}
