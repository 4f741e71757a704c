package app.bralatra.engine;

import app.messaging.MessageStore;

/**
 * Predicate for removeSyncingMessage$default. It compares only getMessageid, so every stored
 * membership carrying that id is removed.
 */
public final class MembershipIdMatcher extends he.j_2 implements ge.l_2 {
    public final MessageStore.MembershipMessage $membership;

    public MembershipIdMatcher(MessageStore.MembershipMessage membershipMessage) {
        super(1);
        this.$membership = membershipMessage;
    }

    @Override
    public final Object invoke(Object o) {
        MessageStore.MembershipMessage membershipMessage = (MessageStore.MembershipMessage) o;
        hb.b_2.r(membershipMessage, "it");
        return Boolean.valueOf(hb.b_2.i(membershipMessage.getMessageid(), this.$membership.getMessageid()));
    }
}
