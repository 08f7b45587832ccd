/*
 * Shows a short list of recent messages on the dashboard, backed by DashboardMessageViewModel. The
 * view model's messages LiveData goes to MessagesAdapter through submitList, and each row is bound
 * by ViewHolder.bind. The noData LiveData switches the empty-list indicator. Tapping any row or
 * the more button opens the messages screen. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.attrToResId
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentDashboardMessagesBinding
import com.fendatro.databinding.ItemMessageDashboardBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.MessageDetail
import com.fendatro.library.util.DateUtils
import com.fendatro.messages.MessagesFragment
import org.joda.time.DateTime

@SuppressScreenViewEvent
class DashboardMessageFragment : BaseFragment() {

    private var _views: FragmentDashboardMessagesBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so call it only while the
     * fragment's view exists.
     */
    private val views get() = _views!!

    private val viewModel: DashboardMessageViewModel by viewModels()

    /**
     * The adapter is created once per fragment instance, so it outlives each view and must be
     * detached in onDestroyView.
     */
    private val listAdapter = MessagesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _views = FragmentDashboardMessagesBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.apply {
            listview.layoutManager = MyLinearLayoutManager(requireContext())
            // Stops the list from scrolling on its own, so it scrolls along with its parent
            // instead.
            listview.isNestedScrollingEnabled = false

            listview.adapter = listAdapter
            listview.setHasFixedSize(false)

            btMore.onClick { navigateToMessages() }
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // callbacks never touch a cleared binding.
        viewModel.messages.observe(viewLifecycleOwner) {
            listAdapter.submitList(it)
        }
        viewModel.noData.observe(viewLifecycleOwner) {
            applyNoData(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching unregisters the destroyed RecyclerView from the long-lived adapter. This must
        // run before _views is cleared, because views throws after that.
        views.listview.adapter = null
        _views = null
    }

    private fun applyNoData(noData: Boolean) {
        views.emptyListIndicator.setHasNoData(noData)
    }

    private fun navigateToMessages() {
        findNavController().navigate(R.id.nav_action_dashboard_to_messages)
    }

    inner class MessagesAdapter :
        ListAdapter<MessageDetail, MessagesAdapter.ViewHolder>(MessagesFragment.DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_message_dashboard, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // If no item exists at this position, the row is left unbound.
            val item = getItemOrNull(position) ?: return
            holder.bind(item)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemMessageDashboardBinding.bind(itemView)

            init {
                // Every row opens the same messages screen as btMore; the tapped message is not
                // passed along.
                itemView.onClick { navigateToMessages() }
            }

            fun bind(item: MessageDetail) {
                views.apply {
                    senderName.text = item.senderName ?: getString(R.string.messages_nosender_label)
                    imageUtils.loadAvatar(item.senderProfilePicture, senderImage)
                    time.text = DateUtils.formatOptionalDateTime(requireContext(), DateTime(item.timestamp))
                    text.text = item.message
                    // The style is set on every bind so that a recycled row showing a message that
                    // is no longer new drops the heavier style.
                    TextViewCompat.setTextAppearance(
                        text,
                        requireContext().attrToResId(
                            if (viewModel.isNew(item)) R.attr.textAppearanceBodyMediumHeavier else R.attr.textAppearanceBodyMedium
                        )
                    )
                }
            }
        }
    }

}
