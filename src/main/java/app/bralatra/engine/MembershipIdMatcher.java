/*
 * Predicate for removeAll that drops queued membership messages whose message id equals that of
 * the membership captured at construction.
 */
package app.bralatra.engine;

import app.messaging.MessageStore;

public final class MembershipIdMatcher extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<MessageStore.MembershipMessage, Boolean> {
    public final MessageStore.MembershipMessage $membership;

    public MembershipIdMatcher(MessageStore.MembershipMessage membershipMessage) {
        super(1);
        this.$membership = membershipMessage;
    }

    @Override
    public final Boolean invoke(MessageStore.MembershipMessage membershipMessage) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(membershipMessage, "it");
        // areEqual is null-safe, so a queued message without an id matches a captured membership
        // without an id.
        return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(membershipMessage.getMessageid(), this.$membership.getMessageid()));
    }
}
