package com.fendatro.appbase.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager (vertical unless [orientation] says otherwise) that tells a listener
 * when a layout pass has finished.
 */
open class MyLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
) : LinearLayoutManager(context, orientation, false) {

    private var onLayoutCompletedListener: (() -> Unit)? = null

    fun setOnLayoutCompletedListener(listener: (() -> Unit)?) {
        onLayoutCompletedListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onLayoutCompletedListener?.invoke()
    }
}
