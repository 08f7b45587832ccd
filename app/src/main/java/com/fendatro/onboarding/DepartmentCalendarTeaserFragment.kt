/*
 * Fills the shared teaser layout with the department absence-calendar headline, image and three
 * item texts, and names the feature "absences_company_calendar".
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class DepartmentCalendarTeaserFragment : BaseTeaserFragment() {
    override val titleRes: Int = 0
    override val headlineRes: Int = R.string.teaser_absence_calendar_departments_headline
    override val imageRes: Int = R.drawable.teaser_absencecalendar_departments
    override val text1Res: Int = R.string.teaser_absence_calendar_departments_item_1
    override val text2Res: Int = R.string.teaser_absence_calendar_departments_item_2
    override val text3Res: Int = R.string.teaser_absence_calendar_departments_item_3
    override val featureName: String = "absences_company_calendar"
}
