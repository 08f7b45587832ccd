/*
 * Holds six boolean flags for a list item and exposes them as custom drawable states that children
 * and drawables can react to. Each setter stores its flag and calls refreshDrawableState only when
 * the value changes. That call makes the framework run onCreateDrawableState, which rebuilds the
 * state array.
 */
package com.fendatro.timetracking

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.fendatro.R

class TimetrackingItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var editable: Boolean = false
    private var isBreak: Boolean = false
    private var selectable: Boolean = false
    private var selected: Boolean = false
    private var pending: Boolean = false
    private var running: Boolean = false

    fun setEditable(value: Boolean) {
        // Skips the refresh when the value is unchanged, which avoids a needless state rebuild;
        // every setter below follows the same pattern.
        if (editable != value) {
            editable = value
            refreshDrawableState()
        }
    }

    fun setIsBreak(value: Boolean) {
        if (isBreak != value) {
            isBreak = value
            refreshDrawableState()
        }
    }

    fun setSelectable(value: Boolean) {
        if (selectable != value) {
            selectable = value
            refreshDrawableState()
        }
    }

    /**
     * Overrides View.setSelected without calling super, so the view's built-in selected flag is
     * left as it is and selection appears only as the custom state_selected.
     */
    override fun setSelected(value: Boolean) {
        if (selected != value) {
            selected = value
            refreshDrawableState()
        }
    }

    fun setPending(value: Boolean) {
        if (pending != value) {
            pending = value
            refreshDrawableState()
        }
    }

    fun setRunning(value: Boolean) {
        if (running != value) {
            running = value
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves seven free slots on top of the caller's request, because mergeDrawableStates
        // writes into that spare room and the six states below use at most six of them.
        val drawableState = super.onCreateDrawableState(extraSpace + 7)
        // In the layout editor preview the item is always shown as editable and selectable.
        if (editable || isInEditMode) {
            mergeDrawableStates(drawableState, STATE_EDITABLE)
        }
        if (isBreak) {
            mergeDrawableStates(drawableState, STATE_BREAK)
        }
        if (selectable || isInEditMode) {
            mergeDrawableStates(drawableState, STATE_SELECTABLE)
        }
        if (selected) {
            mergeDrawableStates(drawableState, STATE_SELECTED)
        }
        if (pending) {
            mergeDrawableStates(drawableState, STATE_PENDING)
        }
        if (running) {
            mergeDrawableStates(drawableState, STATE_RUNNING)
        }
        return drawableState
    }

    companion object {
        /**
         * Each state sits in a one-element array because mergeDrawableStates takes an array.
         */
        private val STATE_EDITABLE = intArrayOf(R.attr.state_editable)
        private val STATE_BREAK = intArrayOf(R.attr.state_break)
        private val STATE_SELECTABLE = intArrayOf(R.attr.state_selectable)
        private val STATE_SELECTED = intArrayOf(R.attr.state_selected)
        private val STATE_PENDING = intArrayOf(R.attr.state_pending)
        private val STATE_RUNNING = intArrayOf(R.attr.state_running)
    }
}
