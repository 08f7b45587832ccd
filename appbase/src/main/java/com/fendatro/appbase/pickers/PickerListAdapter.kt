package com.fendatro.appbase.pickers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.commons.appbase.databinding.PickerListItemBinding

/**
 * The list of a picker: shows [allItems] narrowed by a search text, and keeps the picked ones in
 * [selectedItems] (the caller's list, changed in place). In single selection a tap replaces the
 * selection; in multi selection it toggles the item.
 */
open class PickerListAdapter<T>(
    private val allItems: List<T>,
    private val selectedItems: MutableList<T>,
    private val multiSelection: Boolean,
    private val callback: Callback<T>,
) : RecyclerView.Adapter<PickerListAdapter.ViewHolder>() {

    interface Callback<T> {
        fun match(item: T, searchText: String): Boolean
        fun applyToViewHolder(item: T, holder: ViewHolder)
        fun onSelectionChanged()
    }

    open class ViewHolder(val views: PickerListItemBinding) : RecyclerView.ViewHolder(views.root) {
        private val basePaddingStart = views.root.paddingStart

        /** How deep the item sits in a hierarchy; each level indents the row. */
        var intentLevel: Int = 0
            set(value) {
                field = value
                val indent = (INDENT_DP * views.root.resources.displayMetrics.density).toInt()
                views.root.setPaddingRelative(
                    basePaddingStart + value.coerceAtLeast(0) * indent,
                    views.root.paddingTop, views.root.paddingEnd, views.root.paddingBottom
                )
            }
    }

    private var shownItems: List<T> = allItems

    /** Shows only the items that match [searchText]; null or blank shows all. */
    fun onSearch(searchText: String?) {
        shownItems = if (searchText.isNullOrBlank()) allItems
        else allItems.filter { callback.match(it, searchText.trim()) }
        notifyDataSetChanged()
    }

    /** Replaces the selection; null clears it. */
    fun setSelectedItems(items: List<T>?) {
        selectedItems.clear()
        items?.let { selectedItems.addAll(it.filter { item -> item in allItems }) }
        notifyDataSetChanged()
        callback.onSelectionChanged()
    }

    /** Selects every item shown (all items if no search narrows the list). */
    fun selectAll() {
        for (item in shownItems) {
            if (item !in selectedItems) selectedItems.add(item)
        }
        notifyDataSetChanged()
        callback.onSelectionChanged()
    }

    fun clearSelection() {
        setSelectedItems(null)
    }

    override fun getItemCount(): Int = shownItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(PickerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.views.checkbox.visibility = if (multiSelection) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClicked(shownItems[position])
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shownItems[position]
        holder.intentLevel = 0
        holder.views.avatar.visibility = View.VISIBLE
        holder.views.icon.visibility = View.GONE
        callback.applyToViewHolder(item, holder)
        val selected = item in selectedItems
        holder.views.checkbox.isChecked = selected
        holder.itemView.isActivated = selected
    }

    private fun onItemClicked(item: T) {
        if (multiSelection) {
            if (!selectedItems.remove(item)) selectedItems.add(item)
        } else {
            selectedItems.clear()
            selectedItems.add(item)
        }
        notifyDataSetChanged()
        callback.onSelectionChanged()
    }

    private companion object {
        const val INDENT_DP = 24
    }
}
