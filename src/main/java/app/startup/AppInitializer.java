/*
 * Creates startup components and memoizes their results in a process-wide singleton.
 * initializeFromMetadata collects Initializer classes named as keys in a metadata bundle, then
 * initializeComponent builds each one after recursively building its dependencies, storing each
 * created value so later requests reuse it. A set of classes still being built is passed through
 * the recursion to detect cycles, and failures while building surface as StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.bralatra.lite.R;

import androidx.startup.Initializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppInitializer {
    /**
     * volatile together with the double check in getInstance means the instance is created once
     * and other threads see it fully built.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet discoveredComponents;
    /**
     * Maps each initializer class to the value its create returned; a key here means that
     * component is finished and is never created again.
     */
    public final HashMap initializedComponents;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredComponents = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * hashSet holds the classes being built on the current call chain; e.g. A depends on B and B
     * on A: A is added, B is added, the nested call for A finds A in the set and throws
     * IllegalStateException, which the enclosing call wraps in StartupException.
     */
    public final <T> T initializeComponent(Class<? extends Initializer<?>> cls, Set<Class<?>> hashSet) {
        boolean isEnabled = androidx.tracing.Trace.isEnabled();
        Object obj;
        try {
            if (isEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            if (hashSet.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.initializedComponents.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    Initializer<?> initializer = (Initializer) cls.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class cls2 : (List<Class>) dependencies) {
                            if (!this.initializedComponents.containsKey(cls2)) {
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }
                    Object create = initializer.create(this.appContext);
                    // The class leaves the in-progress set only after create succeeds, and is then
                    // cached so a repeat request returns the same object.
                    hashSet.remove(cls);
                    this.initializedComponents.put(cls, create);
                    obj = create;
                } catch (Throwable th2) {
                    throw new StartupException(th2);
                }
            } else {
                obj = this.initializedComponents.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return (T) obj;
    }

    // Initializes every component whose metadata value is the startup marker string
    public final void initializeFromMetadata(Bundle metadata) {
        String startupValue = this.appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                // One in-progress set serves every top-level component; each call removes what it
                // added on success, so it is empty again before the next one.
                HashSet initializing = new HashSet();
                for (String key : metadata.keySet()) {
                    if (startupValue.equals(metadata.getString(key, null))) {
                        Class<Initializer> initializerClass = Initializer.class;
                        Class component = Class.forName(key);
                        // Classes that are not Initializer are skipped without error.
                        if (initializerClass.isAssignableFrom(component)) {
                            this.discoveredComponents.add(component);
                        }
                    }
                }
                // Iterates all classes discovered so far, including those from earlier calls;
                // already cached ones return their stored value at once.
                for (Class component : (HashSet<Class>) this.discoveredComponents) {
                    initializeComponent(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
