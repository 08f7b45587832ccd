/*
 * Renders time-planning entries in a RecyclerView list, one row per TimePlanningDetail, using a
 * row layout chosen by the caller. Each row shows the time interval, task, project and client,
 * plus note and start/stop buttons. Taps do not act directly: they publish a value through one of
 * three LiveEvent fields for observers to handle. The view model decides which start/stop icon
 * appears and whether user names are shown. setItemsClickable changes whether rows are enabled and
 * rebinds every row.
 */
package com.fendatro.timeplanning

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.ItemTimeplanningBinding
import com.fendatro.library.data.model.TimePlanningDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.TimeZoneUtils

class TimePlanningListAdapter(
    private val viewModel: BaseTimePlanningViewModel,
    private val day: Day,
    @LayoutRes private val itemLayoutId: Int
) :
    ListAdapter<TimePlanningDetail, TimePlanningListAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read only inside bind, so a change takes effect only when rows are rebound, which
     * setItemsClickable forces.
     */
    private var itemsClickable = false

    /**
     * Evaluated once at construction, so later changes in the view model are not picked up by this
     * adapter.
     */
    private val showNodeNumbers = viewModel.shouldShowNodeNumbers()

    /**
     * Carries the note text together with the note button view it was tapped from.
     */
    val showNoteEvent = LiveEvent<Pair<String?, View>>()
    /**
     * 0 means stop the running item; any other value is the task id to start.
     */
    val startStopEvent = LiveEvent<Int>()
    val itemClickEvent = LiveEvent<Int>()


    fun setItemsClickable(value: Boolean) {
        itemsClickable = value
        // Every row's enabled state depends on the flag, so all rows are rebound, not just changed
        // ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The caller's layout must contain the views ItemTimeplanningBinding expects, or the bind
        // in the ViewHolder fails.
        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItemOrNull(position)?.let(holder::bind)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val views = ItemTimeplanningBinding.bind(itemView)

        /**
         * Looked up at click time from the current adapter position, so clicks act on the item now
         * shown there; the click handlers return early when it is null.
         */
        private val item: TimePlanningDetail?
            get() = getItemOrNull(bindingAdapterPosition)


        /**
         * startTime and endTime must be non-null or the !! throws; both are formatted relative to
         * the adapter's day.
         */
        fun bind(item: TimePlanningDetail) {
            itemView.isEnabled = itemsClickable

            // time
            val startTimeFs = DateUtils.formatOptionalDateTime(
                itemView.context,
                item.startTime!!,
                TimeZoneUtils.getDateTimeZone(item.startTimeTimeZone),
                day
            )
            val endTimeFs = DateUtils.formatOptionalDateTime(
                itemView.context,
                item.endTime!!,
                TimeZoneUtils.getDateTimeZone(item.endTimeTimeZone),
                day
            )
            views.time.text = itemView.context.getString(R.string.timeplanning_interval_label, startTimeFs, endTimeFs)

            // texts
            views.task.text = item.getTaskName(views.task.context, showNodeNumbers)
            views.project.setTextOrHide(item.projectPath)
            views.client.setTextOrHide(item.clientName)

            // note
            views.btNote.isVisible = !item.notes.isNullOrEmpty()

            // start/stop button
            views.btPlay.isVisible = false
            // Order decides the icon: stoppable wins over done, done over startable; if none
            // applies the button stays hidden from the line above.
            when {
                viewModel.isStoppable(item) -> {
                    views.btPlay.isVisible = true
                    views.btPlay.setImageResource(R.drawable.ic_stop_circle_outline_32_red)
                }
                viewModel.isDone(item) -> {
                    views.btPlay.isVisible = true
                    views.btPlay.setImageResource(R.drawable.ic_block_24)
                }
                viewModel.isStartable(item) -> {
                    views.btPlay.isVisible = true
                    views.btPlay.setImageResource(R.drawable.ic_play_circle_outline_32)
                }
            }

            // username
            if (viewModel.users.value!!.size > 1) {
                // Names show only when the view model holds more than one user, e.g. 2 users shows
                // them and 1 hides them; users.value must be non-null.
                views.username.text = item.fullName
                views.username.isVisible = true
            } else {
                views.username.isVisible = false
            }
        }

        private fun onItemClicked() {
            val item = item ?: return
            itemClickEvent.eventValue = item.id
        }

        private fun onNoteClicked() {
            val item = item ?: return
            showNoteEvent.eventValue = Pair(item.notes, views.btNote)
        }

        private fun onPlayOrStopClicked() {
            val item = item ?: return
            // Stop is checked first, so an item that is both stoppable and startable sends 0
            // (stop).
            if (viewModel.isStoppable(item)) {
                startStopEvent.eventValue = 0
            } else if (viewModel.isStartable(item)) {
                startStopEvent.eventValue = item.taskId
            }
        }


        /**
         * Listeners are set once per holder and read the item at click time rather than capturing
         * it, so recycled holders act on their current item.
         */
        init {
            itemView.onClick { onItemClicked() }
            views.btNote.onClick { onNoteClicked() }
            views.btPlay.onClick { onPlayOrStopClicked() }
        }
    }


    companion object {
        /**
         * Rows match by id; contents are compared with equals, so a row is rebound whenever equals
         * reports a difference.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TimePlanningDetail>() {
            override fun areItemsTheSame(oldItem: TimePlanningDetail, newItem: TimePlanningDetail): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: TimePlanningDetail, newItem: TimePlanningDetail): Boolean {
                return oldItem == newItem
            }
        }
    }
}
