/*
 * Fills BaseTeaserFragment with fixed resource ids and the feature name
 * "dashboard_show_people_card" for the status overview teaser. It reuses the people headline and
 * the three people item strings rather than status overview texts.
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class StatusOverviewTeaserFragment : BaseTeaserFragment() {

    override val titleRes: Int
        get() = R.string.statusoverview_title

    override val imageRes: Int
        get() = R.drawable.teaser_statusoverview

    override val headlineRes: Int
        get() = R.string.teaser_people_headline

    override val text1Res: Int
        get() = R.string.teaser_people_item_1

    override val text2Res: Int
        get() = R.string.teaser_people_item_2

    override val text3Res: Int
        get() = R.string.teaser_people_item_3

    override val featureName: String
        get() = "dashboard_show_people_card"
}
