/*
 * Shows the navigation items from MoreViewModel as a RecyclerView list and sends a tapped row to
 * MainActivity.mainNavigateTo with that item's id. The binding is created in onCreateView, and the
 * list is wired in onViewCreated. From then on, each LiveData emission replaces the adapter's
 * whole list. onDestroyView detaches the adapter and drops the binding, so views may only be read
 * between those two callbacks.
 */
package com.fendatro.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentMoreBinding
import com.fendatro.databinding.ItemMoreBinding

class MoreFragment : BaseFragment() {

    private var _views: FragmentMoreBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * _views is null then.
     */
    private val views: FragmentMoreBinding
        get() = _views!!

    private val viewModel: MoreViewModel by viewModels()

    /**
     * The adapter belongs to the fragment, not the view, so one instance is reused when the view
     * is recreated.
     */
    private val listAdapter = ListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _views = FragmentMoreBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before dropping the binding keeps the long-lived adapter from
        // pointing at a destroyed RecyclerView.
        views.menu.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.menu.layoutManager = MyLinearLayoutManager(requireContext())
        views.menu.adapter = listAdapter

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so setItems
        // never runs against a dead binding.
        viewModel.moreNavigationItems.observe(viewLifecycleOwner) {
            listAdapter.setItems(it)
        }

    }


    inner class ListAdapter : RecyclerView.Adapter<ListAdapter.ViewHolder>() {

        private val items = ArrayList<NavigationItemRepository.NavigationItem>()

        /**
         * Copies into the adapter's own list and redraws every row, so later changes to the
         * caller's list are not seen.
         */
        fun setItems(items: List<NavigationItemRepository.NavigationItem>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_more, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // getOrNull leaves the holder unbound if position is past the end of the list, instead
            // of throwing.
            items.getOrNull(position)?.also(holder::bind)
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val views = ItemMoreBinding.bind(itemView)

            init {
                views.item.onClick {
                    getItem()?.also {
                        (requireActivity() as MainActivity).mainNavigateTo(it.id)
                    }
                }
            }

            fun bind(item: NavigationItemRepository.NavigationItem) {

                itemView.id = item.id
                views.title.setText(item.titleRes)
                views.icon.setImageDrawable(item.icon)
                views.unreadIndicator.isVisible = item.hasNewData
                // The top separator shows only on the settings row, which splits it from the rows
                // above.
                views.separatorTop.isVisible = item.id == R.id.nav_dest_settings
                views.newFeatureHint.isVisible = item.isNewFeature
                views.teaserIndicator.isVisible = item.isTeaser
            }

            /**
             * bindingAdapterPosition is -1 while the holder is detached or mid-update, so
             * getOrNull returns null and the click above is ignored.
             */
            private fun getItem() = items.getOrNull(bindingAdapterPosition)
        }

    }
}
