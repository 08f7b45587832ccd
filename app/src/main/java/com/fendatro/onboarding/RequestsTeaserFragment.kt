/*
 * Supplies BaseTeaserFragment with the resource ids for the requests teaser's title, image,
 * headline and three item texts, plus the feature name "request_management". Each getter returns a
 * fixed value, so the fragment keeps no state of its own.
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class RequestsTeaserFragment : BaseTeaserFragment() {
    override val titleRes: Int
        get() = R.string.requests_title

    override val imageRes: Int
        get() = R.drawable.teaser_requests

    override val headlineRes: Int
        get() = R.string.teaser_absence_requests_headline

    override val text1Res: Int
        get() = R.string.teaser_requests_item_1

    override val text2Res: Int
        get() = R.string.teaser_requests_item_2

    override val text3Res: Int
        get() = R.string.teaser_requests_item_3

    override val featureName: String
        get() = "request_management"
}
