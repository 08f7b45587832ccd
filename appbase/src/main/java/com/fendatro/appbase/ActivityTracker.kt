/*
 * Registered as lifecycle callbacks, it records each created activity through a weak reference and
 * drops it on destruction, so the list never keeps an activity alive. Both bulk operations prune
 * cleared references first, then act on a snapshot list, so activities finishing during the loop
 * do not disturb the iteration.
 */
package com.fendatro.appbase

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the application's live activities, so they can all be recreated or finished at once.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<WeakReference<Activity>>()

    private fun liveActivities(): List<Activity> {
        activities.removeAll { it.get() == null }
        return activities.mapNotNull { it.get() }
    }

    @JvmStatic
    fun recreateAllActivities() {
        // Activities already finishing are left out, so only screens that stay get recreated.
        liveActivities().filterNot { it.isFinishing }.forEach { it.recreate() }
    }

    @JvmStatic
    fun finishAllActivities() {
        liveActivities().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
