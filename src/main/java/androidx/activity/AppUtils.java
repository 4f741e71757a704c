/*
 * Static helpers used across the app. They cover Android view binding setters for images,
 * backgrounds, text colors, tints and corner radii, plus small null-tolerant comparisons and
 * collection checks, binary search over sorted primitive arrays, and buffer-size rounding. They
 * also do arithmetic modulo 2^255 - 19 on field elements held as ten signed long limbs that
 * alternate 26 and 25 bits. The field routines form a pipeline: multiply or square builds a
 * 19-limb product, reduceHigh folds the upper limbs down, carryReduce carries limbs back near
 * their widths, and encode normalizes fully and packs 32 little-endian bytes using the shared
 * offset, shift, mask and width tables. The binding setters catch any Throwable, report it under a
 * tag, and then return null instead of Unit.
 */
package androidx.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;





import kotlinx.coroutines.CoroutineScope;



import java.util.Collection;
import java.util.Map;
import java.util.Arrays;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

import c3.EditorActionListener;


import presenter.EditorPresenter;



import kotlin.Unit;


import androidx.core.widget.ImageViewCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelKt;

public class AppUtils {

    /**
     * Three separate instances are created (this one, SECOND_INSTANCE and THIRD_INSTANCE); none of
     * them holds any state.
     */
    public static final AppUtils INSTANCE = new AppUtils();

    /**
     * Styleable attribute arrays used by navigation destinations.
     */
    public static final int[] NAV_ATTRS = {
            android.R.attr.name,
            R.attr.action,
            R.attr.data,
            R.attr.dataPattern,
            R.attr.targetPackage
    };
    public static final int[] NAV_GRAPH_ATTRS = {R.attr.navGraph};
    public static final int[] GRAPH_ATTRS = {R.attr.graph};

    /*
        Byte offset and left shift of each of the ten limbs when a field
        element is packed into 32 bytes.
    */
    public static final int[] BYTE_OFFSETS =
    {0, 3, 6, 9, 12, 16, 19, 22, 25, 28};
    /**
     * Worked check: limb 1 starts at byte 3 with shift 2, which is bit 26, right after limb 0's 26
     * bits; limb 2 starts at bit 6*8+3 = 51 = 26+25; limb 5 starts at bit 128 = 26+25+26+25+26.
     */
    public static final int[] SHIFTS = {0, 2, 3, 5, 6, 0, 1, 3, 4, 6};
    /** Value masks of even and odd limbs. */
    public static final int[] MASKS = {
            (1 << 26) - 1, (1 << 25) - 1
    };
    /** Bit widths of even and odd limbs. */
    public static final int[] LIMB_BITS = {26, 25};

    /**
     * Shared zero-length arrays; a zero-length array can't be modified, so sharing them is
     * harmless.
     */
    public static final int[] EMPTY_INTS = new int[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final AppUtils SECOND_INSTANCE = new AppUtils();
    public static final AppUtils THIRD_INSTANCE = new AppUtils();




    /**
     * [CoroutineScope] tied to this [ViewModel], stored under the job key tag.
     *
     * This scope uses a supervisor job and the immediate main dispatcher.
     */
    public static final CoroutineScope viewModelScope(ViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** The app's string resource [id]. */
    public static final String getString(int id) {
        return ResStringKt.resString(id);
    }

    /** A weak reference to [obj]. */
    public static final <T> java.lang.ref.WeakReference<T> createRef(T obj) {
        // The referent can be garbage collected once no strong reference remains, after which
        // get() returns null.
        return new java.lang.ref.WeakReference<>(obj);
    }

    /**
     * Sets the border corner radius
     */
    public static final Unit setCornerRadius(RoundedImageView roundedImageView, Float r) {
        // Returns Unit.INSTANCE on success, including when r is null and nothing changes, and
        // returns null only when a Throwable was caught and reported under the tag "corner".
        Intrinsics.checkNotNullParameter(roundedImageView, "<this>");
        Unit unit = null;
        try {
            if (r != null) {
                r.floatValue();
                // The value is divided by 2.625 and then scaled by the system display density; for
                // example, r = 21 gives 8 * density, which is 24 pixels at density 3.
                roundedImageView.cornerRadius = (r / 2.625F) * Resources.getSystem().getDisplayMetrics().density;
                roundedImageView.invalidate();
            }
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            WTApplication.errors.report(e, "corner", false);
        }
        return unit;
    }

    /**
     * A null input becomes the text "null" through String.valueOf; a string shorter than 3
     * characters is returned unchanged.
     */
    public static final String prefix3(String str) {
        return str == null || str.length() < 3
                ? String.valueOf(str)
                : str.substring(0, 3);
    }

    /**
     * Same rule as prefix3 with 15 characters: null yields "null", and shorter strings are
     * returned whole.
     */
    public static final String prefix15(String str) {
        return str == null || str.length() < 15
                ? String.valueOf(str)
                : str.substring(0, 15);
    }

    /**
     * Multiplies {@code a} by {@code b} modulo p and stores the result in {@code out}
     */
    public static void multiply(long[] out, long[] a, long[] b) {
        long[] product = new long[19];
        multiplyLimbs(product, a, b);
        // reduceHigh must run before carryReduce, because carryReduce starts by zeroing limb 10,
        // and limb 10's folded value would be lost otherwise; only limbs 0 to 9 are copied out, so
        // the scratch limbs 10 to 18 are discarded.
        reduceHigh(product);
        carryReduce(product);
        System.arraycopy(product, 0, out, 0, 10);
    }

    /**
     * Returns true for two nulls or the same reference; a null first argument against a non-null
     * second returns false, otherwise obj1.equals decides.
     */
    public static boolean nullSafeEquals(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        }
        if (obj1 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    /**
     * Multiplies elements of {@code a} and {@code b} and stores the unreduced 19-limb result in {@code limbs}
     */
    public static void multiplyLimbs(long[] limbs, long[] a, long[] b) {
        // Limb k has weight 2^ceil(25.5k), so when both factor indices are odd the true weight is
        // twice the slot weight; for example, a[1]*b[1] has weight 2^52 but lands in limb 2
        // (2^51), hence the factor 2 on those terms.
        limbs[0] = a[0] * b[0];
        limbs[1] = a[0] * b[1] + a[1] * b[0];
        limbs[2] = a[0] * b[2] + a[1] * (2 * b[1]) + a[2] * b[0];
        limbs[3] = a[0] * b[3] + a[1] * b[2] + a[2] * b[1] + a[3] * b[0];
        limbs[4] = a[0] * b[4] + a[1] * (2 * b[3]) + a[2] * b[2] + a[3] * (2 * b[1]) + a[4] * b[0];
        limbs[5] = a[0] * b[5] + a[1] * b[4] + a[2] * b[3] + a[3] * b[2] + a[4] * b[1] + a[5] * b[0];
        limbs[6] = a[0] * b[6] + a[1] * (2 * b[5]) + a[2] * b[4] + a[3] * (2 * b[3]) + a[4] * b[2] + a[5] * (2 * b[1]) + a[6] * b[0];
        limbs[7] = a[0] * b[7] + a[1] * b[6] + a[2] * b[5] + a[3] * b[4] + a[4] * b[3] + a[5] * b[2] + a[6] * b[1] + a[7] * b[0];
        limbs[8] = a[0] * b[8] + a[1] * (2 * b[7]) + a[2] * b[6] + a[3] * (2 * b[5]) + a[4] * b[4] + a[5] * (2 * b[3]) + a[6] * b[2] + a[7] * (2 * b[1]) + a[8] * b[0];
        limbs[9] = a[0] * b[9] + a[1] * b[8] + a[2] * b[7] + a[3] * b[6] + a[4] * b[5] + a[5] * b[4] + a[6] * b[3] + a[7] * b[2] + a[8] * b[1] + a[9] * b[0];
        limbs[10] = a[1] * (2 * b[9]) + a[2] * b[8] + a[3] * (2 * b[7]) + a[4] * b[6] + a[5] * (2 * b[5]) + a[6] * b[4] + a[7] * (2 * b[3]) + a[8] * b[2] + a[9] * (2 * b[1]);
        limbs[11] = a[2] * b[9] + a[3] * b[8] + a[4] * b[7] + a[5] * b[6] + a[6] * b[5] + a[7] * b[4] + a[8] * b[3] + a[9] * b[2];
        limbs[12] = a[3] * (2 * b[9]) + a[4] * b[8] + a[5] * (2 * b[7]) + a[6] * b[6] + a[7] * (2 * b[5]) + a[8] * b[4] + a[9] * (2 * b[3]);
        limbs[13] = a[4] * b[9] + a[5] * b[8] + a[6] * b[7] + a[7] * b[6] + a[8] * b[5] + a[9] * b[4];
        limbs[14] = a[5] * (2 * b[9]) + a[6] * b[8] + a[7] * (2 * b[7]) + a[8] * b[6] + a[9] * (2 * b[5]);
        limbs[15] = a[6] * b[9] + a[7] * b[8] + a[8] * b[7] + a[9] * b[6];
        limbs[16] = a[7] * (2 * b[9]) + a[8] * b[8] + a[9] * (2 * b[7]);
        limbs[17] = a[8] * b[9] + a[9] * b[8];
        limbs[18] = a[9] * (2 * b[9]);
    }

    /**
     * Carries [limbs] into their bit widths and folds the overflow limb back
     * modulo p (2^255 - 19), storing output in [limbs]
     */
    public static void carryReduce(long[] limbs) {
        // Limb 10 is cleared here and then collects the carry out of limb 9; any earlier content
        // of limb 10 is dropped.
        limbs[10] = 0;
        for (int idx = 0; idx < 10; idx += 2) {
            // Java's % and / truncate toward zero, so a negative limb keeps a negative low part
            // and passes a negative carry; for example, 2^26 + 5 splits into low 5 and carry 1.
            long low = limbs[idx] % (1 << 26);
            long high = limbs[idx] / (1 << 26);
            limbs[idx] = low;
            limbs[idx + 1] += high;
            low = limbs[idx + 1] % (1 << 25);
            high = limbs[idx + 1] / (1 << 25);
            limbs[idx + 1] = low;
            limbs[idx + 2] += high;
        }
        // limb 10 is added to limb 0 multiplied by 19 = 16 + 2 + 1
        limbs[0] += limbs[10] << 4;
        limbs[0] += limbs[10] << 1;
        limbs[0] += limbs[10];
        limbs[10] = 0;

        // One more carry from limb 0 after the fold; limb 1 is not carried again, so it can end
        // slightly above 25 bits.
        long low = limbs[0] % (1 << 26);
        long high = limbs[0] / (1 << 26);
        limbs[0] = low;
        limbs[1] += high;
    }

    /**
     * Folds limbs 10 to 18 into limbs 0 to 8, each multiplied by 19 (16 + 2 + 1)
     */
    public static void reduceHigh(long[] limbs) {
        // Limb 10 + k carries weight 2^255 times limb k's weight, and since 2^255 is congruent to
        // 19 mod p, each upper limb is added 19 times (shift 4, shift 1, plus itself) to its lower
        // partner; limbs 10 to 18 themselves are left in place.
        limbs[8] += limbs[18] << 4;
        limbs[8] += limbs[18] << 1;
        limbs[8] += limbs[18];

        limbs[7] += limbs[17] << 4;
        limbs[7] += limbs[17] << 1;
        limbs[7] += limbs[17];

        limbs[6] += limbs[16] << 4;
        limbs[6] += limbs[16] << 1;
        limbs[6] += limbs[16];

        limbs[5] += limbs[15] << 4;
        limbs[5] += limbs[15] << 1;
        limbs[5] += limbs[15];

        limbs[4] += limbs[14] << 4;
        limbs[4] += limbs[14] << 1;
        limbs[4] += limbs[14];

        limbs[3] += limbs[13] << 4;
        limbs[3] += limbs[13] << 1;
        limbs[3] += limbs[13];

        limbs[2] += limbs[12] << 4;
        limbs[2] += limbs[12] << 1;
        limbs[2] += limbs[12];

        limbs[1] += limbs[11] << 4;
        limbs[1] += limbs[11] << 1;
        limbs[1] += limbs[11];

        limbs[0] += limbs[10] << 4;
        limbs[0] += limbs[10] << 1;
        limbs[0] += limbs[10];
    }

    /**
     * Calculates square of {@code a} modulo p
     * and stores result in {@code out}
     */
    public static void square(long[] out, long[] a) {
        long[] res = new long[19];

        // Same limb layout as multiplyLimbs with b equal to a: symmetric cross terms are merged
        // into a single product doubled, and odd-odd pairs get the extra factor 2 for weight
        // alignment.
        res[0] = a[0] * a[0];
        res[1] = 2 * a[0] * a[1];
        res[2] = 2 * (a[0] * a[2] + a[1] * a[1]);
        res[3] = 2 * (a[0] * a[3] + a[1] * a[2]);
        res[4] = 2 * (a[0] * a[4] + 2 * a[1] * a[3]) + a[2] * a[2];
        res[5] = 2 * (a[0] * a[5] + a[1] * a[4] + a[2] * a[3]);
        res[6] = 2 * (a[0] * a[6] + 2 * a[1] * a[5] + a[2] * a[4] + a[3] * a[3]);
        res[7] = 2 * (a[0] * a[7] + a[1] * a[6] + a[2] * a[5] + a[3] * a[4]);
        res[8] = 2 * (a[0] * a[8] + a[1] * 2 * a[7] + a[2] * a[6] + a[3] * 2 * a[5]) + a[4] * a[4];
        res[9] = 2 * (a[0] * a[9] + a[1] * a[8] + a[2] * a[7] + a[3] * a[6] + a[4] * a[5]);
        res[10] = 2 * (2 * a[1] * a[9] + a[2] * a[8] + 2 * a[3] * a[7] + a[4] * a[6] + a[5] * a[5]);
        res[11] = 2 * (a[2] * a[9] + a[3] * a[8] + a[4] * a[7] + a[5] * a[6]);
        res[12] = 2 * (2 * a[3] * a[9] + a[4] * a[8] + 2 * a[5] * a[7]) + a[6] * a[6];
        res[13] = 2 * (a[4] * a[9] + a[5] * a[8] + a[6] * a[7]);
        res[14] = 2 * (2 * a[5] * a[9] + a[6] * a[8] + a[7] * a[7]);
        res[15] = 2 * (a[6] * a[9] + a[7] * a[8]);
        res[16] = 2 * (a[7] * 2 * a[9]) + a[8] * a[8];
        res[17] = 2 * (a[8] * a[9]);
        res[18] = 2 * a[9] * a[9];

        // Same reduction order as multiply, and for the same reason: fold first, then carry.
        reduceHigh(res);
        carryReduce(res);

        System.arraycopy(res, 0, out, 0, 10);
    }

    /**
     * Subtracts {@code b} from {@code a} and stores in {@code out}.
     * Does not normalize coefficients.
     */
    public static void subtract(long[] out, long[] a, long[] b) {
        // Limbs may go negative or grow past their widths; encode, carryReduce and the multiply
        // paths accept such signed limbs.
        for (int i = 0; i < 10; i++) {
            out[i] = a[i] - b[i];
        }
    }

    /**
     * Adds {@code a} to {@code b} and stores in {@code out}.
     * Does not normalize coefficients.
     */
    public static void add(long[] out, long[] a, long[] b) {
        for (int i = 0; i < 10; i++) {
            out[i] = a[i] + b[i];
        }
    }

    /**
     * Encodes given field element in byte array
     *
     * @param element field element
     * @return array representation
     */
    public static byte[] encode(long[] element) {
        // Arrays.copyOf pads with zeros if element has fewer than 10 limbs, and the caller's array
        // is never modified.
        long[] h = Arrays.copyOf(element, 10);

        // make every limb non-negative, borrowing from the next limb
        for (int j = 0; j < 2; ++j) {
            for (int i = 0; i < 9; ++i) {
                long z = h[i];
                int bits = LIMB_BITS[i & 1];
                // For a negative limb, z >> 31 & z stays z, and shifting by the width gives the
                // floor quotient; for example, z = -5 with 26 bits gives borrow 1, h[i] becomes
                // 2^26 - 5, and the next limb drops by 1.
                int borrow = -(int) ((z >> 31 & z) >> bits);
                h[i] = z + (borrow << bits);
                h[i + 1] -= (long) borrow;
            }
            // A borrow out of limb 9 wraps to limb 0 multiplied by 19, because 2^255 is congruent
            // to 19; this can make h[0] negative again, which is why the pass runs twice and h[0]
            // gets a final borrow step after it.
            long z = h[9];
            int borrow = -(int) ((z >> 31 & z) >> 25);
            h[9] = z + (borrow << 25);
            h[0] -= (long) (borrow * 19);
        }
        long first = h[0];
        int firstBorrow = -(int) ((first >> 31 & first) >> 26);
        h[0] = first + (firstBorrow << 26);
        h[1] -= (long) firstBorrow;

        // carry so that every limb fits its bit width
        for (int j = 0; j < 2; ++j) {
            for (int i = 0; i < 9; ++i) {
                long limb = h[i];
                int parity = i & 1;
                int bits = LIMB_BITS[parity];
                h[i] = MASKS[parity] & limb;
                // Each limb is masked to its width and the excess carried up; the two passes let
                // carries produced in the first pass settle.
                h[i + 1] += (long) (int) (limb >> bits);
            }
        }
        // The bits of limb 9 above 25 are carried back into h[0] times 19 in the next statement.
        long top = h[9];
        h[9] = 0x1ffffffL & top;

        // mask is all ones when the value is at least p, so p gets subtracted
        int mask = ~((int) (h[0] += (long) ((int) (top >> 25) * 19)) - 67108845 >> 31);
        for (int i = 1; i < 10; ++i) {
            // equal is all ones only when limb i equals the maximum for its width (MASKS by
            // parity).
            int equal = ~((int) h[i] ^ MASKS[i & 1]);
            // The shift-and chain, together with the final equal & (equal + equal), leaves bit 31
            // set only when all 32 bits of equal were set; the arithmetic >> 31 then spreads that
            // into all ones or zero with no branch.
            equal &= equal << 16;
            equal &= equal << 8;
            equal &= equal << 4;
            equal &= equal << 2;
            mask &= (equal & equal + equal) >> 31;
        }
        // Under a full mask, limbs 1 to 9 sit at their maxima, so these masked subtractions clear
        // them and leave only the low remainder in h[0]; under a zero mask nothing changes.
        h[0] -= (long) (0x3ffffed & mask);
        long oddMask = 0x1ffffff & mask;
        h[1] -= oddMask;
        for (int i = 2; i < 10; i += 2) {
            h[i] -= (long) (0x3ffffff & mask);
            h[i + 1] -= oddMask;
        }

        // Pre-shifts each limb so that its bits line up inside its starting byte per BYTE_OFFSETS.
        for (int i = 0; i < 10; ++i) {
            h[i] <<= SHIFTS[i];
        }

        // Limbs share boundary bytes; for example, limb 0's top 2 bits and limb 1's low 6 bits
        // both fall in byte 3, so bytes are combined with OR rather than assigned.
        byte[] s = new byte[32];
        for (int i = 0; i < 10; ++i) {
            long limb = h[i];
            int offset = BYTE_OFFSETS[i];
            s[offset] = (byte) (s[offset] | limb & 0xffL);
            offset = BYTE_OFFSETS[i] + 1;
            s[offset] = (byte) (s[offset] | limb >> 8 & 0xffL);
            offset = BYTE_OFFSETS[i] + 2;
            s[offset] = (byte) (s[offset] | limb >> 16 & 0xffL);
            offset = BYTE_OFFSETS[i] + 3;
            s[offset] = (byte) (s[offset] | limb >> 24 & 0xffL);
        }

        return s;
    }

    /**
     * Requires the first size elements to be sorted ascending; it returns the index of a match,
     * any match if there are duplicates.
     */
    public static int binarySearchInt(int[] iArr, int size, int value) {
        int left = 0;
        int right = size - 1;
        while (left <= right) {
            int mid = (left + right) >>> 1;
            int curVal = iArr[mid];
            if (curVal < value) {
                left = mid + 1;
            } else if (curVal <= value) {
                return mid;
            } else {
                right = mid - 1;
            }
        }
        // On a miss it returns the complement of the insertion point; for example, searching 4 in
        // [1,3,5] ends with left = 2 and returns -3.
        return ~left;
    }

    /**
     * Same contract as binarySearchInt for long values.
     */
    public static int binarySearchLong(long[] jArr, int size, long value) {
        int left = 0;
        int right = size - 1;
        while (left <= right) {
            int mid = (left + right) >>> 1;
            long curVal = jArr[mid];
            if (curVal < value) {
                left = mid + 1;
            } else if (curVal <= value) {
                return mid;
            } else {
                right = mid - 1;
            }
        }
        return ~left;
    }

    /**
     * Appends the short class name, '{' and the hex identity hash, with no closing brace.
     */
    public static void appendObject(Object obj, StringBuilder sb2) {
        if (obj == null) {
            sb2.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // getSimpleName is empty for anonymous classes, so the binary name after its last dot is
        // used instead, for example "Outer$1".
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf('.');
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb2.append(simpleName);
        sb2.append('{');
        sb2.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * value is compared with min first, so if min exceeds max the result is min for small values
     * and max otherwise.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /**
     * Same outcome as nullSafeEquals: identical references or obj1.equals(obj2) give true.
     */
    public static boolean equalsOrSame(Object obj1, Object obj2) {
        if (obj1 == obj2 || (obj1 != null && obj1.equals(obj2))) {
            return true;
        }
        return false;
    }

    /**
     * Rounds the size up so that size * 4 bytes equal 2^n - 12.
     */
    public static int roundUpBufferSize4(int size) {
        // For example, size 10 gives 40 bytes; 4 and 20 are too small, 52 fits, so the result is
        // 13.
        int bytes = size * 4;
        for (int shift = 4; shift < 32; shift++) {
            int candidate = (1 << shift) - 12;
            if (bytes <= candidate) {
                bytes = candidate;
                break;
            }
        }
        return bytes / 4;
    }

    /**
     * Rounds the size up so that size * 8 bytes equal 2^n - 12.
     */
    public static int roundUpBufferSize8(int size) {
        // For example, size 10 gives 80 bytes, rounded to 116; integer division gives 14, which is
        // 112 bytes, so the result can fall below the candidate.
        int bytes = size * 8;
        for (int shift = 4; shift < 32; shift++) {
            int candidate = (1 << shift) - 12;
            if (bytes <= candidate) {
                bytes = candidate;
                break;
            }
        }
        return bytes / 8;
    }

    /**
     * Intrinsics.checkNotNullParameter throws if collection is null; obj itself may be null.
     */
    public static final boolean notContainedIn(Object obj, Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        return !collection.contains(obj);
    }

    public static final boolean notKeyIn(Object obj, Map collection) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        return !collection.containsKey(obj);
    }

    public static final boolean containedIn(Object obj, Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        return collection.contains(obj);
    }

    /**
     * A null presenter leaves any existing editor action listener in place.
     */
    public static final void setEditorActionListener(EditText editText, EditorPresenter editorPresenter) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        if (editorPresenter == null) {
            return;
        }
        editText.setOnEditorActionListener(new EditorActionListener(editorPresenter, editText));
    }

    /**
     * Stores the owner in the view's tag under the view-tree owner key; a null owner clears that
     * tag.
     */
    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner viewModelStoreOwner) {
        view.setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner);
    }

    /**
     * Null or 0 leaves the background untouched but still returns Unit; only a caught Throwable
     * makes the result null.
     */
    public static final Unit setBackgroundBinding(View view, Integer num) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Unit unit = null;
        try {
            if (num != null && num != 0) {
                view.setBackgroundResource(num);
            }
            unit = Unit.INSTANCE;
        } catch(Throwable e) {
            WTApplication.errors.report(e, "backgroundBinded", false);
        }
        return unit;
    }

    /**
     * Shows the bitmap decoded from the bytes, or hides the view if the bytes are `null` or empty.
     */
    public static final Unit setSrcBytes(ImageView imageView, byte[] bArr) {
        Unit unit = null;
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        try {
            // Null or empty bytes hide the view with GONE.
            if (bArr != null && bArr.length != 0) {
                imageView.setVisibility(View.VISIBLE);
                // If the bytes can't be decoded, BitmapFactory returns null, so the view is left
                // visible with its image cleared.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bArr, 0, bArr.length));
            } else {
                imageView.setVisibility(View.GONE);
            }
            unit = Unit.INSTANCE;
        } catch(Throwable e) {
            WTApplication.errors.report(e, "srcByteArrayBinded", false);
        }
        return unit;
    }

    /**
     * Binds the resource ID to [setImageResource], or hides the view if the resource ID is `null` or `0`.
     */
    public static final Unit setSrcCompat(ImageView imageView, Integer num) {
        Unit unit = null;
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        try {
            // 8 and 0 are View.GONE and View.VISIBLE; the view is hidden unless a nonzero resource
            // was applied.
            int visibility = 8;
            if (num != null && num != 0) {
                imageView.setImageResource(num);
                visibility = 0;
            }
            imageView.setVisibility(visibility);
            unit = Unit.INSTANCE;
        } catch(Throwable e) {
            WTApplication.errors.report(e, "srcCompatBinded", false);
        }
        return unit;
    }

    /**
     * Binds the resource ID to [setTextColor], or leaves the color unchanged if the resource ID is `null` or `0`.
     */
    public static final void setTextColorBinding(TextView textView, Integer num) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // A null id is treated as 0, so both null and 0 return early; the check that follows can't
        // fail.
        if ((num != null ? num.intValue() : 0) == 0) {
            return;
        }
        Intrinsics.checkNotNull(num);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), num.intValue()));
    }

    /**
     * Binds the resource ID to [setImageTintList], or leaves the tint unchanged if the resource ID is `null` or `0`.
     */
    public static final void setTintBinding(ImageView imageView, Integer num) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        // Same null-or-0 rule as setTextColorBinding; the resolved color becomes a single-state
        // tint list.
        if ((num != null ? num.intValue() : 0) == 0) {
            return;
        }
        Intrinsics.checkNotNull(num);
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), num)));
    }

    /**
     * Maps null to -1, false to 0 and true to 1.
     */
    public static final int toTriState(Boolean bool) {
        if (bool == null) {
            return -1;
        }
        return bool.booleanValue() ? 1 : 0;
    }


    /**
     * Each call returns a new, empty TreeMap whose keys are sorted by natural ordering.
     */
    public Object createMap() {
        return new TreeMap();
    }
}
