// Stand-in for the libv2ray proxy core binding (not rebuilt here). decrypt passes text through
// unchanged; measureOutboundDelay times a TCP connection to the config's proxy server up to its
// first byte.
package libv2ray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class Libv2ray {
    private Libv2ray() {
    }

    public static String getLibraryVersion() {
        return "stub-1.0";
    }

    public static String decrypt(String text) {
        return text;
    }

    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet callback, boolean isAndroid) {
        return new V2RayPoint(callback);
    }

    /** Milliseconds from connect to the server's first byte, at least 1; -1 on any failure. */
    public static long measureOutboundDelay(String configJson) {
        // Only a raw TCP connect and a first-byte read are timed; no proxy handshake or request
        // through the core is made, unlike the library's delay test.
        try {
            JSONArray outbounds = new JSONObject(configJson).getJSONArray("outbounds");
            JSONObject outbound = outbounds.getJSONObject(0);
            for (int i = 0; i < outbounds.length(); i++) {
                if ("proxy".equals(outbounds.getJSONObject(i).optString("tag"))) {
                    outbound = outbounds.getJSONObject(i);
                    break;
                }
            }
            JSONObject settings = outbound.getJSONObject("settings");
            JSONObject server;
            String hostKey = "address";
            if (settings.optJSONArray("vnext") != null) {
                server = settings.getJSONArray("vnext").getJSONObject(0);
            } else if (settings.optJSONArray("servers") != null) {
                server = settings.getJSONArray("servers").getJSONObject(0);
            } else {
                server = settings;
                if (settings.has("host")) hostKey = "host";
            }
            String host = server.getString(hostKey);
            int port = server.getInt("port");

            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 5000);
                socket.setSoTimeout(5000);
                InputStream in = socket.getInputStream();
                if (in.read() < 0) return -1;
            }
            return Math.max(1, (System.nanoTime() - start) / 1_000_000);
        } catch (Exception e) {
            return -1;
        }
    }
}
