/*
 * A Material chip that shows one of four user states by merging a matching custom attribute into
 * its drawable state, so that state-list resources can style each status.
 */
package com.fendatro.statusoverview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import com.fendatro.R

class UserStatusChip(
  context: Context,
  attrs: AttributeSet? = null
) : Chip(context, attrs) {

  private var state: Int = 0

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // The initial state 0 is not a key, so the default state is used until setState runs. Only one
    // extra slot is reserved because every entry holds exactly one attribute.
    return if (state in STATE_ATTRS) {
      val drawableState: IntArray = super.onCreateDrawableState(
        extraSpace + 1
      )
      mergeDrawableStates(drawableState, STATE_ATTRS[state])
      drawableState
    } else {
      super.onCreateDrawableState(extraSpace)
    }
  }

  fun setState(state: Int) {
    // An unknown value throws IllegalArgumentException, so state 0 can never be restored once the
    // state has changed.
    require(state in STATE_ATTRS) { "Invalid value for status" }

    if (this.state != state) {
      this.state = state
      refreshDrawableState()
    }
  }

  companion object {

    const val STATE_WORKING = 1
    const val STATE_BREAK = 2
    const val STATE_PLANNED_LEAVE = 3
    const val STATE_OFFLINE = 4

    var STATE_ATTRS: Map<Int, IntArray> = mapOf(
      STATE_WORKING to intArrayOf(R.attr.userstatus_working),
      STATE_BREAK to intArrayOf(R.attr.userstatus_break),
      STATE_PLANNED_LEAVE to intArrayOf(R.attr.userstatus_planned_leave),
      STATE_OFFLINE to intArrayOf(R.attr.userstatus_offline)
    )
  }
}
