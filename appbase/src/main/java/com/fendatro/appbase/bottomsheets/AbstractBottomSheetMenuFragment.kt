/*
 * Subclasses build their content and call buildMenu. It inflates the menu resource from the
 * arguments into a MenuBuilder, applies the overrides from setItemVisible and setItemEnabled,
 * translates titles and wraps the optional header and the items in an adapter. Overrides are read
 * only when buildMenu runs, so they must be set before that; later calls change nothing on screen.
 * Taps on enabled rows reach the listener through onItemClicked. Overrides and listener live in
 * plain fields, so a fragment recreated from saved state starts without them.
 */
package com.fendatro.appbase.bottomsheets

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.appbase.dagger.AppBase
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.appbase.utils.ImageUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

/**
 * A bottom sheet listing the items of a menu resource (given in the arguments as
 * [ARG_MENU_RES]), below an optional header. Items can be hidden or disabled before the sheet is
 * shown. A tap on an item goes to the listener; if it returns true the sheet closes.
 */
abstract class AbstractBottomSheetMenuFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var imageUtils: ImageUtils

    @Inject
    lateinit var translationUtil: TranslationUtil

    /**
     * Keyed by item id; an id without an entry keeps the value from the menu resource.
     */
    private val visibility = HashMap<Int, Boolean>()
    private val enabled = HashMap<Int, Boolean>()
    private var onMenuItemClickListener: ((MenuItem) -> Boolean)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so imageUtils and translationUtil are set before
        // any later lifecycle step can read them.
        AppBase.getComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    fun setItemVisible(@IdRes itemId: Int, visible: Boolean) {
        visibility[itemId] = visible
    }

    fun setItemEnabled(@IdRes itemId: Int, isEnabled: Boolean) {
        enabled[itemId] = isEnabled
    }

    fun setOnMenuItemClickListener(listener: ((MenuItem) -> Boolean)?) {
        onMenuItemClickListener = listener
    }

    /** Shows the sheet with [fragmentManager], tagged with the name of the concrete sheet. */
    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.name)
    }

    /** Shows the sheet as a child of [host], which the sheet then reaches as its parent fragment. */
    fun show(host: Fragment) {
        show(host.childFragmentManager, null)
    }

    /**
     * The adapter for the sheet's list: [header] (if any) and then the menu's visible items.
     */
    @SuppressLint("RestrictedApi")
    protected fun buildMenu(header: View?): RecyclerView.Adapter<*> {
        val context = requireContext()
        val menu: Menu = MenuBuilder(context)
        val menuRes = requireArguments().getInt(ARG_MENU_RES)
        MenuInflater(context).inflate(menuRes, menu)
        // The filter lambda sets isEnabled as a side effect and returns visibility, so hidden
        // items are dropped but still receive their enabled override. For example, visibility[id]
        // = false removes an item the resource marks visible; with no entry, the resource's own
        // flag decides.
        val items = (0 until menu.size()).map { menu.getItem(it) }.filter { item ->
            item.isEnabled = enabled[item.itemId] ?: item.isEnabled
            visibility[item.itemId] ?: item.isVisible
        }
        items.forEach { item ->
            item.title?.toString()?.let { title -> translationUtil.translate(title)?.let { item.title = it } }
        }
        return MenuAdapter(header, items)
    }

    private fun onItemClicked(item: MenuItem) {
        if (onMenuItemClickListener?.invoke(item) == true) {
            dismiss()
        }
    }

    private inner class MenuAdapter(
        private val header: View?,
        private val items: List<MenuItem>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Either 0 or 1. Item i of items sits at adapter position i + headerCount, so each
         * position lookup subtracts it.
         */
        private val headerCount get() = if (header != null) 1 else 0

        override fun getItemCount(): Int = headerCount + items.size

        override fun getItemViewType(position: Int): Int = if (position < headerCount) TYPE_HEADER else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_HEADER) {
                // Every header holder reuses the same view. It is detached from an earlier parent
                // first, because a view can have only one parent and RecyclerView would throw when
                // adding an attached one.
                val view = requireNotNull(header)
                (view.parent as? ViewGroup)?.removeView(view)
                return object : RecyclerView.ViewHolder(view) {}
            }
            val density = parent.resources.displayMetrics.density
            val row = TextView(parent.context).apply {
                // Sizes are in dp converted by display density: at density 2.0 a row is 112 px
                // high with 32 px side padding and 64 px between icon and text.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (56 * density).toInt())
                gravity = Gravity.CENTER_VERTICAL
                setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
                compoundDrawablePadding = (32 * density).toInt()
                TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Medium)
                val background = TypedValue()
                // The selectable background is set only when the theme resolves the attribute;
                // otherwise the row has no background.
                if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
                    setBackgroundResource(background.resourceId)
                }
            }
            val holder = object : RecyclerView.ViewHolder(row) {}
            row.setOnClickListener {
                // The position is read at click time, not at creation, because holders are rebound
                // to other positions. NO_POSITION (-1) minus headerCount gives a negative index,
                // which getOrNull turns into null.
                val position = holder.bindingAdapterPosition - headerCount
                items.getOrNull(position)?.takeIf { it.isEnabled }?.let { onItemClicked(it) }
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position < headerCount) return
            val item = items[position - headerCount]
            val row = holder.itemView as TextView
            row.text = item.title
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
            row.isEnabled = item.isEnabled
            // Disabled rows are drawn at 38% opacity as well as being disabled.
            row.alpha = if (item.isEnabled) 1f else 0.38f
        }
    }

    companion object {
        const val ARG_MENU_RES = "menuRes"
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
