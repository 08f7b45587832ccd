/*
 * Backs a message list screen by exposing repository messages filtered by receiver type, a
 * combined busy flag for pulls and deletes, and one-shot failure events. The first init block
 * injects the repositories before any property initializer reads them, since Kotlin runs
 * initializers and init blocks in declaration order. The second init block restores the saved
 * filters, which sets the filter LiveData; switchMap then queries the repository for that filter.
 * setFilters saves filters as enum names and reapplies them the same way.
 */
package com.fendatro.messages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.data.model.MessageDAO
import com.fendatro.library.data.model.MessageDetail
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class MessagesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val PAGE_SIZE = 50
    }

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var messageRepository: MessageRepository

    @Inject
    lateinit var userRepository: UserRepository

    init {
        // repositories must be injected before the properties below read them
        App.appComponent.inject(this@MessagesViewModel)
    }

    /**
     * Read once at construction, so a later login change is not seen by isReplyable.
     */
    private val currentUserId: Int = userRepository.loggedInUserId
    /**
     * Elements are nullable, so a message without a sender is deletable only if this list holds
     * null.
     */
    private val deletableSenderIds: List<Int?> = messageRepository.getDeletableSenderIds()
    /**
     * This default Filter is replaced by the second init block before the constructor returns.
     */
    private val filter = MutableLiveData(MessageDAO.Filter())
    private val pullBusy = MutableLiveData(false)
    private val deleteBusy = MutableLiveData(false)


    val filters = MutableLiveData<List<MessageFilter>>()
    val isFilterSet: LiveData<Boolean> = filters.map { !it.isNullOrEmpty() }
    /**
     * A null value counts as not busy, so the result is true only while a pull or a delete is
     * running.
     */
    val busy: LiveData<Boolean> = MoreTransformations.combineLatest(pullBusy, deleteBusy) { b1, b2 -> b1 == true || b2 == true }
    val messages: LiveData<List<MessageDetail>> = filter.switchMap { messageRepository.getMessagesLiveData(it) }
    /**
     * True only once busy is false and a non-null empty list has arrived, so it stays false while
     * loading.
     */
    val noData: LiveData<Boolean> = MoreTransformations.combineLatest(busy, messages) { b, m -> b == false && m != null && m.isEmpty() }

    // events
    val pullDataFailure = LiveEvent<Throwable>()
    val deleteFailure = LiveEvent<Throwable>()

    init {
        // apply filters restored from app prefs
        applyFilters(loadFilters())
    }

    fun isReplyable(message: MessageDetail): Boolean {
        // A message with no sender is always replyable; otherwise only messages from other users
        // are.
        return message.senderId == null || message.senderId != currentUserId
    }

    fun isDeletable(message: MessageDetail): Boolean {
        return deletableSenderIds.contains(message.senderId)
    }

    fun isNew(message: MessageDetail) = messageRepository.isNew(message)

    fun hasAnyMessages() = messageRepository.hasAnyMessages()

    fun updateNewestSeenMessageTime(){
        messageRepository.updateNewestSeenMessageTime()
    }

    fun setFilters(filters: List<MessageFilter>) {
        saveFilters(filters)
        applyFilters(filters)
    }

    /**
     * filters is set first so isFilterSet updates, then a new Filter makes messages switch to a
     * fresh repository query.
     */
    private fun applyFilters(selectedFilters: List<MessageFilter>) {
        filters.value = selectedFilters
        val receiverTypes = selectedFilters.mapTo(ArrayList(10)) { it.receiverType }
        filter.value = MessageDAO.Filter(receiverTypes)
    }

    fun refresh() {
        pullMessages(0)
    }

    fun refreshIfNeeded() {
        if (!messageRepository.areMessagesUpToDate()) {
            refresh()
        }
    }

    fun pullMessages(offset: Int) {
        // viewModelScope runs on Main.immediate, so a call from the main thread sets pullBusy
        // before launch returns and a second call is skipped.
        if (pullBusy.value == true) return

        viewModelScope.launch {
            pullBusy.value = true
            try {
                // Offset 0 from refresh asks for the first page of 50.
                messageRepository.pullMessages(offset, PAGE_SIZE)
            } catch (throwable: Exception) {
                pullDataFailure.setEventValue(throwable)
                Timber.e(throwable, "pulling messages data failed")
            } finally {
                pullBusy.value = false
            }
        }
    }

    fun deleteMessages(messages: List<MessageDetail>) {
        viewModelScope.launch {
            try {
                deleteBusy.value = true
                val result = messageRepository.deleteMessages(messages)
                // An unsuccessful result is wrapped as an exception, so deleteFailure observers
                // always get a Throwable.
                if (!result.isSuccess) {
                    deleteFailure.setEventValue(RetrofitException.unsuccessfulResult(result))
                }
            } catch (e: Exception) {
                Timber.e(e)
                deleteFailure.setEventValue(e)
            } finally {
                deleteBusy.value = false
            }
        }
    }


    private fun loadFilters(): List<MessageFilter> {
        val filterStrings = appPrefs.getStrings("MESSAGES_FILTER_RECEIVER_TYPES")
        val filters = ArrayList<MessageFilter>()
        for (filterString in filterStrings) {
            // A stored name that matches no enum constant makes valueOf throw, and that entry is
            // dropped instead of failing the load.
            val filter = runCatching { MessageFilter.valueOf(filterString) }.getOrNull()
            if (filter != null) {
                filters.add(filter)
            }
        }
        return filters
    }

    private fun saveFilters(filters: List<MessageFilter>) {
        // Enum names are stored because loadFilters reads them back with valueOf under the same
        // key.
        val strings = filters.mapTo(ArrayList()) { it.name }
        appPrefs.setStrings("MESSAGES_FILTER_RECEIVER_TYPES", strings)
    }
}
