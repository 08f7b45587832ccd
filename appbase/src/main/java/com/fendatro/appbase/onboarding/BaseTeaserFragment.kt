package com.fendatro.appbase.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.fendatro.commons.appbase.databinding.AppbaseFragmentTeaserBinding

/**
 * Presents a feature the account has not booked: a picture, a headline and three points, with a
 * button that explains how to get it. Subclasses give the resources (a title of 0 shows none) and
 * the feature's key.
 */
abstract class BaseTeaserFragment : Fragment() {

    @get:StringRes
    abstract val titleRes: Int
    @get:StringRes
    abstract val headlineRes: Int
    @get:DrawableRes
    abstract val imageRes: Int
    @get:StringRes
    abstract val text1Res: Int
    @get:StringRes
    abstract val text2Res: Int
    @get:StringRes
    abstract val text3Res: Int
    abstract val featureName: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = AppbaseFragmentTeaserBinding.inflate(inflater, container, false)
        views.teaserTitle.visibility = if (titleRes == 0) View.GONE else View.VISIBLE
        if (titleRes != 0) views.teaserTitle.setText(titleRes)
        views.teaserImage.visibility = if (imageRes == 0) View.GONE else View.VISIBLE
        if (imageRes != 0) views.teaserImage.setImageResource(imageRes)
        views.teaserHeadline.setText(headlineRes)
        views.teaserText1.setText(text1Res)
        views.teaserText2.setText(text2Res)
        views.teaserText3.setText(text3Res)
        views.btUpgrade.setOnClickListener {
            UpgradeHintBottomSheet.newInstance(featureName).show(this)
        }
        return views.root
    }
}
