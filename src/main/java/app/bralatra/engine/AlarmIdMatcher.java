package app.bralatra.engine;

import app.messaging.MessageStore;

/**
 * Predicate for removeSyncingMessage$default. It compares only getMessageid, so the other fields
 * of the messages need not match.
 */
public final class AlarmIdMatcher extends he.j_2 implements ge.l_2 {
    public final MessageStore.AlarmMessage $alarm;

    public AlarmIdMatcher(MessageStore.AlarmMessage message) {
        super(1);
        this.$alarm = message;
    }

    @Override
    public final Object invoke(Object o) {
        MessageStore.AlarmMessage alarmMessage = (MessageStore.AlarmMessage) o;
        hb.b_2.r(alarmMessage, "it");
        return Boolean.valueOf(hb.b_2.i(alarmMessage.getMessageid(), this.$alarm.getMessageid()));
    }
}
