package com.fendatro.library.data.model

/** The SELECTs that build the detail rows; shared by the DAOs that return them. */
internal object DetailQueries {

    /** [TimetrackingDetail]: the entry with its task, its last change request and its day's approval. */
    const val TIMETRACKING_DETAIL = "SELECT t.*, n.name AS taskName, n.viewId AS taskViewId, " +
        "n.ancestorPath AS projectPath, n.clientName AS clientName, " +
        "COALESCE(n.isBreak, 0) AS isBreakTask, COALESCE(n.isNonworking, 0) AS isTaskNonWorking, " +
        "COALESCE(n.isPaidNonWorking, 0) AS isTaskPaidNonWorking, COALESCE(n.isClosed, 0) AS isTaskClosed, " +
        "COALESCE(ta.isApproved, 0) AS isTimesheetApproved, " +
        "r.status AS changeRequestStatus, r.type AS changeRequestType, " +
        // Approved days, invoiced entries and entries made from absences are fixed.
        "(COALESCE(ta.isApproved, 0) = 0 AND t.statusInvoicing = 0 AND t.absenceId IS NULL) AS isEditable, " +
        "(COALESCE(ta.isApproved, 0) = 0 AND t.statusInvoicing = 0 AND t.absenceId IS NULL) AS isDeletable " +
        "FROM timetrackings t " +
        "LEFT JOIN nodes n ON n.id = t.taskId " +
        "LEFT JOIN changeTimetrackingRequests r ON r.id = t.lastChangeTimetrackingRequestId " +
        "LEFT JOIN timesheetAccountings ta ON ta.userId = t.userId " +
        "AND ta.date = date(t.startTime / 1000, 'unixepoch', 'localtime')"

    /** [ChangeTimetrackingRequestDetail]: the request with its task's name. */
    const val CHANGE_TIMETRACKING_REQUEST_DETAIL = "SELECT r.*, n.name AS taskName, n.viewId AS taskViewId " +
        "FROM changeTimetrackingRequests r LEFT JOIN nodes n ON n.id = r.taskId"

    /** [AbsenceDetail]: the absence with its user's name, its type and the days it takes. */
    const val ABSENCE_DETAIL = "SELECT a.*, " +
        "COALESCE(NULLIF(TRIM(COALESCE(u.firstName, '') || ' ' || COALESCE(u.lastName, '')), ''), u.username) AS fullName, " +
        "at.name AS absenceTypeName, at.nameConst AS absenceTypeNameConst, COALESCE(at.color, 0) AS color, " +
        "COALESCE((SELECT COUNT(*) FROM absenceDays d WHERE d.requestId = a.id), 0) " +
        "- 0.5 * a.isHalfDayStart - 0.5 * a.isHalfDayEnd AS durationDays, " +
        "COALESCE((SELECT SUM(d.durationHours) FROM absenceDays d WHERE d.requestId = a.id), 0) AS durationHours " +
        "FROM absences a LEFT JOIN users u ON u.id = a.userId LEFT JOIN absenceTypes at ON at.id = a.absenceTypeId"

    /** [AbsenceDayDetail]: the day with its absence type's colour. */
    const val ABSENCE_DAY_DETAIL = "SELECT d.*, COALESCE(at.color, 0) AS color, at.nameConst AS absenceTypeNameConst " +
        "FROM absenceDays d LEFT JOIN absenceTypes at ON at.id = d.absenceTypeId"

    /** [TimePlanningDetail]: the planning with its user's name and its task. */
    const val TIME_PLANNING_DETAIL = "SELECT p.*, " +
        "COALESCE(NULLIF(TRIM(COALESCE(u.firstName, '') || ' ' || COALESCE(u.lastName, '')), ''), u.username) AS fullName, " +
        "n.name AS taskName, n.viewId AS taskViewId, n.ancestorPath AS projectPath, n.clientName AS clientName, " +
        "COALESCE(n.isClosed, 0) AS isTaskClosed " +
        "FROM timePlannings p LEFT JOIN users u ON u.id = p.userId LEFT JOIN nodes n ON n.id = p.taskId"

    /** [UserStatusDetail]: the status with the user's data and the running task. */
    const val USER_STATUS_DETAIL = "SELECT s.*, " +
        "COALESCE(NULLIF(TRIM(COALESCE(u.firstName, '') || ' ' || COALESCE(u.lastName, '')), ''), u.username) AS fullName, " +
        "u.emailAddress AS emailAddress, u.phone AS phone, u.phone2 AS phone2, u.leaveNote AS leaveNote, " +
        "u.profilePicture AS profilePicture, COALESCE(u.departmentId, 0) AS departmentId, u.teamIds AS teamIds, " +
        "d.name AS departmentName, n.name AS taskName, n.ancestorPath AS ancestorPath, n.clientName AS clientName " +
        "FROM userStatuses s JOIN users u ON u.id = s.userId " +
        "LEFT JOIN departments d ON d.id = u.departmentId LEFT JOIN nodes n ON n.id = s.taskId"
}
