/*
 * Immutable four-sided inset value holding int left, top, right and bottom, built from a Rect, a
 * platform Insets or raw numbers, and convertible back to a platform Insets. Every static factory
 * goes through of, which returns the shared EMPTY instance when all sides are zero. equals
 * compares sides, so callers should compare values rather than rely on identity outside that zero
 * case.
 */
package app.support;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat {
    /**
     * Shared all-zero instance that of returns instead of allocating a new object.
     */
    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);

    /**
     * Holds the only call to Insets.of, which toPlatformInsets uses.
     */
    public static final class InsetsFactory {
        public static Insets create(int left, int top, int right, int bottom) {
            Insets of = Insets.of(left, top, right, bottom);
            return of;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact runtime classes, so a platform Insets with the same four sides is still
        // unequal.
        if (obj == null || InsetsCompat.class != obj.getClass()) {
            return false;
        }
        InsetsCompat insetsCompat = (InsetsCompat) obj;
        return this.bottom == insetsCompat.bottom && this.left == insetsCompat.left && this.right == insetsCompat.right && this.top == insetsCompat.top;
    }

    public final int hashCode() {
        // Folds the sides in order with multiplier 31; for (1, 2, 3, 4) that is
        // ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public final String toString() {
        StringBuilder b = new StringBuilder("Insets{left=");
        b.append(this.left);
        b.append(", top=");
        b.append(this.top);
        b.append(", right=");
        b.append(this.right);
        b.append(", bottom=");
        return CommonUtils.appendToString(b, this.bottom, '}');
    }

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value per side: (10, 0, 5, 0) and (3, 8, 5, 0) give (10, 8, 5, 0), and two
     * empty values give EMPTY.
     */
    public static InsetsCompat union(InsetsCompat a, InsetsCompat b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat fromRect(Rect rect) {
        // The rectangle's four fields are read directly as per-side amounts, not turned into width
        // and height.
        return of(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static InsetsCompat fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatformInsets() {
        return InsetsFactory.create(this.left, this.top, this.right, this.bottom);
    }
}
