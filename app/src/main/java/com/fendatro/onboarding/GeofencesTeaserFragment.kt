/*
 * Supplies the geofences teaser's title, image, headline and three item texts as resource ids,
 * plus a feature name, to the shared teaser base screen.
 */
package com.fendatro.onboarding

import com.fendatro.R
import com.fendatro.appbase.onboarding.BaseTeaserFragment

class GeofencesTeaserFragment : BaseTeaserFragment() {

    override val titleRes = R.string.geofences_title
    override val imageRes = R.drawable.teaser_geofences
    override val headlineRes = R.string.teaser_geofences_headline
    override val text1Res = R.string.teaser_geofences_item_1
    override val text2Res = R.string.teaser_geofences_item_2
    override val text3Res = R.string.teaser_geofences_item_3
    override val featureName = "add_geofences"

}
