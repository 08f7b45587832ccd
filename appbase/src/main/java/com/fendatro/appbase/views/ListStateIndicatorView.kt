package com.fendatro.appbase.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.fendatro.commons.appbase.R

/**
 * Shows, over a list, that it has nothing to show: either no data at all or nothing that
 * matches the current filter. Hidden while the list has data or its state is not known yet.
 */
open class ListStateIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State {
        /** Not known yet (loading): nothing shown. */
        UNDEFINED,
        HAS_DATA,
        /** There is no data at all. */
        NO_DATA,
        /** There is data, but none matches the current filter. */
        NO_MATCHING_DATA,
    }

    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Medium)
    }

    private var noDataText: CharSequence = context.getString(R.string.appbase_nodata)
    private var noFilteredDataText: CharSequence = context.getString(R.string.appbase_nodata_filtered)

    var state: State = State.UNDEFINED
        private set

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        applyState()
    }

    fun setState(state: State) {
        this.state = state
        applyState()
    }

    /**
     * @param hasAnyData asked only when [noData]: whether there is data that the current filter
     * hides, which is then said instead of "no data".
     */
    @JvmOverloads
    fun setHasNoData(noData: Boolean, hasAnyData: (() -> Boolean)? = null) {
        setState(
            when {
                !noData -> State.HAS_DATA
                hasAnyData?.invoke() == true -> State.NO_MATCHING_DATA
                else -> State.NO_DATA
            }
        )
    }

    fun setNoDataText(text: CharSequence) {
        noDataText = text
        applyState()
    }

    fun setNoFilteredDataText(text: CharSequence) {
        noFilteredDataText = text
        applyState()
    }

    private fun applyState() {
        when (state) {
            State.UNDEFINED, State.HAS_DATA -> visibility = GONE
            State.NO_DATA -> {
                textView.text = noDataText
                visibility = VISIBLE
            }
            State.NO_MATCHING_DATA -> {
                textView.text = noFilteredDataText
                visibility = VISIBLE
            }
        }
    }
}
