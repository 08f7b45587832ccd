/*
 * A LinearLayout that shows the current interval as a text label and can open a popup for choosing
 * an interval type. Setting intervalType or interval reformats the label through
 * IntervalUtils.formatDayInterval. showDropdown inflates the list of choices and hides the year
 * and custom entries unless the showYear or showCustom XML attributes enable them. It then sizes
 * the list to this view's width and shows it below the view. Picking an entry dismisses the popup
 * and hands the type to the caller's callback. Detaching the view also dismisses any open popup.
 */
package com.fendatro.intervaldata

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.fendatro.R
import com.fendatro.appbase.utils.PopupFactory
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.PopupIntervalSelectionBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.library.util.DayInterval
import timber.log.Timber

class IntervalDropdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var intervalType: IntervalType? = null
        set(value) {
            field = value
            refresh()
        }

    var interval: DayInterval? = null
        set(value) {
            field = value
            refresh()
        }

    private var popupWindow: PopupWindow? = null

    private val showYear: Boolean
    private val showCustom: Boolean
    private val currentIntervalTextView: TextView

    init {
        // The styled attributes are read before inflation, and recycle in finally releases the
        // TypedArray even if reading fails.
        context.theme.obtainStyledAttributes(attrs, R.styleable.IntervalDropdownView, 0, 0).run {
            try {
                showYear = getBoolean(R.styleable.IntervalDropdownView_showYear, false)
                showCustom = getBoolean(R.styleable.IntervalDropdownView_showCustom, false)
            } finally {
                recycle()
            }
        }
        inflate(context, R.layout.view_interval_field, this)
        currentIntervalTextView = findViewById(R.id.current_interval)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupWindow?.dismiss()
    }

    private fun refresh() {
        // The label keeps its previous text until both interval and intervalType are non-null.
        val context = context ?: return
        val interval = interval ?: return
        val type = intervalType ?: return
        currentIntervalTextView.text = IntervalUtils.formatDayInterval(context, interval, type)
    }

    fun showDropdown(consumer: (t: IntervalType) -> Unit) {
        val context = context ?: return
        val binding = PopupIntervalSelectionBinding.inflate(LayoutInflater.from(context), null, false)
        binding.custom.visibility = if (showCustom) VISIBLE else GONE
        binding.year.visibility = if (showYear) VISIBLE else GONE
        binding.day.onClick { onIntervalTypeSelected(IntervalType.DAY, consumer) }
        binding.week.onClick { onIntervalTypeSelected(IntervalType.WEEK, consumer) }
        binding.month.onClick { onIntervalTypeSelected(IntervalType.MONTH, consumer) }
        binding.year.onClick { onIntervalTypeSelected(IntervalType.YEAR, consumer) }
        binding.custom.onClick { onIntervalTypeSelected(IntervalType.CUSTOM, consumer) }
        // EXACTLY makes the popup content as wide as this view, while the unspecified height lets
        // the entries take what they need. Before layout, width is 0.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        binding.root.measure(widthMeasureSpec, heightMeasureSpec)
        val popupWindow = PopupFactory(this).createPopupWindow(binding.root)
        popupWindow.showAsDropDown(this, 0, 0)
        // The popup is kept so that a selection or a detach can dismiss it. Each call replaces the
        // reference from the previous call.
        this.popupWindow = popupWindow
    }

    private fun onIntervalTypeSelected(intervalType: IntervalType, consumer: (t: IntervalType) -> Unit) {
        popupWindow?.dismiss()
        // An exception from the callback is logged instead of propagated, so a failing handler
        // does not crash the click.
        try {
            consumer(intervalType)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
