/*
 * Clips an image view's drawing to a rounded rectangle before the normal image drawing runs. The
 * clip path is built once, on the first draw with a canvas, from the current size and
 * cornerRadius, and every later draw reuses it.
 */
package app.bralatra.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class RoundedImageView extends AppCompatImageView {
    public Path clipPath;
    /**
     * Used for both corner radii; it is read only when the path is first built.
     */
    public float cornerRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            super.onDraw(canvas);
            return;
        }
        Path clipPathRef = clipPath;
        if (clipPathRef == null) {
            clipPathRef = new Path();
            clipPath = clipPathRef;
            float width = getWidth(), height = getHeight();
            clipPathRef.addRoundRect(0.0f, 0.0f, width, height, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(clipPathRef);
        super.onDraw(canvas);
    }
}
