// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

import java.util.List;

/** What the client tells the Spotify app about itself when it says hello. */
public class Info {
    public final int protocolVersion;
    public final List<String> requiredFeatures;
    public final String name;
    public final String version;
    public final String model;
    public final String deviceName;
    public final String deviceId;
    public final String category;
    public final int imageWidth;
    public final int imageHeight;
    public final int thumbnailImageWidth;
    public final int thumbnailImageHeight;

    public Info(int protocolVersion, List<String> requiredFeatures, String name, String version, String model, String deviceName,
            String deviceId, String category, int imageWidth, int imageHeight, int thumbnailImageWidth, int thumbnailImageHeight) {
        this.protocolVersion = protocolVersion;
        this.requiredFeatures = requiredFeatures;
        this.name = name;
        this.version = version;
        this.model = model;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.category = category;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.thumbnailImageWidth = thumbnailImageWidth;
        this.thumbnailImageHeight = thumbnailImageHeight;
    }
}
