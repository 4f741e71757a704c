/*
 * An ItemTouchHelper callback that lets alarm list rows be swiped left or right to run an action
 * on the row's AlarmListItemViewModel, without ever letting ItemTouchHelper swipe the row away.
 * onChildDraw clamps the drag, records which direction passed the threshold, and on the first
 * swipe installs a ViewTouchListener of kind 0 on the RecyclerView, which sets swipePending when
 * the finger lifts or the gesture is cancelled. The next convertToAbsoluteDirection call runs the
 * recorded action, resets the swipe state and returns 0. drawSwipeBackground draws the tinted
 * action icon and vibrates when the threshold is crossed, and all sizes are scaled by screen
 * density.
 */
package app.bralatra.recycler;

import alarmlist.AlarmListItemViewModel;

import firebase.AnalyticsLogger;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;

import app.bralatra.engine.VibratorHelper;

import app.bralatra.navigation.NavigationHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class MainItemSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * A shared instance used to build and attach a helper to a RecyclerView.
     */
    public static final SwipeCallbackAttacher attacher;

    /**
     * The row model under the finger, refreshed on every onChildDraw and cleared after an action
     * runs.
     */
    public WeakReference<AlarmListItemViewModel> swipeItemRef;
    /**
     * The row's UI state captured while the finger is down; it picks the icon and tint for each
     * direction.
     */
    public AlarmListItemViewModel.UiState swipeStyle;
    /**
     * Set by the touch listener on up or cancel, and consumed by the next
     * convertToAbsoluteDirection call.
     */
    public boolean swipePending;
    /**
     * Set only while the finger is active and the drag has reached maxSwipeDistance in that
     * direction.
     */
    public boolean swipeToRight;
    public boolean swipeToLeft;
    /**
     * Ensures the touch listener is installed only once per callback instance.
     */
    public boolean touchListenerAttached;
    /**
     * Whether the last drawn frame was past the threshold; a change in it triggers a vibration.
     */
    public boolean wasSwiping;
    /**
     * Set after an action runs, so the row springing back across the threshold does not vibrate;
     * cleared once a frame below the threshold has been seen.
     */
    public boolean swipeCompleted;
    public final float maxSwipeDistance;
    public final float iconSize;
    public final float iconMargin;
    public final float topOffset;

    /**
     * Icons stay fully transparent until the drag passes this distance.
     */
    public final float fadeDistance;

    /** Items are swiped left or right; they are not dragged. */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public final int convertToAbsoluteDirection(int flags, int layoutDirection) {

        // Runs once after release: the action follows the recorded flags, even if the item was
        // collected, and the state is reset.
        if (this.swipePending) {

            WeakReference<AlarmListItemViewModel> itemRef = this.swipeItemRef;
            if (itemRef != null) {
                AlarmListItemViewModel item = itemRef.get();
                if (item != null) {

                    StringBuilder stringBuilder =
                            new StringBuilder("Start swipe action. toRight: ");
                    stringBuilder
                            .append(swipeToRight)
                            .append(", toLeft: ")
                            .append(this.swipeToLeft).append('.');
                    AnalyticsLogger.INSTANCE.log(stringBuilder.toString());

                    // At most one flag can be set, because both take their direction from the sign
                    // of the same dX.
                    try {
                        if (this.swipeToRight) {
                            item.swipeToRight();
                        }

                        if (this.swipeToLeft) {
                            item.swipeToLeft();
                        }
                    } catch (Throwable t) {
                        // A failing action is reported, and the state below is still reset.
                        WTApplication.errors.reportError(t, "mainSwipeAction", false);
                    }
                }

            }

            this.swipePending = false;
            this.swipeToRight = false;
            this.swipeToLeft = false;
            this.swipeItemRef = null;

            this.swipeCompleted = true;
            // With no direction allowed, ItemTouchHelper cannot finish the swipe, so the row
            // returns to its place.
            return 0;
        }

        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");

        try {
            AlarmListItemViewModel item = null;

            // Only a BindingViewHolder whose bound item is an AlarmListItemViewModel is drawn;
            // other rows get no swipe visuals.
            if (viewHolder instanceof BindingViewHolder) {
                BindingViewHolder holder = (BindingViewHolder) viewHolder;

                Object obj = null;
                WeakReference itemRef = holder.itemRef;
                if (itemRef != null) {
                    obj = itemRef.get();
                }
                if (obj instanceof AlarmListItemViewModel) {
                    item = (AlarmListItemViewModel) obj;
                }
            }

            if (item != null) {

                WeakReference<AlarmListItemViewModel> weakReference = this.swipeItemRef = new WeakReference<>(item);

                // The style is captured only while the finger is active, so the spring-back
                // animation keeps the last style.
                if (isCurrentlyActive) {
                    AlarmListItemViewModel currentModel = weakReference.get();
                    ObservableField<AlarmListItemViewModel.UiState> state;
                    AlarmListItemViewModel.UiState uiState;
                    if (currentModel != null && (state = currentModel.state) != null) {
                        uiState = state.get();
                    } else {
                        uiState = null;
                    }
                    this.swipeStyle = uiState;
                }

                // actionState 1 is ItemTouchHelper.ACTION_STATE_SWIPE.
                if (actionState == 1 && !this.touchListenerAttached) {

                    // Replaces any listener set earlier on the RecyclerView with
                    // setOnTouchListener.
                    recyclerView.setOnTouchListener(new ViewTouchListener(this, 0));
                    AnalyticsLogger.INSTANCE.logEvent("wta_mainitem_tryswipe", null);
                    this.touchListenerAttached = true;

                }

                // At density 2.625 the limit is 128 px, so a drag of 200 becomes 128 and a drag of
                // -50 stays -50.
                float clampedDx;
                if (dX > (float) 0) {
                    clampedDx = Math.min(dX, this.maxSwipeDistance);
                } else {
                    clampedDx = Math.max(dX, -this.maxSwipeDistance);
                }

                // Exact equality holds only when the clamp took effect, meaning the drag reached
                // or passed the limit.
                boolean canDismiss = Math.abs(clampedDx) == this.maxSwipeDistance;
                this.swipeToRight = isCurrentlyActive && canDismiss && dX > 0.0f;
                this.swipeToLeft = isCurrentlyActive && canDismiss && dX < 0.0f;

                // Past the limit the translation is set directly; with a 128 px limit, a 228 px
                // drag puts the row at 128 + 100/10 = 138 px. Below the limit, the default drawing
                // moves the row by the clamped value.
                if (canDismiss) {
                    // Beyond the limit the item follows only a tenth of the extra distance
                    viewHolder.itemView.setTranslationX(((dX - clampedDx) / 10) + clampedDx);
                } else {
                    super.onChildDraw(canvas, recyclerView, viewHolder, clampedDx, dY, actionState, isCurrentlyActive);
                }

                drawSwipeBackground(canvas, viewHolder, clampedDx);
            }
        } catch (Throwable t) {
            WTApplication.errors.reportError(t, "MainItemSwipeCallback.onChildDraw", false);
        }

    }

    /**
     * A dX of 0 draws nothing; otherwise the icon starts just outside the row edge on the side the
     * row is leaving and moves with dX into the uncovered space.
     */
    public final void drawSwipeBackground(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX) {
        // Draws the swipe action icon beside the item
        int rightDrawableRes = 0;
        int swipingRight = dX > 0.0f ? 1 : 0;
        int swipingLeft = dX < 0.0f ? 1 : 0;

        if (swipingRight != 0 || swipingLeft != 0) {

            View itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");

            // At density 2.625 on a row whose left edge is 0, a right swipe of 128 places the icon
            // from -64 + 128 = 64 to 120 px.
            float left = swipingRight != 0 ?
                    ((float) itemView.getLeft() - (this.iconSize + this.iconMargin)) :
                    ((float) itemView.getRight() + this.iconMargin);

            float right = this.iconSize + left;
            // The icon sits a fixed topOffset below the row's top edge rather than being centered.
            float top = (float) itemView.getTop() + this.topOffset;
            float bottom = this.iconSize + top;

            Rect iconBounds = new Rect((int) (left + dX), (int) top, (int) (right + dX), (int) bottom);

            AlarmListItemViewModel.UiState uiState = this.swipeStyle;

            boolean validSwipe = Math.abs(dX) >= this.maxSwipeDistance;
            int progressRecolor = R.color.gray_darker;

            Integer colorRes;

            AlarmListItemViewModel.UiState.SwipeType swipeType = null;

            // The icon is gray until the threshold, then takes the color of that direction's swipe
            // type.
            if (!validSwipe) {
                colorRes = progressRecolor;
            } else {
                colorRes = swipingLeft != 0 ?
                        (uiState != null ?
                                ((swipeType = uiState.getToLeftSwipe()) != null ?
                                        swipeType.getColorRes() :
                                        (Integer) null) :
                                (Integer) null) :
                        (uiState != null ?
                                ((swipeType = uiState.getToRightSwipe()) != null ?
                                        swipeType.getColorRes() :
                                        (Integer) null) :
                                (Integer) null);
            }

            // Without a color, the gray tint is kept and an exception is reported.
            if (colorRes != null) {
                progressRecolor = colorRes;
            } else {
                AnalyticsLogger.INSTANCE.reportException(new Exception("Nem volt swipe color. " + uiState), false);
            }

            // The icon is chosen whether or not the threshold is reached; when it is missing, an
            // error icon is used and an exception is reported.
            swipeType = swipingLeft != 0 ?
                    (uiState != null ?
                            uiState.getToLeftSwipe() :
                            (AlarmListItemViewModel.UiState.SwipeType) null) :
                    (uiState != null ?
                            uiState.getToRightSwipe() :
                            (AlarmListItemViewModel.UiState.SwipeType) null);

            if (swipeType != null) {
                rightDrawableRes = swipeType.getIconRes();
            } else {
                AnalyticsLogger.INSTANCE.reportException(new Exception("Nem volt swipe icon. " + uiState), false);
                rightDrawableRes = R.drawable.ic_notification_error;
            }

            // Vibrates on each crossing of the threshold in either direction, except while
            // swipeCompleted is set.
            if (validSwipe != this.wasSwiping && !this.swipeCompleted) {
                VibratorHelper vibratorHelper = VibratorHelper.INSTANCE;
                vibratorHelper.vibrate(
                        vibratorHelper.getVibrator(
                                NavigationHelper.INSTANCE.getAppContext()));
            }

            if (!this.wasSwiping && this.swipeCompleted) {
                this.swipeCompleted = false;
            }

            this.wasSwiping = validSwipe;

            Context context = itemView.getContext();
            Drawable icon = ContextCompat.getDrawable(context, rightDrawableRes);

            if (icon != null) {
                icon.setTint(ContextCompat.getColor(context, progressRecolor));
                // At density 2.625, fade is 48 and max is 128, so |dX| = 88 gives 40/80 × 255 =
                // 127; 48 or less gives 0, and the clamped 128 gives 255.
                float alpha = (float) 255 * (Math.max(Math.abs(dX) - this.fadeDistance, 0.0F) /
                        (this.maxSwipeDistance - this.fadeDistance));
                int intAlpha = (int) alpha;
                icon.setAlpha(intAlpha);
                icon.setBounds(iconBounds);
                icon.draw(canvas);
            }
        }

    }

    /**
     * Only checks the arguments; items are never moved.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        return false;
    }

    /** The swipe action runs on release (convertToAbsoluteDirection), not here. */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Each attach creates a new callback and ItemTouchHelper; a null view is ignored, and a null
     * density falls back to 2.625, which gives the base sizes unchanged.
     */
    public static final class SwipeCallbackAttacher {

        public final void attach(RecyclerView recyclerView, Float density) {

            if (recyclerView == null) {
                return;
            }

            ItemTouchHelper helper = new ItemTouchHelper(new MainItemSwipeCallback(density != null ? density.floatValue() : 2.625F));
            helper.attachToRecyclerView(recyclerView);
        }

    }

    static {
        attacher = new SwipeCallbackAttacher();
    }

    /**
     * Each size is a base value scaled by density/2.625; at density 2.0, for example,
     * maxSwipeDistance is 128 × 2 / 2.625 ≈ 97.5 px.
     */
    public MainItemSwipeCallback(float density) {
        super();
        this.maxSwipeDistance = (density * 128.0F) / 2.625F;
        this.iconSize = (density * 56.0F) / 2.625F;
        this.iconMargin = (density * 8.0F) / 2.625F;
        this.topOffset = (density * 62.0F) / 2.625F;
        this.fadeDistance = (density * 48.0F) / 2.625F;
    }
}
