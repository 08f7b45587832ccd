/*
 * Lists the stored NFC transponders through a single filter value and handles list actions, tag
 * scans and sync for the screen that observes it. Each filter change replaces the repository
 * query, and the resulting list feeds the busy and empty-state flags. The mode and search methods
 * each copy the current filter and publish it. Refresh and delete run in viewModelScope. Scanned
 * tags are sorted into known and unknown one-shot events.
 */
package com.fendatro.nfc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.NfcTransponder
import com.fendatro.library.data.model.NfcTransponderDAO
import com.fendatro.library.data.model.NfcTransponderEtAl
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.managers.NfcTransponderRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.NfcUtils
import com.fendatro.sync.MainSyncHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class NfcTagsViewModel : ViewModel() {
    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var nfcTransponderRepository: NfcTransponderRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var userRepository: UserRepository

    // Injection must happen before the filter below reads appPrefs
    init {
        // Accessing a lateinit field before it is injected throws
        // UninitializedPropertyAccessException.
        App.appComponent.inject(this)
    }

    private val _refreshing = MutableLiveData(false)
    private val _deleting = MutableLiveData(false)
    /**
     * The filter starts with mode ALL, no search and no query. The node-number flag is read from
     * prefs only once, here at construction.
     */
    private val _filter: NonNullMutableLiveData<NfcTransponderDAO.Filter> = NonNullMutableLiveData(
        NfcTransponderDAO.Filter(
            NfcTransponderDAO.Filter.Mode.ALL,
            false,
            null,
            appPrefs.isNodeNumbersEnabled
        )
    )

    /**
     * Both flags start false, so busy is true only while a refresh or a delete is running.
     */
    val busy = MoreTransformations.combineLatest(_refreshing, _deleting) { b1, b2 -> b1 == true || b2 == true }
    /**
     * Each new filter value swaps in a fresh repository LiveData, and the previous query stops
     * feeding data.
     */
    val data: LiveData<List<NfcTransponderEtAl>> = _filter.switchMap {
        nfcTransponderRepository.getNfcTranspondersLiveData(it)
    }
    /**
     * A null list, before the first emission, does not count as empty, so the empty state waits
     * for real results.
     */
    val noData = MoreTransformations.combineLatest(busy, data) { b1, list -> b1 == false && list != null && list.isEmpty() }
    val mode = _filter.map { it.mode }
    val deleteFailure = LiveEvent<Exception>()

    val unknownNfcTagRead = LiveEvent<NfcUtils.NfcTagInfo>()
    val knownNfcTagRead = LiveEvent<NfcTransponder>()

    val isSearching = _filter.map { it.isSearching }

    fun setMode(mode: NfcTransponderDAO.Filter.Mode) {
        // Skipping an unchanged mode avoids emitting a new filter, which would restart the query.
        if (mode != _filter.value.mode) {
            _filter.value = _filter.value.copy(mode = mode)
        }
    }

    fun enterSearchMode() {
        // Any existing query is kept here, while leaving search clears it.
        _filter.value = _filter.value.copy(isSearching = true)
    }
    fun leaveSearchMode() {
        _filter.value = _filter.value.copy(isSearching = false, searchQuery = null)
    }
    fun getSearchText(): String? {
        return _filter.value.searchQuery
    }
    fun setSearchText(s: String?) {
        // Unlike setMode, this always publishes a new filter, even when the text is unchanged.
        _filter.value = _filter.value.copy(searchQuery = s)
    }

    fun refresh() {
        viewModelScope.launch {
            try {
                // The flag is set inside try so that finally resets it even when
                // requireLoggedInUser throws.
                _refreshing.value = true
                val syncCallback = MainSyncHelper(userRepository.requireLoggedInUser())
                FendaTroClient.pullDelta(syncCallback)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                _refreshing.value = false
            }
        }
    }

    fun deleteNfcTags(nfcTransponders: List<NfcTransponder>) {
        viewModelScope.launch {
            try {
                _deleting.value = true
                // An unsuccessful outcome is wrapped as an exception, so observers of
                // deleteFailure handle both kinds of failure the same way.
                val progressOutcome = nfcTransponderRepository.deleteNfcTransponders(nfcTransponders)
                if (!progressOutcome.isSuccess) {
                    deleteFailure.setEventValue(RetrofitException.unsuccessfulResult(progressOutcome))
                }
            } catch (e: Exception) {
                deleteFailure.setEventValue(e)
            } finally {
                _deleting.value = false
            }
        }
    }

    fun shouldShowProjectTags(): Boolean {
        return configuration.isProjectTimetrackingEnabled
    }

    /**
     * When tag configuration is not allowed, only a known tag raises an event.
     */
    fun handleNfcTagInfo(nfcTagInfo: NfcUtils.NfcTagInfo) {
        // A known tag raises its event whether or not tag configuration is allowed.
        val nfcTransponder = nfcTransponderRepository.getNfcTransponder(nfcTagInfo.tagId)
        if (nfcTransponder != null) {
            knownNfcTagRead.setEventValue(nfcTransponder)
        } else if (configuration.isNfcTagConfigurationAllowed) {
            unknownNfcTagRead.setEventValue(nfcTagInfo)
        }
    }

    fun hasAnyNfcTransponders(): Boolean {
        return nfcTransponderRepository.hasAnyNfcTransponders()
    }
}
