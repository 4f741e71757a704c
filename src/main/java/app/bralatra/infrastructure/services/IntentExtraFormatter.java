/*
 * A one-argument function that formats an extra key of the captured intent as "key:value", e.g.
 * key "id" with extra 5 gives "id:5", and "id:null" when the key or the whole extras bundle is
 * absent.
 */
package app.bralatra.infrastructure.services;

import android.content.Intent;
import android.os.BaseBundle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntentExtraFormatter extends Lambda implements Function1 {
    public final Intent intent;

    public IntentExtraFormatter(Intent intent) {
        super(1);
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        StringBuilder sb = new StringBuilder();
        sb.append(it);
        sb.append(':');
        BaseBundle extras = this.intent.getExtras();
        sb.append(extras != null ? extras.get(it) : null);
        return sb.toString();
    }
}
