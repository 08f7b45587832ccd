/*
 * Stores calendar state in two levels of hash maps: user id to UserData, then an integer date key
 * from DaysOfMonthView.intDate to that user's UserDayData.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import com.fendatro.appbase.pickers.DaysOfMonthView
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.util.Day

/**
 * Map of userId to a list of days of a month and related data (see UserDayData)
 */
class CalendarData : HashMap<Int, CalendarData.UserData>() {
    /**
     * Returns null when no UserData has been stored for this user.
     */
    fun getUserData(userId: Int): UserData? = get(userId)
    data class UserDayData(val absenceDays: List<AbsenceDayDetail> = emptyList(),
                           val isWorkDay: Boolean = true,
                           val ordinaryHours: Double = 8.0,
                           val absenceBans: Set<AbsenceBan>? = null)

    class UserData : HashMap<Int, UserDayData>() {
        // Reading a missing day inserts a default UserDayData, so lookups also grow the map.
        fun getDayData(date: Day): UserDayData = getOrPut(DaysOfMonthView.intDate(date)) { UserDayData() }
    }
}
