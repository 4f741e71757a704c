// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), not served here: traces are recorded locally.
package com.google.firebase.perf.metrics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method to be traced under {@code name} (the real library weaves this in at build time; here it is only a marker). */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AddTrace {
    String name();

    boolean enabled() default true;
}
