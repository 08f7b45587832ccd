package com.fendatro.appbase.views

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the selected items of a list adapter. Toggling an item by its adapter position redraws
 * that row and tells [onSelectionChanged] the new selection (in the order of selecting).
 */
open class SelectionManager<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val getItem: (Int) -> T?,
    private val onSelectionChanged: (List<T>) -> Unit,
) {

    /** The item lookup as a named function type, for the adapters that pass it by that name. */
    fun interface ItemLookup<T> {
        fun itemAt(position: Int): T?
    }

    constructor(
        adapter: RecyclerView.Adapter<*>,
        getItemByPosition: ItemLookup<T>,
        onSelectionChanged: (List<T>) -> Unit,
    ) : this(adapter, { position: Int -> getItemByPosition.itemAt(position) }, onSelectionChanged)

    private val selected = LinkedHashSet<T>()

    val selectedItems: List<T>
        get() = selected.toList()

    fun isSelected(item: T): Boolean = item in selected

    /** Whether an item was toggled; long-click listeners return it as their "consumed". */
    fun toggleSelection(position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        val item = getItem(position) ?: return false
        if (!selected.remove(item)) {
            selected.add(item)
        }
        adapter.notifyItemChanged(position)
        onSelectionChanged(selectedItems)
        return true
    }

    fun clearSelection() {
        if (selected.isEmpty()) return
        selected.clear()
        adapter.notifyDataSetChanged()
        onSelectionChanged(emptyList())
    }
}
