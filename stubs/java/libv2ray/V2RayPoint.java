// Stand-in for the libv2ray core point: checks the config is JSON and reports start/stop to its
// callback; it moves no traffic.
package libv2ray;

import org.json.JSONObject;

public class V2RayPoint {
    private final V2RayVPNServiceSupportsSet callback;
    private String configureFileContent;
    private volatile boolean running;

    V2RayPoint(V2RayVPNServiceSupportsSet callback) {
        this.callback = callback;
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }

    public void setConfigureFileContent(String content) {
        configureFileContent = content;
    }

    public boolean isRunning() {
        return running;
    }

    public void runLoop(boolean preferIPv6) throws Exception {
        new JSONObject(configureFileContent);
        running = true;
        callback.startup();
    }

    public void stopLoop() throws Exception {
        running = false;
        callback.shutdown();
    }

    /** Bytes moved for the tag and direction; always 0 here since this stand-in moves no traffic. */
    public long queryStats(String tag, String direct) {
        return 0;
    }
}
