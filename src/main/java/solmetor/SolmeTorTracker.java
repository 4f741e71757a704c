/*
 * Holds seven WorkManager constraint controllers and acts as their listener, all under one lock.
 * replace detaches from every controller, gives each the new work specs, then reattaches. reset
 * drops the tracked ids. areAllConstraintsMet asks whether any controller that tracks a given work
 * spec currently blocks it.
 */
package solmetor;

import android.content.Context;

import constraintcontrollers.BatteryNotLowConstraint;
import constraintcontrollers.CombinedConstraint;
import androidx.work.impl.constraints.controllers.ConstraintController;
import constraintcontrollers.NetworkMeteredConstraint;
import constraintcontrollers.NetworkNotRoamingConstraint;
import constraintcontrollers.NetworkUnmeteredConstraint;
import constraintcontrollers.StorageNotLowConstraint;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.Logger;

import androidx.work.impl.model.WorkSpec;

/**
 * Tracks when all constraints are met so work can be scheduled or unscheduled.
 */
public final class SolmeTorTracker implements ConstraintController.ConstraintListener {

    /**
     * Tag for WorkManager's logger, used by the debug message below.
     */
    public static final String TAG = Logger.createTag("SolmeTorTracker");

    public final SolmeTorListener listener;
    public final ConstraintController<?>[] trackers;
    /**
     * A single lock taken by every public method, so the three phases of replace never interleave
     * with reset or a check.
     */
    public final Object lock;

    public SolmeTorTracker(Context context,
                                  TaskExecutor taskExecutor,
                                  SolmeTorListener listener) {
        // Controllers get the application context rather than the context passed in.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        // Checks run in this order, and areAllConstraintsMet logs the first blocking controller it
        // meets.
        this.trackers = new ConstraintController[]{
                new CombinedConstraint(appContext, taskExecutor, 0),
                new BatteryNotLowConstraint(appContext, taskExecutor),
                new CombinedConstraint(appContext, taskExecutor, 1),
                new NetworkMeteredConstraint(appContext, taskExecutor),
                new NetworkNotRoamingConstraint(appContext, taskExecutor),
                new NetworkUnmeteredConstraint(appContext, taskExecutor),
                new StorageNotLowConstraint(appContext, taskExecutor)
        };
        this.lock = new Object();
    }

    /**
     * Calls to update {@link WorkSpec}s constraints when they have changed.
     *
     * @param workSpecs the {@link Iterable} {@link WorkSpec}s that need their constraints updated.
     */
    public final void replace(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            // Remove current listener.
            for (ConstraintController constraintController : trackers) {
                // Detaching before the swap means no controller reports to this tracker while its
                // specs are half replaced.
                if (constraintController.listener != null) {
                    constraintController.listener = null;
                    constraintController.updateListener(null, constraintController.currentValue);
                }
            }

            // Replace existing work specs.
            for (ConstraintController constraintController : trackers) {
                constraintController.replace(workSpecs);
            }

            // Save new listener.
            for (ConstraintController constraintController : trackers) {
                // Only controllers not already pointing here are updated, so a repeat call does
                // not notify again.
                if (constraintController.listener != this) {
                    constraintController.listener = this;
                    constraintController.updateListener(this, constraintController.currentValue);
                }
            }
        }
    }

    /**
     * Clears the tracked work specs and stops listening for constraint changes.
     */
    public final void reset() {
        synchronized (lock) {
            for (ConstraintController constraintController : trackers) {
                // Only controllers with tracked ids are changed: each loses its ids and stops
                // listening to its underlying tracker, while its listener field is left as is.
                if (!constraintController.workSpecIds.isEmpty()) {
                    constraintController.workSpecIds.clear();
                    constraintController.tracker.removeListener(constraintController);
                }
            }
        }
    }

    /**
     * @return {@code true} when all constraints are met.
     */
    public final boolean areAllConstraintsMet(String workSpecId) {
        // A controller with no value yet counts as met, and one that does not track the id never
        // blocks it. With no blocking controller, or an unknown id, the result is true.
        synchronized (lock) {
            for (ConstraintController tracker : trackers) {
                Object currentValue = tracker.currentValue;
                if (currentValue != null && tracker.isConstrained(currentValue)
                        && tracker.workSpecIds.contains(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s",
                            workSpecId, tracker.getClass().getSimpleName()));
                    return false;
                }
            }
        }
        return true;
    }
}
