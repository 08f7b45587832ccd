/*
 * Callbacks for moving an item between positions and dismissing one at a position.
 */
package com.fendatro.views

interface ITouchItemHelper {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
