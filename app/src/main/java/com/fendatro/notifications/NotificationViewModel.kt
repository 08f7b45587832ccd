/*
 * Holds the notification screen's state. A filter value drives a switchMap over repository
 * LiveData, so each change to the limit or filter flags swaps the observed query. Pull and delete
 * coroutines each toggle their own busy flag. These flags combine into busy and then into noData,
 * and failures are reported as one-shot events. Filter choices are stored as enum names in app
 * preferences and restored in the second init block, which relies on injection in the first.
 */
package com.fendatro.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.data.model.Notification
import com.fendatro.library.data.model.NotificationDAO
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullMutableLiveData
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

open class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    @Inject lateinit var notificationRepository: NotificationRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var notificationAppearances: NotificationAppearances
    @Inject lateinit var appPrefs: AppPrefs

    init {
        // Must run before loadFilters, which reads the injected appPrefs, and before `notifications`,
        // whose switchMap reads the repository at once.
        App.appComponent.inject(this)
    }

    /**
     * Starts with a default Filter and is replaced with a copy on every change, so the switchMap
     * at notifications sees a new value and re-queries.
     */
    private val filter = NonNullMutableLiveData(NotificationDAO.Filter())

    private val pullBusy = MutableLiveData(false)
    private val deleteBusy = MutableLiveData(false)
    val notifications = filter.switchMap { notificationRepository.getNotificationsLiveData(it) }
    /**
     * A null flag counts as not busy, so busy is true only while a pull or delete is running.
     */
    val busy: LiveData<Boolean> = MoreTransformations.combineLatest(pullBusy, deleteBusy) { b1, b2 -> b1 == true || b2 == true }
    /**
     * A null list means it is not loaded yet and gives false, so noData is true only for a loaded,
     * empty list while idle.
     */
    val noData = MoreTransformations.combineLatest(busy, notifications) { b, nn -> b == false && nn != null && nn.isEmpty() }

    val pullDataFailure = LiveEvent<Throwable>()
    val deleteFailure = LiveEvent<Throwable>()

    val filters = MutableLiveData<List<NotificationFilter>>()

    /**
     * Must stay below filter and filters, because declaration order sets initialization order and
     * applyFilters writes to both.
     */
    init {
        applyFilters(loadFilters())
    }

    protected fun setLimit(maxNotificationsToShow: Long) {
        // Keeps the current filter flags and replaces only the limit.
        filter.value = filter.value.copy(limit = maxNotificationsToShow)
    }

    val isShowFilter: Boolean
        get () {
            // No logged-in user yields false.
            return userRepository.loggedInUser?.isManager == true
        }

    fun hasAnyNotifications(): Boolean {
        return notificationRepository.hasAnyNotifications()
    }

    fun updateNewestSeenNotificationTime() {
        return notificationRepository.updateNewestSeenNotificationTime()
    }

    /**
     * Saves before applying; applyFilters alone does not persist, which is how init restores saved
     * choices without rewriting them.
     */
    open fun setFilters(selectedFilters: List<NotificationFilter>) {
        saveFilters(selectedFilters)
        applyFilters(selectedFilters)
    }

    fun applyFilters(selectedFilters: List<NotificationFilter>) {
        filters.value = selectedFilters

        // Each flag is on only if its enum is selected, so an empty list turns all three off.
        filter.value = filter.value.copy(
                showOpenTimetrackingRequests = selectedFilters.contains(NotificationFilter.OPEN_TIMETRACKING_REQUESTS),
                showOpenAbsenceRequests = selectedFilters.contains(NotificationFilter.OPEN_ABSENCE_REQUESTS),
                showClosedAndOthers = selectedFilters.contains(NotificationFilter.CLOSED_AND_OTHERS))
    }

    fun getNotification(notificationId: Long): NotificationEtAl? {
        return notificationRepository.getNotificationEtAl(notificationId)
    }

    fun refresh() {
        // Offset 0 requests the first page again.
        pullNotifications(0)
    }

    fun refreshIfNeeded() {
        if (!notificationRepository.areNotificationsUpToDate()) {
            refresh()
        }
    }

    fun pullNotifications(offset: Int) {
        // A pull started while another is running is dropped, not queued.
        if (pullBusy.value == true) {
            return
        }

        viewModelScope.launch {
            try {
                pullBusy.value = true
                // Requests PAGE_SIZE (50) items from the given offset.
                notificationRepository.pullNotifications(offset, PAGE_SIZE)
            } catch (e: Exception) {
                Timber.e(e, "pulling notification data failed")
                pullDataFailure.eventValue = e
            } finally {
                // Clears the flag on both success and failure, so busy cannot stay stuck after an
                // exception.
                pullBusy.value = false
            }
        }
    }

    fun deleteNotifications(notifications: List<Notification>) {
        viewModelScope.launch {
            try {
                deleteBusy.value = true
                val result = notificationRepository.deleteNotifications(notifications)
                // Only an explicit unsuccessful result raises an event, and a null result is
                // treated as success.
                if (result?.isSuccess == false) {
                    deleteFailure.eventValue = RetrofitException.unsuccessfulResult(result)
                }
            } catch (e: Exception) {
                deleteFailure.eventValue = e
            } finally {
                deleteBusy.value = false
            }
        }
    }

    fun loadFilters(): List<NotificationFilter> {
        return loadFilters("NOTIFICATIONS_FILTERS")
    }

    fun saveFilters(filters: List<NotificationFilter>) {
        saveFilters("NOTIFICATIONS_FILTERS", filters)
    }

    /**
     * The key parameter lets subclasses keep filters under their own preference key.
     */
    protected fun loadFilters(key: String): List<NotificationFilter> {
        return appPrefs.getStrings(key)
                .mapNotNull { try { NotificationFilter.valueOf(it) } catch (e: Throwable) { null } }
    }

    protected fun saveFilters(key: String, filters: List<NotificationFilter>) {
        // Saves constant names, so renaming a constant loses that saved choice on the next load.
        appPrefs.setStrings(key, filters.map { it.name })
    }

    companion object {
        private const val PAGE_SIZE = 50
    }
}
