package com.fendatro.appbase.translation

import android.content.Context
import android.view.Menu
import android.view.MenuInflater

/**
 * Inflates through [inflater] and replaces each item's title by the server's translation of it,
 * where there is one.
 */
class TranslatingMenuInflater(
    private val context: Context,
    private val inflater: MenuInflater
) : MenuInflater(context) {

    override fun inflate(menuRes: Int, menu: Menu) {
        inflater.inflate(menuRes, menu)
        translateTitles(menu)
    }

    private fun translateTitles(menu: Menu) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.title?.toString()?.let { title ->
                context.translate(title)?.let { item.title = it }
            }
            item.subMenu?.let { translateTitles(it) }
        }
    }
}
