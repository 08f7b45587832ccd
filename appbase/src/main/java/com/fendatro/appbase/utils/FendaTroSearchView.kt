package com.fendatro.appbase.utils

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

/**
 * The search field of a toolbar's search menu item, with callbacks for input, expanding and
 * collapsing.
 */
class FendaTroSearchView(context: Context) : SearchView(context) {

    internal var menuItem: MenuItem? = null
    private var inputChanged: ((String) -> Unit)? = null
    private var expanded: (() -> Unit)? = null
    private var collapsed: (() -> Unit)? = null
    private var cacheQueryWhenCollapsed = false
    private var cachedQuery: String? = null

    init {
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                inputChanged?.invoke(newText.orEmpty())
                return true
            }
        })
    }

    internal fun attach(item: MenuItem) {
        menuItem = item
        item.actionView = this
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                if (cacheQueryWhenCollapsed && !cachedQuery.isNullOrEmpty()) {
                    setQuery(cachedQuery, false)
                }
                expanded?.invoke()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                cachedQuery = if (cacheQueryWhenCollapsed) query?.toString() else null
                setQuery("", false)
                collapsed?.invoke()
                return true
            }
        })
    }

    fun onInputChanged(listener: (String) -> Unit): FendaTroSearchView {
        inputChanged = listener
        return this
    }

    fun onExpanded(listener: () -> Unit): FendaTroSearchView {
        expanded = listener
        return this
    }

    fun onCollapsed(listener: () -> Unit): FendaTroSearchView {
        collapsed = listener
        return this
    }

    /**
     * Keeps the query while collapsed and puts it back on the next expand.
     */
    fun setCacheQueryWhenCollapsed(cache: Boolean) {
        cacheQueryWhenCollapsed = cache
    }

    fun expand() {
        menuItem?.let { if (!it.isActionViewExpanded) it.expandActionView() }
    }

    fun collapse() {
        menuItem?.let { if (it.isActionViewExpanded) it.collapseActionView() }
    }
}

private fun Toolbar.findSearchItem(): MenuItem? {
    val menu = menu
    for (i in 0 until menu.size()) {
        val item = menu.getItem(i)
        if (item.actionView is SearchView) return item
    }
    return menu.findItem(com.fendatro.commons.appbase.R.id.mi_search)
}

/**
 * Puts a [FendaTroSearchView] into the toolbar's search item, fills in [value] and expands it if
 * [isSearching].
 */
fun Toolbar.initSearch(value: String?, isSearching: Boolean = false): FendaTroSearchView {
    val item = findSearchItem() ?: throw IllegalStateException("The toolbar has no search item")
    val searchView = item.actionView as? FendaTroSearchView ?: FendaTroSearchView(context)
    searchView.attach(item)
    if (isSearching || !value.isNullOrEmpty()) {
        item.expandActionView()
        searchView.setQuery(value, false)
    }
    return searchView
}

@JvmName("initSearchIn")
fun initSearch(toolbar: Toolbar, value: String?, isSearching: Boolean = false): FendaTroSearchView =
    toolbar.initSearch(value, isSearching)

fun Toolbar.getFendaTroSearchView(): FendaTroSearchView? = findSearchItem()?.actionView as? FendaTroSearchView
