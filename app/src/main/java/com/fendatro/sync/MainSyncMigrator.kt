package com.fendatro.sync

import com.fendatro.AppPrefs
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.User
import javax.inject.Inject

@AppScope
class MainSyncMigrator @Inject constructor(
    private val appPrefs: AppPrefs
) {

    /**
     * Stores the current main sync version; no migration steps are run.
     */
    suspend fun migrateIfNeeded(loggedInUser: User) {
        appPrefs.mainSyncVersion
        // Written unconditionally, whatever version was stored before.
        appPrefs.mainSyncVersion = 501001
    }
}
