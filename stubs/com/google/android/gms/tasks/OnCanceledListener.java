// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), not served here.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
