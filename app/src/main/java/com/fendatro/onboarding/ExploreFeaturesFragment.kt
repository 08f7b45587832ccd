/*
 * Shows a swipeable onboarding tour of feature pages in a ViewPager2, using a page list fixed when
 * the fragment is constructed, where some pages depend on configuration flags. The adapter binds
 * each Page to its item layout. The page-change callback keeps the previous and next buttons in
 * step, and those buttons move the pager or close the screen by popping the back stack. Pages that
 * carry a navigation id show an explore button that navigates there. Start, finish and explore
 * interactions are all logged under one analytics event name.
 */
package com.fendatro.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentOnboardingExplorefeaturesBinding
import com.fendatro.databinding.ItemOnboardingExplorefeaturesPageBinding

class ExploreFeaturesFragment : BaseFragment() {

    /**
     * Built in the property initializer, so the configuration flags are read once per fragment
     * instance; e.g. with only geofences enabled the list holds pages 1, 2 and 4, so lastIndex is
     * 2 and page 4 gets the finish icon.
     */
    private val pages = buildList {
        add(Page(
            titleRes = R.string.onboarding_explorefeatures_title_1,
            bodyRes = R.string.onboarding_explorefeatures_body_1,
            imageRes = R.drawable.onboarding_explorefeatures_1
        ))
        if (configuration.isManageGeofencesEnabled) {
            add(Page(
                titleRes = R.string.onboarding_explorefeatures_title_2,
                bodyRes = R.string.onboarding_explorefeatures_body_2,
                imageRes = R.drawable.onboarding_explorefeatures_2,
                analyticsAction = "manage_geofences",
                exploreLabelRes = R.string.onboarding_try_geofences_action,
                exploreNavigationId = R.id.nav_dest_geofences
            ))
        }
        if (configuration.isNfcAllowed) {
            add(Page(
                titleRes = R.string.onboarding_explorefeatures_title_3,
                bodyRes = R.string.onboarding_explorefeatures_body_3,
                imageRes = R.drawable.onboarding_explorefeatures_3
            ))
        }
        add(Page(
            titleRes = R.string.onboarding_explorefeatures_title_4,
            bodyRes = R.string.onboarding_explorefeatures_body_4,
            imageRes = R.drawable.onboarding_explorefeatures_4
        ))
        if (configuration.shouldShowManageRequests) {
            add(Page(
                titleRes = R.string.onboarding_explorefeatures_title_5,
                bodyRes = R.string.onboarding_explorefeatures_body_5,
                imageRes = R.drawable.onboarding_explorefeatures_5,
                analyticsAction = "manage_absence_requests",
                exploreLabelRes = R.string.onboarding_try_absencerequests_action,
                exploreNavigationId = R.id.nav_dest_requests
            ))
        }
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView; the non-null views getter
     * throws if used outside that window.
     */
    private var _views: FragmentOnboardingExplorefeaturesBinding? = null
    private val views: FragmentOnboardingExplorefeaturesBinding
        get() = _views!!

    /**
     * Null when the pager position has no matching page, because getOrNull is used instead of
     * indexing.
     */
    private val currentPage: Page? get() = pages.getOrNull(views.viewpager.currentItem)
    private var originalStatusBarColor: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _views = FragmentOnboardingExplorefeaturesBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment
        // instance.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.btClose.onClick { findNavController().popBackStack() }

        views.viewpager.adapter = PageAdapter()
        views.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Runs for swipes and for button-driven moves alike, so the navigation buttons
                // always reflect the selected page.
                applyPage(pages[position])
            }

        })

        views.circleIndicator.setViewPager(views.viewpager)

        views.btPrevious.onClick { onPreviousClicked() }
        views.btNext.onClick { onNextClicked() }

        analytics.logEvent("onboarding_explorefeatures_interaction", bundleOf("action" to "start"))
    }

    private fun applyPage(page: Page) {
        // Pages are compared with data-class equality, so the previous button is disabled only
        // while the first page is shown.
        views.btPrevious.isEnabled = page != pages.first()
        // The last page shows a check icon, matching onNextClicked, which finishes there instead
        // of advancing.
        views.btNext.setImageResource(
            if (page == pages.last()) {
                R.drawable.ic_check_24
            } else {
                R.drawable.ic_arrow_forward_24
            }
        )
    }

    private fun onPreviousClicked() {
        if (views.viewpager.currentItem > 0) {
            views.viewpager.setCurrentItem(views.viewpager.currentItem - 1, true)
        }
    }

    private fun onNextClicked() {
        // On the last page next acts as finish: it logs the finish action and leaves the tour by
        // popping the back stack.
        if (views.viewpager.currentItem == pages.lastIndex) {
            analytics.logEvent("onboarding_explorefeatures_interaction", bundleOf("action" to "finish"))
            findNavController().popBackStack()
        } else {
            views.viewpager.setCurrentItem(views.viewpager.currentItem + 1, true)
        }
    }

    private fun onExploreClicked(page: Page) {
        val exploreNavigationId = page.exploreNavigationId
        // Bind hides the explore button for pages without a navigation id, so this check only
        // guards against such a click reaching here.
        if (exploreNavigationId != null) {
            findNavController().navigate(exploreNavigationId)
            // The logged action is read from the page currently shown in the pager rather than
            // from the page argument.
            analytics.logEvent("onboarding_explorefeatures_interaction", bundleOf("action" to currentPage?.analyticsAction))
        }
    }

    inner class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val views = ItemOnboardingExplorefeaturesPageBinding.bind(itemView)

            init {
                // The listener is set once per holder and reads the position at click time, so it
                // follows whatever page the holder is currently bound to.
                views.btExplore.onClick { onExploreClicked(pages[bindingAdapterPosition]) }
            }

            fun bind(page: Page) {
                views.title.setText(page.titleRes)
                views.body.setText(page.bodyRes)
                views.image.setImageResource(page.imageRes)
                // Visibility is set on every bind because holders are recycled; a holder reused
                // from an explore page must hide the button again.
                views.btExplore.visibility = if (page.exploreLabelRes != null) View.VISIBLE else View.GONE
                page.exploreLabelRes?.let { views.btExplore.setText(it) }
            }

        }

        override fun getItemCount() = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            return PageHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_explorefeatures_page, parent, false)
            )
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.bind(pages[position])
        }

    }

    /**
     * Describes one tour page by resource ids; the optional analytics action, label and navigation
     * id are set together for pages that link to another screen.
     */
    data class Page(
        val titleRes: Int,
        val bodyRes: Int,
        val imageRes: Int,
        val analyticsAction: String? = null,
        val exploreLabelRes: Int? = null,
        val exploreNavigationId: Int? = null
    )

}
