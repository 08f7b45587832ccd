/*
 * Shows a plain text note in a popup by inflating a text layout, filling it in and passing it to
 * the shared popup builder.
 */
package com.fendatro.appbase.utils

import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendatro.commons.appbase.R

class NotePopupFactory(host: Fragment) : PopupFactory(host) {

    fun createNotePopup(text: String): PopupWindow {
        val view = layoutInflater.inflate(R.layout.popup_note, null) as TextView
        view.text = text
        return createPopupWindow(view)
    }
}
