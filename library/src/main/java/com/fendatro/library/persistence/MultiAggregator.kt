package com.fendatro.library.persistence

import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import timber.log.Timber

/**
 * Re-derives every aggregated value at once, for example after an app update changed how they
 * are derived. Unlike a sync, it does not wait for new data.
 */
class MultiAggregator(
    userRepository: UserRepository,
    configuration: Configuration,
    appDatabase: AppDatabase,
) {

    private val aggregator = Aggregator(userRepository, configuration, appDatabase)

    fun aggregateAll() {
        Timber.d("aggregating all stored data")
        aggregator.aggregate(null)
    }
}
