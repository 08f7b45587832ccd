/*
 * A screenless activity that shortcuts launch. Unless maintenance mode is active, it passes the
 * intent's action and task id to ShortcutWorker as a one-time WorkManager job. The job is
 * requested as expedited and falls back to ordinary work once the expedited quota is used up. It
 * then opens the home screen and finishes itself.
 */
package com.fendatro.shortcuts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fendatro.appbase.AbstractFendaTroApplication

class InvisibleLiveTimetrackingActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // EXTRA_TASK_ID is -1 when the intent has none, as with the stop and break shortcuts built
        // by ShortcutManager.
        if (intent != null && !AbstractFendaTroApplication.isMaintenanceModeActive()) {
            // offload to worker
            WorkManager.getInstance(this)
                .enqueue(
                    OneTimeWorkRequest.Builder(ShortcutWorker::class.java)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .setInputData(
                            workDataOf(
                                *listOf(
                                    "action" to intent.action,
                                    "EXTRA_TASK_ID" to intent.getIntExtra("EXTRA_TASK_ID", -1)
                                ).toTypedArray()
                            )
                        )
                        .build()
                )
        }

        // return to the home screen and close this activity
        val goHome = Intent(Intent.ACTION_MAIN)
        // The home screen is started whether or not work was queued, so the activity never stays
        // visible.
        goHome.addCategory(Intent.CATEGORY_HOME)
        goHome.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(goHome)
        finish()
    }
}
