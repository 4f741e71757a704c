/*
 * Continuation object for the suspending Authentication.handleDisabledUser: it stores the resumed
 * value and calls that function again with itself, so the function's state machine carries on from
 * where it suspended.
 */
package firebase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "app.bralatra.infrastructure.firebase.Authentication", f = "Authentication.kt", l = {191, 269}, m = "handleDisabledUser")
public final class HandleDisabledUserContinuation extends ContinuationImpl {
    public final Authentication authentication;
    public int label;
    // Holds the value or failure passed back when the suspended call resumes, for
    // handleDisabledUser to read.
    public Object result;

    public HandleDisabledUserContinuation(Authentication authentication, Continuation<? super HandleDisabledUserContinuation> continuation) {
        super((Continuation) continuation);
        this.authentication = authentication;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags that the suspended call is being resumed
        this.label |= Integer.MIN_VALUE;
        return Authentication.handleDisabledUser(this.authentication, null, this);
    }
}
