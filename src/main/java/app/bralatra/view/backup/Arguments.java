/*
 * Lets a lazy navigation-argument holder read a fragment's arguments bundle on demand. invoke
 * returns the bundle as is, or throws IllegalStateException naming the fragment when it has none.
 */
package app.bralatra.view.backup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the fragment's arguments bundle, failing when the fragment has none.
 */
public final class Arguments extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public final Object invoke() {
        Bundle arguments = fragment.getArguments();
        if (arguments == null)
            throw new IllegalStateException(new StringBuilder("Fragment ").append(fragment)
                    .append(" has null arguments").toString());
        else
            return arguments;
    }

    public Arguments(Fragment fragment) {
        // Arity 0 matches the no-argument Function0 contract this lambda implements.
        super(0);
        this.fragment = fragment;
    }
}
