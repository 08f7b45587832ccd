package com.fendatro.appbase.translation

import android.content.Context
import android.view.MenuInflater
import android.view.View
import android.widget.PopupMenu

/**
 * A popup menu whose inflater translates the item titles.
 */
class TranslatingPopupMenu(private val context: Context, anchor: View) : PopupMenu(context, anchor) {

    override fun getMenuInflater(): MenuInflater = TranslatingMenuInflater(context, super.getMenuInflater())
}
