/*
 * Keeps one shared scheduler that gives the library's base class the login and main sync worker
 * classes. It is created lazily using double-checked locking.
 */
package com.fendatro.sync

import android.content.Context
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.dagger.AppScope

@AppScope
class SyncScheduler private constructor(context: Context) : AbstractSyncScheduler(context) {

    override val loginWorkerClass = LoginWorker::class.java
    override val mainSyncWorkerClass = MainSyncWorker::class.java

    companion object {

        @Volatile
        private var instance: SyncScheduler? = null

        /**
         * Once an instance exists, the context passed to later calls is ignored.
         */
        fun getInstance(applicationContext: Context) =
            instance ?: synchronized(this) {
                instance ?: SyncScheduler(applicationContext).also { instance = it }
            }

    }


}
