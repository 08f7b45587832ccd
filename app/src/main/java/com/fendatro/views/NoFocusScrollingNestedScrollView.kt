package com.fendatro.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that ignores child focus requests, so focus changes do not scroll it.
 */
class NoFocusScrollingNestedScrollView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    /**
     * Super is never called, so ancestors are not notified either and cannot scroll to the child.
     */
    override fun requestChildFocus(child: View, focused: View) {
        /* do nothing, prevent scroll */
    }
}
