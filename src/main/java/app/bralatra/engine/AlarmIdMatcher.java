/*
 * Predicate for removeAll that matches queued alarm messages carrying the same message id as the
 * alarm captured at construction.
 */
package app.bralatra.engine;

import app.messaging.MessageStore;

public final class AlarmIdMatcher extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<MessageStore.AlarmMessage, Boolean> {
    public final MessageStore.AlarmMessage $alarm;

    public AlarmIdMatcher(MessageStore.AlarmMessage message) {
        super(1);
        this.$alarm = message;
    }

    @Override
    public final Boolean invoke(MessageStore.AlarmMessage alarmMessage) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alarmMessage, "it");
        // Intrinsics.areEqual is null-safe, so a queued message without an id matches a captured
        // one without an id.
        return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(alarmMessage.getMessageid(), this.$alarm.getMessageid()));
    }
}
