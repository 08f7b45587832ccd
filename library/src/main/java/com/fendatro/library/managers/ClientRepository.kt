/*
 * Looks up the synced clients of the account in the app database by id.
 */
package com.fendatro.library.managers

import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.Client
import javax.inject.Inject

/** The account's clients, as synced to the device. */
@AppScope
class ClientRepository @Inject constructor(
    private val appDatabase: AppDatabase,
) {

    /**
     * Null, zero and negative ids give null without a database query.
     */
    fun getClient(clientId: Int?): Client? = clientId?.takeIf { it > 0 }?.let { appDatabase.clientDAO().find(it) }
}
