/*
 * Shows permitted users grouped by department or by team, depending on the class passed in,
 * together with each user's absences, workdays and absence bans per day. Groups are built at init
 * and after refresh, then narrowed by the saved filter selection. The flattened id list, with a 0
 * before each group, feeds calendarData, which merges four local LiveData sources into
 * CalendarData. Remote data is pulled in batches of BATCH_SIZE rows per interval as the list
 * scrolls, and PullCache skips a batch pulled less than a minute ago.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.appbase.pickers.DaysOfMonthView
import com.fendatro.leavemanagement.AbsenceSyncHelper
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DayInterval
import com.fendatro.sync.MainSyncHelper
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

class UsergroupCalendarViewModel(private val permission: Permission, private val clazz: Class<out UserGroup>) : ViewModel() {

  @Inject lateinit var absenceManager: AbsenceManager
  @Inject lateinit var appPrefs: AppPrefs
  @Inject lateinit var timesheetRepository: TimesheetRepository
  @Inject lateinit var userRepository: UserRepository

  /**
   * Department and team calendars keep their filter selections under separate preference keys, so
   * one screen's selection never overwrites the other's.
   */
  private val filterKey = if (clazz == Department::class.java) "DEPARTMENTCALENDAR_FILTER" else "TEAMCALENDAR_FILTER"

  /**
   * Shared by refresh and pullData coroutines, so busy stays true until every running pull has
   * finished; with two overlapping pulls, the first to end leaves the count at 1.
   */
  private val busyCount = AtomicInteger()
  private val groupedUsersUnfiltered = MutableLiveData(GroupedUsers())
  private val _busy = MutableLiveData(false)
  private val _filters = MutableLiveData<List<UserGroup>>(emptyList())
  /**
   * Exclusive end row of the last batch requested for each interval, read by pullMoreDataIfNeeded
   * to decide when the next batch is due.
   */
  private val pullEndPositions = HashMap<DayInterval, Int>()
  private val pullCache = PullCache()

  /**
   * Permitted users as of the last buildUserGroups call, read by hasAnyPermittedUsers.
   */
  private var users: List<User> = emptyList()

  val groupedUsers: LiveData<GroupedUsers>
  val busy: LiveData<Boolean>
    get() = _busy
  val userIds: LiveData<List<Int>>
  val filters: LiveData<List<UserGroup>>
    get() = _filters
  val noData: LiveData<Boolean>

  /**
   * Injection must run before buildUserGroups and loadFilters, because both use the injected
   * repositories and prefs.
   */
  init {
    App.appComponent.inject(this)
    buildUserGroups()
    loadFilters()

    // The filter is applied again whenever either the grouping or the filter selection changes.
    groupedUsers = MoreTransformations.combineLatest(groupedUsersUnfiltered, filters) { users, list -> applyFilter(users, list) }
    userIds = groupedUsers.map { collectUserIds(it) }
    noData = groupedUsers.map { it.isEmpty() }
  }

  fun hasAnyPermittedUsers(): Boolean = users.isNotEmpty()

  /**
   * distinctUntilChanged keeps an equal id list from rebuilding the sources and pulling again, and
   * switchMap drops the previous sources when the ids change.
   */
  fun calendarData(dayInterval: DayInterval): LiveData<CalendarData> {
    return userIds
      .distinctUntilChanged()
      .switchMap { userIds ->
        val absenceDaysLiveData = absenceManager.getAbsenceDaysLiveData(dayInterval, userIds)
        val timesheetsLiveData = timesheetRepository.getTimesheetsLiveData(dayInterval, userIds)
        val absenceBansLiveData = absenceManager.getAbsenceBansLiveData(dayInterval)
        val userDepartmentIds = userRepository.getUsersLiveData(userIds)
            .map { it.associate { user -> Pair(user.id, user.departmentId) } }
        // Each new id list starts by pulling the first batch, rows 0 up to BATCH_SIZE.
        pullData(dayInterval, 0)
        MoreTransformations.combineLatest(absenceDaysLiveData, timesheetsLiveData, absenceBansLiveData, userDepartmentIds) { absenceDays, timesheetAccountings, absenceBans, depIds ->
          buildCalendarData(dayInterval, userIds, absenceDays, timesheetAccountings, absenceBans, depIds)
        }
      }
  }

  fun refresh(vararg intervals: DayInterval) {
    // Clearing the cache makes the batches requested next fetch again instead of being skipped as
    // recent.
    pullCache.clear()

    viewModelScope.launch {
      try {
        _busy.value = busyCount.incrementAndGet() > 0
        FendaTroClient.pullDelta(MainSyncHelper(userRepository.requireLoggedInUser()))
        absenceManager.pullAbsenceBans()
        buildUserGroups()

        // Each interval restarts at row 0, and later batches are pulled only as scrolling reaches
        // them.
        intervals.forEach { pullData(it, 0) }
      } catch (ignore: Exception) {
      } finally {
        _busy.value = busyCount.decrementAndGet() > 0
      }
    }
  }

  fun setFilters(lists: List<UserGroup>) {
    // Batches at the same positions now hold different users, so earlier pulls no longer count.
    pullCache.clear()
    _filters.value = lists
    saveFilters()
  }

  /**
   * Batch starts are rounded down to a multiple of BATCH_SIZE so cache keys line up. Scrolling
   * down with endPosition 100 and last visible row 100 pulls rows 100–199. Scrolling up with
   * endPosition 300 and first visible row 150 (below 200) also pulls from 100.
   */
  fun pullMoreDataIfNeeded(interval: DayInterval, firstVisiblePosition: Int, lastVisiblePosition: Int, scrolledUp: Boolean) {
    val endPosition = pullEndPositions[interval] ?: 0
    when {
      scrolledUp && firstVisiblePosition < endPosition - BATCH_SIZE -> pullData(interval, firstVisiblePosition - (firstVisiblePosition % BATCH_SIZE))
      !scrolledUp && lastVisiblePosition >= endPosition -> pullData(interval, lastVisiblePosition - (lastVisiblePosition % BATCH_SIZE))
    }
  }

  /**
   * A null or empty filter list shows every group. Otherwise only groups contained in the list are
   * kept.
   */
  private fun applyFilter(allGroupedUsers: GroupedUsers?, filters: List<UserGroup>?): GroupedUsers =
    if (!allGroupedUsers.isNullOrEmpty()) {
      var groupedUsers: GroupedUsers = allGroupedUsers
      if (!filters.isNullOrEmpty()) {
        groupedUsers = GroupedUsers()
        allGroupedUsers.forEach {
          if (filters.contains(it.key)) {
            groupedUsers[it.key] = it.value
          }
        }
      }
      groupedUsers
    } else {
      GroupedUsers()
    }

  private fun buildUserGroups() {
    users = userRepository.getUsers(permission)

    // Any class other than Department is treated as a team.
    val groups = if (clazz == Department::class.java) userRepository.allDepartments else userRepository.allTeams
    groupedUsersUnfiltered.value = groups.groupUsers(users)
  }

  /**
   * Keeps only permitted users in each group, sorted by full name, and leaves out groups with no
   * permitted users. A user who belongs to several groups appears under each of them.
   */
  private fun List<UserGroup>.groupUsers(allPermittedUsers: List<User>): GroupedUsers = GroupedUsers().also {
    forEach { group ->
      val groupUsers = userRepository.getUsers(listOf(group))
          .filter { localUser -> allPermittedUsers.contains(localUser) }
          .sortedBy { localUser -> localUser.fullName }
      if (groupUsers.isNotEmpty()) {
        it[group] = groupUsers
      }
    }
  }

  private fun pullData(interval: DayInterval, pullPosition: Int) {
    // Clamps the batch to the list end, so 250 ids with position 200 gives rows 200 up to 250.
    val upperBounds = userIds.value!!.size.coerceAtMost(pullPosition + BATCH_SIZE)

    val filteredUserIds = userIds.value!!.subList(pullPosition, upperBounds)
    Timber.d("going to pull data for interval %s : row %d - %d", interval.toString(), pullPosition, upperBounds)
    // Recorded before the cache check, so a skipped pull still moves the scroll window forward.
    pullEndPositions[interval] = upperBounds

    if (pullCache.isPullNecessary(interval, pullPosition)) {
      viewModelScope.launch {
        try {
          _busy.value = busyCount.incrementAndGet() > 0
          FendaTroClient.pullDelta(AbsenceSyncHelper(interval, filteredUserIds))
          // A batch is only marked after a successful pull, so a failed pull is retried on the
          // next request.
          pullCache.rememberPull(interval, pullPosition)
        } catch (ignore: Exception) {
        } finally {
          _busy.value = busyCount.decrementAndGet() > 0
        }
      }
    }
  }

  /**
   * Row positions used by pullData index this list, so the placeholders count as rows and are part
   * of each batch.
   */
  private fun collectUserIds(groupedUsers: GroupedUsers?): List<Int> {
    val collectedUserIds = mutableListOf<Int>()
    groupedUsers?.apply {
      forEach {
        // placeholder entry preceding each group's users
        collectedUserIds.add(0)
        it.value!!.forEach { user -> collectedUserIds.add(user.id) }
      }
    }
    return collectedUserIds
  }

  private fun loadFilters() {
    // Stored ids are resolved to departments or teams to match this screen's kind.
    appPrefs.getIntegers(filterKey).let { ids ->
      _filters.value =
          if (clazz == Department::class.java) userRepository.getDepartments(ids)
          else userRepository.getTeams(ids)
    }
  }

  private fun saveFilters() {
    // A null selection is saved as an empty list.
    appPrefs.setIntegers(filterKey, filters.value?.map { it.provideId() } ?: listOf())
  }

  /**
   * Maps an interval and batch start to the time of that batch's last successful pull.
   */
  private class PullCache : HashMap<Pair<DayInterval, Int>, Long>() {

    fun isPullNecessary(interval: DayInterval, pullPosition: Int): Boolean {
      val refreshedAt = this[Pair(interval, pullPosition)]
      // If a batch was pulled at time t, a request at t+30s is skipped and one at t+61s pulls
      // again.
      val necessary = refreshedAt == null || System.currentTimeMillis() - refreshedAt > VALID_DATA_MILLIS
      Timber.v("pulling data deemed %s", if (necessary) "necessary" else "not necessary")
      return necessary
    }

    fun rememberPull(interval: DayInterval, pullPosition: Int) {
      this[Pair(interval, pullPosition)] = System.currentTimeMillis()
    }
  }

  /**
   * Timesheets are indexed by user and date, and absences are grouped the same way. Bans with no
   * department ids apply to every user, and the rest are indexed by each department they name.
   */
  private fun buildCalendarData(dayInterval: DayInterval, userIds: List<Int>, absenceDays: List<AbsenceDayDetail>?,
                                timesheetAccountings: List<TimesheetAccounting>?, absenceBans: List<AbsenceBan>?, userDepartmentIds: Map<Int, Int?>?): CalendarData {
    val timesheetMap = timesheetAccountings?.associateBy { Pair(it.userId, it.date) }
    val absenceMap = absenceDays?.groupBy { Pair(it.userId, it.date) }
    val companyBans = absenceBans?.filter { it.departmentIds.isEmpty() }
    val departmentBans = HashMap<Int, MutableList<AbsenceBan>>()
    absenceBans?.forEach { ban ->
      ban.departmentIds.forEach { departmentId ->
        departmentBans.getOrPut(departmentId) { mutableListOf() }.add(ban)
      }
    }

    return CalendarData().apply {
      // The placeholder id 0 gets a row as well, stored under key 0.
      userIds.forEach { userId ->
        val userData = CalendarData.UserData()
        dayInterval.days.forEach { day ->
          val ids = Pair(userId, day)

          val workday = timesheetMap?.get(ids)
          val selectedBans = mutableSetOf<AbsenceBan>()
          companyBans?.filter { it.dayInterval.contains(day) }?.let { filteredBans -> selectedBans.addAll(filteredBans) }
          // Users with no department id look up department key 0.
          departmentBans[userDepartmentIds?.get(userId) ?: 0]?.filter { it.dayInterval.contains(day) }?.let { filteredBans -> selectedBans.addAll(filteredBans) }

          // With no timesheet for the day, the day counts as a workday of 8.0 hours.
          val userDayData = CalendarData.UserDayData(
              absenceMap?.get(ids) ?: emptyList(),
              workday?.isWorkday ?: true,
              workday?.ordinaryHours ?: 8.0,
              selectedBans.toSet())
          // Days are keyed by the integer date produced by DaysOfMonthView.intDate.
          userData.put(DaysOfMonthView.intDate(day), userDayData)
        }
        put(userId, userData)
      }
    }
  }

  companion object {
    /**
     * Rows per pull, also the step used to round batch start positions.
     */
    private const val BATCH_SIZE = 100
    private val VALID_DATA_MILLIS = TimeUnit.SECONDS.toMillis(60)
  }
}
