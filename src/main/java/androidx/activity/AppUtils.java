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

import kotlin.jvm.internal.Intrinsics;

import c3.EditorActionListener;


import presenter.EditorPresenter;



import kotlin.Unit;


import androidx.core.widget.ImageViewCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelKt;

public class AppUtils {

    public static final AppUtils INSTANCE = new AppUtils();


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
        return new java.lang.ref.WeakReference<>(obj);
    }

    /**
     * Sets the border corner radius
     */
    public static final Unit setCornerRadius(RoundedImageView roundedImageView, Float r) {
        Intrinsics.checkNotNullParameter(roundedImageView, "<this>");
        Unit unit = null;
        try {
            if (r != null) {
                r.floatValue();
                // The radius is divided by 2.625, then scaled by the system density. r = 21 at
                // density 2 gives 8 * 2 = 16 px. A null r leaves the radius unchanged.
                roundedImageView.cornerRadius = (r / 2.625F) * Resources.getSystem().getDisplayMetrics().density;
                roundedImageView.invalidate();
            }
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            WTApplication.errors.report(e, "corner", false);
        }
        return unit;
    }

    public static final String prefix3(String str) {
        // Null becomes the string "null", and strings shorter than 3 are returned whole. "abcdef"
        // gives "abc".
        return str == null || str.length() < 3
                ? String.valueOf(str)
                : str.substring(0, 3);
    }

    public static final String prefix15(String str) {
        // Null becomes "null", and strings shorter than 15 are returned whole.
        return str == null || str.length() < 15
                ? String.valueOf(str)
                : str.substring(0, 15);
    }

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

    public static final void setEditorActionListener(EditText editText, EditorPresenter editorPresenter) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        if (editorPresenter == null) {
            return;
        }
        editText.setOnEditorActionListener(new EditorActionListener(editorPresenter, editText));
    }

    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner viewModelStoreOwner) {
        view.setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner);
    }

    public static final Unit setBackgroundBinding(View view, Integer num) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Unit unit = null;
        try {
            // A null or 0 id leaves the current background in place.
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
            if (bArr != null && bArr.length != 0) {
                imageView.setVisibility(View.VISIBLE);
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
            // 8 is View.GONE and 0 is View.VISIBLE. A null or 0 id hides the view.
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
        // A null id and a 0 id are both treated as unset.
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
        if ((num != null ? num.intValue() : 0) == 0) {
            return;
        }
        Intrinsics.checkNotNull(num);
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), num)));
    }

    public static final int toTriState(Boolean bool) {
        if (bool == null) {
            // Null maps to -1, true to 1, false to 0.
            return -1;
        }
        return bool.booleanValue() ? 1 : 0;
    }

}
