/*
 * Fills the resource and feature-key slots that BaseTeaserFragment declares, so the shared teaser
 * screen shows the working time statistics image, title, headline and three item texts.
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class WorkingTimeStatisticsTeaserFragment :
    BaseTeaserFragment() {

    override val titleRes: Int = R.string.workingtimestats_title
    override val imageRes: Int = R.drawable.teaser_workingtimestatistics
    override val headlineRes: Int = R.string.teaser_workingtimestatistics_headline
    override val text1Res: Int = R.string.teaser_workingtimestatistics_item_1
    override val text2Res: Int = R.string.teaser_workingtimestatistics_item_2
    override val text3Res: Int = R.string.teaser_workingtimestatistics_item_3
    /**
     * Unlike the other overrides, this is a plain string key rather than a resource ID.
     */
    override val featureName = "working_time_statistics"
}
