/*
 * Stateless zero-argument function shared through INSTANCE; every call returns Boolean.TRUE.
 */
package app.ui.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrueSupplierB extends Lambda implements Function0 {
	public static final TrueSupplierB INSTANCE = new TrueSupplierB();

	public TrueSupplierB() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return Boolean.TRUE;
	}
}
