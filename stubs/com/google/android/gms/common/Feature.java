// Stand-in for Google Play services (com.google.android.gms), not served here.
package com.google.android.gms.common;

/** A named, versioned capability of Google Play services. */
public class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
