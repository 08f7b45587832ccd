package com.fendatro.appbase.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical linear layout manager that tells a listener when a layout pass has finished.
 */
open class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var onLayoutCompletedListener: (() -> Unit)? = null

    fun setOnLayoutCompletedListener(listener: (() -> Unit)?) {
        onLayoutCompletedListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onLayoutCompletedListener?.invoke()
    }
}
