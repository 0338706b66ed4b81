// Stand-in for the libv2ray callback interface the core calls when it starts and stops.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long startup();

    long shutdown();
}
