/*
 * Checks the filter modes of the node, notification, user status, NFC transponder and message DAOs
 * on the DatabaseRule's database. Each test inserts a small set of related rows and compares the
 * ids or names a filter returns, in order, so both matching and sorting are covered. The joined
 * results are checked against rows in other tables: notification details, user status detail,
 * transponder assignments and message names. at(minute) gives times minutes after 2024-05-10 08:00
 * UTC, and anna is the shared user with id 5, department 1 and team 7.
 */
package com.fendatro.library.data.model

import com.fendatro.library.util.Day
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DaoQueriesTest {

    @get:Rule
    val database = DatabaseRule()

    /**
     * Reads database.db on each access rather than holding one reference.
     */
    private val db get() = database.db

    /**
     * at(3) is 08:03 UTC on 2024-05-10; notifications and messages use it for strictly increasing
     * times.
     */
    private fun at(minute: Int) = DateTime(2024, 5, 10, 8, 0, DateTimeZone.UTC).plusMinutes(minute)

    /**
     * Her first and last name give the full name "Anna Berg" that the joins below must report.
     */
    private val anna = User(id = 5, username = "anna", firstName = "Anna", lastName = "Berg", departmentId = 1, teamIds = listOf(7))

    @Test
    fun nodeFilterModes() {
        val dao = db.nodeDAO()
        dao.insertOrUpdate(
            listOf(
                Node(id = 1, name = "Website", viewId = "P-1"),
                Node(id = 2, name = "Archive", viewId = "P-2"),
                Node(id = 3, motherId = 1, name = "Zeta", viewId = "S-9", sortOrder = 5),
                Node(id = 10, motherId = 1, name = "Design 50%", viewId = "T-2", isTask = true),
                Node(id = 11, motherId = 1, name = "Build", viewId = "T-1", isTask = true, sortOrder = 1),
                Node(id = 12, motherId = 1, name = "Old", viewId = "T-4", isTask = true, isClosed = true),
                Node(id = 13, motherId = 1, name = "Meeting", viewId = "T-3", isTask = true, sortOrder = 2, isLiveTrackable = false),
            )
        )
        fun ids(filter: NodeDAO.Filter) = dao.findAll(filter).map { it.id }

        // Only the nodes without a mother, 1 and 2, match, with Archive (2) listed before Website
        // (1).
        assertEquals(listOf(2, 1), ids(NodeDAO.Filter()))
        // projects first, then sort order; closed tasks only on request
        assertEquals(listOf(3, 10, 11, 13), ids(NodeDAO.Filter(motherId = 1)))
        // includeClosed adds closed task 12; tasks without a sort order (10, 12) come before 11
        // and 13, whose sort orders are 1 and 2.
        assertEquals(listOf(3, 10, 12, 11, 13), ids(NodeDAO.Filter(motherId = 1, includeClosed = true)))
        // With number headers, the tasks follow their viewIds T-1 (11), T-2 (10), T-3 (13), while
        // node 3, the only non-task child, still leads.
        assertEquals(listOf(3, 11, 10, 13), ids(NodeDAO.Filter(motherId = 1, isNumberHeaderEnabled = true)))
        // The limit applies after sorting and keeps the first two of the default order.
        assertEquals(listOf(3, 10), ids(NodeDAO.Filter(motherId = 1, limit = 2)))
        // Drops 13, the only child with isLiveTrackable false.
        assertEquals(listOf(3, 10, 11), ids(NodeDAO.Filter(motherId = 1, onlyLiveTrackableData = true)))
        // search spans the tree, matches the number too and takes % literally
        assertEquals(listOf(11), ids(NodeDAO.Filter(searching = true, searchText = "t-1")))
        assertEquals(listOf(10), ids(NodeDAO.Filter(searching = true, searchText = "%")))
        // nodeIds narrows the nodes to 2, 10 and 12. onlyTasks removes project 2, and closed task
        // 12 stays out because includeClosed is off.
        assertEquals(listOf(10), ids(NodeDAO.Filter(nodeIds = listOf(2, 10, 12), onlyTasks = true)))
    }

    @Test
    fun notificationFilterModesAndWhatEachRefersTo() {
        db.userDAO().insertOrUpdate(anna)
        db.nodeDAO().insertOrUpdate(Node(id = 10, name = "Design", isTask = true))
        db.timetrackingDAO().insertOrUpdate(Timetracking(id = 100, userId = 5, taskId = 10, startTime = at(0), endTime = at(60)))
        // Notifications of type 2 point by entityId at these requests, which differ only in
        // status.
        db.changeTimetrackingRequestDAO().insertOrUpdate(
            listOf(
                ChangeTimetrackingRequest(id = 20, status = ChangeTimetrackingRequest.STATUS_PENDING, timetrackingId = 100, taskId = 10),
                ChangeTimetrackingRequest(id = 21, status = ChangeTimetrackingRequest.STATUS_GRANTED, timetrackingId = 100, taskId = 10),
            )
        )
        db.absenceTypeDAO().insertOrUpdate(AbsenceType(id = 1, name = "Holiday"))
        db.absenceDAO().insertOrUpdate(
            listOf(
                Absence(id = 30, userId = 5, absenceTypeId = 1, status = Absence.STATUS_PENDING, isHalfDayStart = true),
                Absence(id = 31, userId = 5, absenceTypeId = 1, status = Absence.STATUS_GRANTED),
                Absence(id = 32, userId = 5, absenceTypeId = 1, status = Absence.STATUS_CANCELLATION_REQUESTED),
            )
        )
        // Absence 30 covers a half day of 4 hours and a full day of 8 hours, the basis for the
        // detail checked below.
        db.absenceDayDAO().insertOrUpdate(
            listOf(
                AbsenceDay(id = 1, userId = 5, date = Day(2024, 5, 13), requestId = 30, durationHours = 4f),
                AbsenceDay(id = 2, userId = 5, date = Day(2024, 5, 14), requestId = 30, durationHours = 8f),
            )
        )
        val dao = db.notificationDAO()
        dao.insertOrUpdate(
            listOf(
                Notification(id = 1, userId = 5, type = 2, entityId = 20, notificationTimestamp = at(1)),
                Notification(id = 2, userId = 5, type = 2, entityId = 21, notificationTimestamp = at(2)),
                Notification(id = 3, userId = 5, type = 3, entityId = 30, notificationTimestamp = at(3)),
                Notification(id = 4, userId = 5, type = 4, entityId = 31, notificationTimestamp = at(4)),
                Notification(id = 5, userId = 5, type = 9, entityId = 32, notificationTimestamp = at(5)),
                Notification(id = 6, userId = 5, type = 5, entityId = 100, notificationTimestamp = at(6), lastModificationUserId = 5),
                Notification(id = 7, userId = 5, type = 1, entityId = 10, notificationTimestamp = at(7), isProcessed = true),
            )
        )
        fun ids(filter: NotificationDAO.Filter) = dao.findAll(filter).map { it.notification.id }

        // Processed notification 7 is left out; the rest come back from 6 down to 1, the reverse
        // of their timestamps.
        assertEquals(listOf(6L, 5, 4, 3, 2, 1), ids(NotificationDAO.Filter()))
        assertEquals(listOf(6L, 5), ids(NotificationDAO.Filter(limit = 2)))
        // Only change request 20 is pending, so of the two type 2 notifications only 1 counts as
        // an open timetracking request.
        assertEquals(listOf(1L), ids(NotificationDAO.Filter(showOpenTimetrackingRequests = true)))
        // Absence 30 is pending and 32 has a cancellation request, so both count as open; granted
        // absence 31 (notification 4) falls to showClosedAndOthers.
        assertEquals(listOf(5L, 3), ids(NotificationDAO.Filter(showOpenAbsenceRequests = true)))
        assertEquals(listOf(6L, 4, 2), ids(NotificationDAO.Filter(showClosedAndOthers = true)))
        // Two flags together return the union of their sets, still newest first.
        assertEquals(listOf(5L, 3, 1), ids(NotificationDAO.Filter(showOpenTimetrackingRequests = true, showOpenAbsenceRequests = true)))

        // Notification 6 of type 5 points at timetracking 100, whose task 10 supplies the task
        // name; it carries no absence.
        val timerChanged = dao.findEtAlByPK(6)!!
        assertEquals("Anna Berg", timerChanged.sender?.fullName)
        assertEquals(100L, timerChanged.timetracking?.id)
        assertEquals("Design", timerChanged.task?.name)
        assertEquals(null, timerChanged.absence)
        // a change request brings its timetracking and that one's task
        val changeRequest = dao.findEtAlByPK(1)!!
        assertEquals(20, changeRequest.changeTimetrackingRequest?.id)
        assertEquals(100L, changeRequest.timetracking?.id)
        assertEquals(10, changeRequest.task?.id)
        // For absence 30 the detail adds the user's full name and the type's name and sums its
        // days. The 4 and 8 hours give 12, and a half start day plus a full day give 1.5 days.
        val absence = dao.findEtAlByPK(3)!!.absence!!
        assertEquals("Anna Berg", absence.fullName)
        assertEquals("Holiday", absence.absenceTypeName)
        assertEquals(1.5f, absence.durationDays, 0f)
        assertEquals(12f, absence.durationHours, 0f)
    }

    @Test
    fun userStatusFilterByDepartmentTeamAndSearch() {
        db.departmentDAO().insertOrUpdate(listOf(Department(id = 1, name = "Sales"), Department(id = 2, name = "Dev")))
        db.nodeDAO().insertOrUpdate(Node(id = 10, name = "Design", isTask = true, ancestorPath = "Website"))
        db.userDAO().insertOrUpdate(
            listOf(
                anna,
                User(id = 6, username = "carl", firstName = "Carl", lastName = "Dahl", departmentId = 2, teamIds = listOf(8)),
                User(id = 7, username = "eva", firstName = "Eva", lastName = "Fink", departmentId = 1, isActive = false),
                User(id = 8, username = "zed", departmentId = 2),
            )
        )
        db.userStatusDAO().insertOrUpdate(
            listOf(
                UserStatus(userId = 5, taskId = 10, timetrackingStartTime = at(0)),
                UserStatus(userId = 6),
                UserStatus(userId = 7),
                UserStatus(userId = 8),
            )
        )
        val dao = db.userStatusDAO()
        fun names(filter: UserStatusDAO.Filter) = dao.findAll(filter).map { it.fullName }

        // Eva (7) is missing because she is inactive, and zed, who has no first or last name, is
        // listed by username.
        assertEquals(listOf("Anna Berg", "Carl Dahl", "zed"), names(UserStatusDAO.Filter()))
        assertEquals(listOf("Anna Berg"), names(UserStatusDAO.Filter(departmentIds = listOf(1))))
        assertEquals(listOf("Carl Dahl"), names(UserStatusDAO.Filter(teamIds = listOf(8))))
        // The department and team filters combine as a union: Anna matches by department 1, Carl
        // by team 8.
        assertEquals(listOf("Anna Berg", "Carl Dahl"), names(UserStatusDAO.Filter(departmentIds = listOf(1), teamIds = listOf(8))))
        // Upper-case "AHL" finds Dahl, so the search ignores case.
        assertEquals(listOf("Carl Dahl"), names(UserStatusDAO.Filter(searching = true, searchText = "AHL")))

        // Anna's detail joins her department, her status's task 10 and that task's ancestorPath;
        // her timetrackingStartTime makes her status running.
        val detail = dao.findDetail(5)!!
        assertEquals("Sales", detail.departmentName)
        assertEquals("Design", detail.taskName)
        assertEquals("Website", detail.ancestorPath)
        assertTrue(detail.isRunning)
    }

    @Test
    fun nfcTransponderModesSearchAndWhatTheyAreAssignedTo() {
        db.userDAO().insertOrUpdate(anna)
        db.nodeDAO().insertOrUpdate(
            listOf(Node(id = 1, name = "Website", viewId = "P-1"), Node(id = 10, motherId = 1, name = "Design", viewId = "T-2", isTask = true))
        )
        db.nfcTransponderDAO().insertOrUpdate(
            listOf(
                NfcTransponder(id = 1, uniqueId = "AA01", modeId = NfcTransponder.MODE_USER, userId = 5),
                NfcTransponder(id = 2, uniqueId = "BB02", modeId = NfcTransponder.MODE_TASK, taskId = 10),
                NfcTransponder(id = 3, uniqueId = "CC03", modeId = NfcTransponder.MODE_PROJECT, projectId = 1),
                NfcTransponder(id = 4, uniqueId = "DD04", modeId = NfcTransponder.MODE_UNASSIGNED),
                NfcTransponder(id = 5, uniqueId = "EE05", modeId = NfcTransponder.MODE_STOP),
            )
        )
        // findAllLiveData returns LiveData; await, taken from the DatabaseRule receiver, yields
        // its list so it can be compared.
        fun ids(filter: NfcTransponderDAO.Filter) = with(database) {
            db.nfcTransponderDAO().findAllLiveData(filter).await().map { it.nfcTransponder.uniqueId }
        }
        // drop(1) skips the first mode. The next four must select the user, task, project and
        // unassigned transponders in that order, and the stop transponder EE05 falls under none of
        // them.
        val mode = NfcTransponderDAO.Filter.Mode.entries

        // Unassigned and stop transponders come first, then the user, task and project ones.
        assertEquals(listOf("DD04", "EE05", "AA01", "BB02", "CC03"), ids(NfcTransponderDAO.Filter()))
        assertEquals(
            listOf(listOf("AA01"), listOf("BB02"), listOf("CC03"), listOf("DD04")),
            mode.drop(1).map { ids(NfcTransponderDAO.Filter(mode = it)) }
        )
        // "berg" matches AA01 through its user's last name.
        assertEquals(listOf("AA01"), ids(NfcTransponderDAO.Filter(isSearching = true, searchQuery = "berg")))
        assertEquals(listOf("EE05"), ids(NfcTransponderDAO.Filter(isSearching = true, searchQuery = "ee0")))
        // The viewId T-2 of task 10 is searched only when showNodeNumbers is on, as the next line
        // shows.
        assertEquals(emptyList<String>(), ids(NfcTransponderDAO.Filter(isSearching = true, searchQuery = "T-2")))
        assertEquals(listOf("BB02"), ids(NfcTransponderDAO.Filter(isSearching = true, searchQuery = "T-2", showNodeNumbers = true)))
        // In PROJECTS mode "web" finds CC03 through its project, Website.
        assertEquals(listOf("CC03"), ids(NfcTransponderDAO.Filter(mode = NfcTransponderDAO.Filter.Mode.PROJECTS, isSearching = true, searchQuery = "web")))

        // Looks up by the tag's uniqueId; a task transponder carries its task and no user.
        val byTag = db.nfcTransponderDAO().findEtAlByUniqueId("BB02")!!
        assertEquals("Design", byTag.task?.name)
        assertEquals(null, byTag.user)
        assertEquals("Anna Berg", db.nfcTransponderDAO().findEtAlByUniqueId("AA01")!!.user?.fullName)
    }

    @Test
    fun messageFilterByReceiverKindWithSenderAndReceiverNames() {
        db.userDAO().insertOrUpdate(listOf(anna, User(id = 6, username = "carl")))
        db.departmentDAO().insertOrUpdate(Department(id = 3, name = "Sales"))
        db.teamDAO().insertOrUpdate(Team(id = 4, name = "Blue"))
        db.messageDAO().insertOrUpdate(
            listOf(
                Message(id = 1, senderId = 5, timestamp = at(1), receiverType = Message.RECEIVER_ALL),
                Message(id = 2, senderId = 5, timestamp = at(2), receiverType = Message.RECEIVER_USER, receiverId = 6),
                Message(id = 3, senderId = 5, timestamp = at(3), receiverType = Message.RECEIVER_DEPARTMENT, receiverId = 3, includeSubDepartments = true),
                Message(id = 4, senderId = 5, timestamp = at(4), receiverType = Message.RECEIVER_TEAM, receiverId = 4),
                Message(id = 5, senderId = 6, timestamp = at(5), receiverType = Message.RECEIVER_USER, receiverId = 5),
            )
        )
        val dao = db.messageDAO()
        fun find(filter: MessageDAO.Filter) = with(database) { dao.findAllLiveData(filter).await() }

        val all = find(MessageDAO.Filter())
        // Messages come back newest first, from at(5) down to at(1).
        assertEquals(listOf(5, 4, 3, 2, 1), all.map { it.id })
        // receiverName follows receiverType: the receiving user's name for USER, the team's or
        // department's name for TEAM and DEPARTMENT, and null for a message to all.
        assertEquals(listOf("Anna Berg", "Blue", "Sales", "carl", null), all.map { it.receiverName })
        assertEquals(listOf("carl", "Anna Berg"), all.map { it.senderName }.distinct())
        assertTrue(all.single { it.id == 3 }.includeSubDepartment)
        // The receiver types are given as text, and the result keeps the newest-first order.
        assertEquals(listOf(5, 4, 2), find(MessageDAO.Filter(receiverTypes = listOf("USER", "TEAM"))).map { it.id })
        // A limit of 1 keeps only the newest message, 5.
        assertEquals(listOf(5), find(MessageDAO.Filter(limit = 1)).map { it.id })
        // newer than a time and not sent by the user
        assertEquals(listOf(4, 3, 2), dao.findAllNewerThan(at(1), 6, 10).map { it.id })
    }
}
