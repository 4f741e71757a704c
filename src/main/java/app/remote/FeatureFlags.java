/*
 * Constant feature lists: an empty one and an unmodifiable one of three identifiers, each fitting
 * the features list of ConnectionParams2.
 */
package app.remote;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FeatureFlags {
    public static final List<String> noFeatures = Collections.emptyList();
    public static final List<String> supportedFeatures = Collections.unmodifiableList(Arrays.asList("com.spotify.features.v1", "com.spotify.features.v2", "com.spotify.features.v3"));
}
