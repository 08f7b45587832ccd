package com.fendatro.appbase.leavemanagement

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.mvvm.LiveEvent

/**
 * A list of absences; a tap on a row is sent as [clickEvent]. Subclasses create the rows
 * (`ViewHolder(view)` with a view of the absence row's layout).
 */
abstract class AbsenceListAdapter : RecyclerView.Adapter<AbsenceListAdapter.ViewHolder>() {

    private var items: List<AbsenceDetail> = emptyList()

    val clickEvent = LiveEvent<AbsenceDetail>()

    /** Whether the rows name the absent user (when the list holds several users' absences). */
    var showUsers: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    fun submitList(absences: List<AbsenceDetail>?) {
        val old = items
        val new = absences.orEmpty()
        items = new
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].id == new[n].id
            override fun areContentsTheSame(o: Int, n: Int) = old[o] == new[n]
        }).dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): AbsenceDetail? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], showUsers)
    }

    open inner class ViewHolder(itemView: View) : BaseAbsenceViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                getItem(bindingAdapterPosition)?.let { clickEvent.setEventValue(it) }
            }
        }
    }
}
