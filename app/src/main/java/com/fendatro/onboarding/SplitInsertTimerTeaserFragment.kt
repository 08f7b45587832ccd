/*
 * Fills BaseTeaserFragment with fixed resource ids and the feature name "timer_split_insert" for
 * the split/insert timer teaser. text3Res is 0 instead of a resource id, so this teaser supplies
 * only two item texts.
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class SplitInsertTimerTeaserFragment : BaseTeaserFragment() {

    override val text3Res: Int = 0

    override val titleRes: Int
        get() = R.string.teaser_splitinserttimer_title

    override val imageRes: Int
        get() = R.drawable.teaser_splitinserttimer

    override val headlineRes: Int
        get() = R.string.teaser_splitinserttimer_headline

    override val text1Res: Int
        get() = R.string.teaser_splitinserttimer_item_1

    override val text2Res: Int
        get() = R.string.teaser_splitinserttimer_item_2

    override val featureName: String
        get() = "timer_split_insert"
}
