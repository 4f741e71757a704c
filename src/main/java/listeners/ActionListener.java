/*
 * A single-method callback, so Kotlin callers can pass it as a lambda.
 */
package listeners;

/** A click action bound to a view through the safe click listener (runs on the main thread). */
public interface ActionListener {
    void onClick();
}
