/*
 * Adapts a DelegateTarget to CallbackHost.Callback, keeping it in a final field.
 */
package app.bralatra.selection;

import callbacks.CallbackHost;

public final class DelegateWrapper implements CallbackHost.Callback {

    public final DelegateTarget target;

    public DelegateWrapper(DelegateTarget target) {
        this.target = target;
    }
}
