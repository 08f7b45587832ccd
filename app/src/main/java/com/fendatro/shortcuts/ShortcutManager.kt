/*
 * Keeps the launcher's dynamic and pinned shortcuts in line with login state, configuration flags,
 * maintenance mode and the live time tracker. updateShortcuts builds the wanted dynamic list,
 * refreshes pinned shortcuts through updatePinnedShortcuts, and replaces the dynamic set only when
 * the ids differ. pinShortcut re-enables a disabled pinned copy of a task's start shortcut, asks
 * the launcher to pin it, and then runs the same pinned refresh. Shortcut ids come from the
 * companion constants, and a start shortcut adds the task id to its prefix. Every shortcut except
 * pick-task opens InvisibleLiveTimetrackingActivity.
 */
package com.fendatro.shortcuts

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.library.data.model.Node
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import javax.inject.Inject

class ShortcutManager @Inject constructor(
    val context: Context,
    val configuration: Configuration,
    val liveTimeTracker: LiveTimeTracker,
    val projectsAndTasksRepository: ProjectsAndTasksRepository,
    val userRepository: UserRepository,
) {
    fun updateShortcuts() {
        // The list stays empty when the user is logged out, live tracking is off or maintenance
        // mode is on. An empty list then replaces any existing dynamic shortcuts.
        val shortcutInfoList = arrayListOf<ShortcutInfoCompat>()

        if (userRepository.isUserLoggedIn()) {
            if (configuration.isLiveTimetrackingEnabled()
                && !AbstractFendaTroApplication.isMaintenanceModeActive()
            ) {
                val navigationToTaskListAllowed = configuration.isNavigationToTaskListAllowed()
                if (navigationToTaskListAllowed) {
                    shortcutInfoList.add(createPickAndStartTaskShortcut())
                }

                if (liveTimeTracker.currentlyRunningTask != null && configuration.isManualStopTimerAllowed()) {
                    shortcutInfoList.add(createStopShortcut())
                }

                // The previous task is offered when nothing is running or during a break. So
                // during a break, stop can still appear next to start-previous if a running task
                // is still recorded.
                if ((liveTimeTracker.currentlyRunningTask == null || liveTimeTracker.isOnBreak()) && navigationToTaskListAllowed) {
                    liveTimeTracker.previousWorkTask?.let {
                        shortcutInfoList.add(createStartTaskShortcut(it))
                    }
                }

                // Break is offered whenever no break is active, even with no running task and
                // regardless of the navigation setting.
                if (!liveTimeTracker.isOnBreak()) {
                    shortcutInfoList.add(createBreakShortcut())
                }
            }
        }

        // update pinned shortcuts
        updatePinnedShortcuts()

        // update dynamic shortcuts
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)
            && !contentEquals(ShortcutManagerCompat.getDynamicShortcuts(context), shortcutInfoList)
        ) {
            // The write is skipped when the id sets match. For example, existing [id_stop,
            // id_break] against wanted [id_break, id_stop] counts as equal, and so does a changed
            // label under the same id.
            ShortcutManagerCompat.setDynamicShortcuts(context, shortcutInfoList)
        }
    }

    fun pinShortcut(task: Node) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // first enable any disabled instances
            val existing = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
                .filter { !it.isEnabled && it.id == "$ID_START${task.id}" }
                .ifEmpty { null }

            // Only disabled pinned shortcuts with this task's exact start id are matched, and
            // ifEmpty turns no match into null so enableShortcuts is skipped.
            if (existing != null) {
                ShortcutManagerCompat.enableShortcuts(context, existing)
            }

            val shortcut = createStartTaskShortcut(task)
            // No callback is passed. The refresh that follows applies the current rules and can
            // disable the shortcut just enabled, for example when this task is the running one.
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)

            // update pinned shortcuts
            updatePinnedShortcuts()
        }
    }

    private fun createPickAndStartTaskShortcut(): ShortcutInfoCompat {
        return ShortcutInfoCompat.Builder(context, ID_SELECT)
            .setShortLabel(context.getString(R.string.shortcuts_livetimetracking_select_short))
            .setLongLabel(context.getString(R.string.shortcuts_livetimetracking_select_long))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_start_task_32_shortcut))
            .setIntent(
                Intent(context, MainActivity::class.java).apply {
                    // Pick-task opens MainActivity with its own action rather than going through
                    // the worker.
                    action = "com.fendatro.PICK_TASK"
                }
            )
            .build()
    }

    private fun createStopShortcut(): ShortcutInfoCompat {
        return ShortcutInfoCompat.Builder(context, ID_STOP)
            .setShortLabel(context.getString(R.string.shortcuts_livetimetracking_stop))
            .setLongLabel(context.getString(R.string.shortcuts_livetimetracking_stop))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_stop_circle_outline_32_shortcut))
            .setIntent(
                Intent(context, InvisibleLiveTimetrackingActivity::class.java).apply {
                    action = "com.fendatro.STOP_SHORTCUT"
                }
            )
            .build()
    }

    private fun createBreakShortcut(): ShortcutInfoCompat {
        return ShortcutInfoCompat.Builder(context, ID_BREAK)
            .setShortLabel(context.getString(R.string.shortcuts_livetimetracking_break))
            .setLongLabel(context.getString(R.string.shortcuts_livetimetracking_break))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_break_32_shortcut))
            .setIntent(
                Intent(context, InvisibleLiveTimetrackingActivity::class.java).apply {
                    action = "com.fendatro.START_BREAK_SHORTCUT"
                }
            )
            .build()
    }

    private fun createStartTaskShortcut(task: Node): ShortcutInfoCompat {
        // The id is the prefix plus the task id, for example task 42 gives "id_start_42".
        // pinShortcut rebuilds the same string to find disabled copies.
        return ShortcutInfoCompat.Builder(context, "$ID_START${task.id}")
            .setShortLabel(task.name)
            .setLongLabel(task.name)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_play_circle_outline_32_shortcut))
            .setIntent(
                Intent(context, InvisibleLiveTimetrackingActivity::class.java).apply {
                    action = "com.fendatro.START_SHORTCUT"
                    // The task id travels as an int extra; getTask reads it back, and the
                    // screenless activity forwards it to the worker.
                    putExtra("EXTRA_TASK_ID", task.id)
                }
            )
            .setDisabledMessage(context.getString(R.string.shortcuts_task_already_running_message))
            .build()
    }

    /**
     * The checks run in a fixed order: tracking disabled, then maintenance, then the shortcut's
     * id. The first match decides the disable message, and a pinned shortcut with any other id is
     * left untouched.
     */
    private fun updatePinnedShortcuts() {
        val existing = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
        val enable = ArrayList<ShortcutInfoCompat>()

        val navigationToTaskListAllowed = configuration.isNavigationToTaskListAllowed()
        val isStopAllowed = configuration.isManualStopTimerAllowed()
        val isLiveTrackingEnabled = configuration.isLiveTimetrackingEnabled()
        val isInMaintenanceMode = AbstractFendaTroApplication.isMaintenanceModeActive()

        if (userRepository.isUserLoggedIn()) {
            existing.forEach { shortcutInfo ->
                when {
                    !isLiveTrackingEnabled -> disable(shortcutInfo, R.string.shortcuts_livetrackingnotallowed_message)
                    isInMaintenanceMode -> disable(shortcutInfo, R.string.maintenance_completingupdate_message)
                    shortcutInfo.id.startsWith(ID_START) -> {
                        val task = getTask(shortcutInfo)
                        when {
                            task == null -> disable(shortcutInfo, R.string.general_unknown_task_label)
                            // Compares with equals against the running task, so the running task's
                            // own start shortcut is disabled.
                            task == liveTimeTracker.currentlyRunningTask -> disable(shortcutInfo, R.string.shortcuts_task_already_running_message)
                            !navigationToTaskListAllowed -> disable(shortcutInfo, R.string.shortcuts_startnotallowed_message)
                            else -> enable.add(shortcutInfo)
                        }
                    }
                    shortcutInfo.id == ID_BREAK -> {
                        if (liveTimeTracker.isOnBreak()) {
                            disable(shortcutInfo, R.string.shortcuts_task_already_running_message)
                        } else {
                            enable.add(shortcutInfo)
                        }
                    }
                    shortcutInfo.id == ID_STOP -> {
                        if (liveTimeTracker.currentlyRunningTask != null && isStopAllowed) {
                            enable.add(shortcutInfo)
                        } else {
                            disable(shortcutInfo, R.string.shortcuts_no_running_task_message)
                        }
                    }
                    shortcutInfo.id == ID_SELECT -> {
                        if (navigationToTaskListAllowed) {
                            enable.add(shortcutInfo)
                        } else {
                            disable(shortcutInfo, R.string.shortcuts_selectnotallowed_message)
                        }
                    }
                }
            }

            // Disables are applied one at a time as they are found, while enables are batched into
            // a single call.
            if (enable.isNotEmpty()) {
                ShortcutManagerCompat.enableShortcuts(context, enable)
            }
        } else {
            // user is logged out
            ShortcutManagerCompat.enableShortcuts(context, existing)
        }
    }

    private fun disable(shortcutInfo: ShortcutInfoCompat, disableDescription: Int) {
        // The message is resolved from the string resource at the time of disabling.
        ShortcutManagerCompat.disableShortcuts(context, listOf(shortcutInfo.id), context.getString(disableDescription))
    }

    /**
     * A shortcut without the extra is looked up as -1, and a null result disables it with the
     * unknown-task label.
     */
    private fun getTask(shortcutInfo: ShortcutInfoCompat) =
        projectsAndTasksRepository.getTask(shortcutInfo.intent.getIntExtra("EXTRA_TASK_ID", -1))

    // compares the two shortcut lists by their ids, ignoring order
    private fun contentEquals(a: List<ShortcutInfoCompat>?, b: List<ShortcutInfoCompat>): Boolean {
        // Sizes must match first. A null current list returns false, so the dynamic set gets
        // written. With equal sizes, duplicates still count: [x, x] against [x, y] gives {x}
        // against {x, y}, which is unequal.
        return if (a != null && a.size == b.size) {
            a.map { it.id }.toSet() == b.map { it.id }.toSet()
        } else {
            false
        }
    }

    companion object {
        private const val ID_SELECT = "id_select"
        private const val ID_STOP = "id_stop"
        private const val ID_BREAK = "id_break"
        /**
         * A prefix, not a full id; the task id is appended to it in createStartTaskShortcut.
         */
        private const val ID_START = "id_start_"
    }
}
