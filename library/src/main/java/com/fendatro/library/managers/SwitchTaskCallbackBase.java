package com.fendatro.library.managers;

import com.fendatro.library.data.model.Timetracking;

/**
 * The callbacks of a task switch, declared in Java so implementations may take the started
 * timetracking as nullable or not. {@link LiveTimeTracker.SwitchTaskCallback} is the type callers use.
 */
public interface SwitchTaskCallbackBase {

    default void onSwitchTaskStarted() {
    }

    /** The timetracking now running, or the stopped one after a stop. */
    default void onSwitchTaskSucceeded(Timetracking timetracking) {
    }

    default void onSwitchTaskFailed(Throwable throwable) {
    }

    /** Called last, after success or failure. */
    default void onSwitchTaskFinished() {
    }
}
