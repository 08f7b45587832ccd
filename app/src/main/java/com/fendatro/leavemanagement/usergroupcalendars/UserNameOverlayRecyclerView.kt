/*
 * RecyclerView that lets its superclass process touches but reports them as not consumed, and
 * makes awakenScrollBars public so other code can flash its scrollbars.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R

class UserNameOverlayRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyle) {
    /**
     * Disable touch for this view
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        super.onTouchEvent(e)
        // False marks the event as not consumed, so it is offered to the parent.
        return false
    }

    /**
     * Allows showing the scrollbars of this view from outside
     */
    public override fun awakenScrollBars(): Boolean {
        return super.awakenScrollBars()
    }
}
