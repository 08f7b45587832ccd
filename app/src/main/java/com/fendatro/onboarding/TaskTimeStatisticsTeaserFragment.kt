/*
 * Fills BaseTeaserFragment with fixed resource ids for the task time statistics teaser: title,
 * image, headline and three item texts. It also supplies the feature name "employee_statistics".
 * Every value is a constant getter.
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class TaskTimeStatisticsTeaserFragment : BaseTeaserFragment() {

    override val titleRes: Int
        get() = R.string.tasktimestats_title

    override val imageRes: Int
        get() = R.drawable.teaser_tasktimestatistics

    override val headlineRes: Int
        get() = R.string.teaser_tasktimestatistics_headline

    override val text1Res: Int
        get() = R.string.teaser_tasktimestatistics_item_1

    override val text2Res: Int
        get() = R.string.teaser_tasktimestatistics_item_2

    override val text3Res: Int
        get() = R.string.teaser_tasktimestatistics_item_3

    override val featureName: String
        get() = "employee_statistics"
}
