/*
 * Immutable bundle of client identity, requested scopes, token, extras and feature list, which
 * ProtocolClient copies into its hello details.
 */
package app.remote;

import java.util.List;
import java.util.Map;

public final class ConnectionParams2 {
    public final String appName;
    public final String appVersion;
    public final String clientToken;
    public final String deviceId;
    public final String deviceName;
    public final Map<String, String> extras;
    public final List<String> features;

    /**
     * Parameter order differs from field order, with deviceName before deviceId. The array, map
     * and list are stored by reference.
     */
    public ConnectionParams2(String appName, String appVersion, String deviceName, String deviceId, String[] scopes, String clientToken, Map extras, List features) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.scopes = scopes;
        this.clientToken = clientToken;
        this.extras = extras;
        this.features = features;
    }
    public final String[] scopes;

}
