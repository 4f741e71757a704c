// Stand-in for Firebase Installations (com.google.firebase.installations), not served here: one
// id for this installation, made on first use.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private String id;

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getId() {
        // Kept in memory only, unlike the real id, which persists across app restarts.
        if (id == null) id = "fid" + UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        return Tasks.forResult(id);
    }
}
