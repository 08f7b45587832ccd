/*
 * Reads the stored NFC transponders together with their user, task and project. The filtered list
 * loads every transponder through one observed query and applies the filter in memory to each
 * emitted list using matches.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import java.io.Serializable

@Dao
abstract class NfcTransponderDAO : BaseDAO<NfcTransponder> {

    /**
     * The registered tags of one kind ([mode]); while [isSearching], only those whose id, user
     * name or task / project name (with its number when [showNodeNumbers]) contains [searchQuery].
     */
    data class Filter(
        val mode: Mode = Mode.ALL,
        val isSearching: Boolean = false,
        val searchQuery: String? = null,
        val showNodeNumbers: Boolean = false,
    ) : Serializable {
        /**
         * A null modeIds means the mode does not restrict the list.
         */
        enum class Mode(val modeIds: Set<Int>?) {
            ALL(null),
            USERS(setOf(NfcTransponder.MODE_USER)),
            TASKS(setOf(NfcTransponder.MODE_TASK)),
            PROJECTS(setOf(NfcTransponder.MODE_PROJECT)),
            UNASSIGNED(setOf(NfcTransponder.MODE_UNASSIGNED)),
        }
    }

    fun findAllLiveData(filter: Filter): LiveData<List<NfcTransponderEtAl>> =
        findAllEtAlLiveData().map { all -> all.filter { matches(it, filter) } }

    @Transaction
    @Query("SELECT * FROM nfcTransponders ORDER BY modeId, uniqueId")
    abstract fun findAllEtAlLiveData(): LiveData<List<NfcTransponderEtAl>>

    @Transaction
    @Query("SELECT * FROM nfcTransponders WHERE uniqueId = :uniqueId LIMIT 1")
    abstract fun findEtAlByUniqueId(uniqueId: String): NfcTransponderEtAl?

    @Query("SELECT * FROM nfcTransponders WHERE uniqueId = :uniqueId LIMIT 1")
    abstract fun findByUniqueId(uniqueId: String): NfcTransponder?

    @Query("SELECT * FROM nfcTransponders WHERE id = :id")
    abstract fun find(id: Int): NfcTransponder?

    @Query("DELETE FROM nfcTransponders WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)

    private fun matches(item: NfcTransponderEtAl, filter: Filter): Boolean {
        val transponder = item.nfcTransponder
        // The mode check comes first, so a transponder of another mode stays out even when it
        // would match the search.
        if (filter.mode.modeIds != null && transponder.modeId !in filter.mode.modeIds) return false
        val query = filter.searchQuery?.trim().orEmpty()
        // When not searching, or with a blank query, every transponder of the mode is kept.
        if (!filter.isSearching || query.isEmpty()) return true
        // Null user, task or project names are dropped. The match is a case-insensitive substring
        // test, so "ab" matches the uniqueId "04AB12".
        return listOfNotNull(
            transponder.uniqueId,
            item.user?.fullName,
            item.task?.getName(filter.showNodeNumbers),
            item.project?.getName(filter.showNodeNumbers),
        ).any { it.contains(query, ignoreCase = true) }
    }
}
