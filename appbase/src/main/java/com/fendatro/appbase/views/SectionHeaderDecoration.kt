/*
 * Asks the adapter, through HeaderProvider, for a header string at each position and compares
 * neighbouring items to find where sections start. getItemOffsets reserves a fixed gap above each
 * section start when inline headers are on. onDrawOver paints into those gaps, then, if sticky,
 * paints the top child's header last so it lies over them. Each header is a background strip
 * across the list's inner width with bold text in the secondary colour.
 */
package com.fendatro.appbase.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws section headers for a list whose adapter is a [HeaderProvider]. An item starts a section
 * when its header differs from the previous item's.
 *
 * - [showSectionHeaders]: each section's header is drawn in a gap above its first item.
 * - [isSticky]: the header of the section at the top stays pinned to the top of the list, pushed
 *   up by the next section's first item.
 * - [dateSections]: both, for lists grouped by date.
 */
open class SectionHeaderDecoration(
    context: Context,
    showSectionHeaders: Boolean = false,
    isSticky: Boolean = false,
    dateSections: Boolean = false,
) : RecyclerView.ItemDecoration() {

    interface HeaderProvider {
        /**
         * A null or empty header means the item belongs to no section: it gets no gap and no
         * sticky header.
         */
        fun getSectionHeader(context: Context, position: Int): String?
    }

    private val inlineHeaders = showSectionHeaders || dateSections
    private val stickyHeader = isSticky || dateSections

    private val metrics = context.resources.displayMetrics
    /**
     * Height of the header strip in pixels, which is also the gap reserved above each section
     * start.
     */
    private val headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, metrics).toInt()
    private val textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics)
        typeface = Typeface.DEFAULT_BOLD
        // The grey fallback is used when the theme does not resolve textColorSecondary.
        color = themeColor(context, android.R.attr.textColorSecondary, 0xFF757575.toInt())
    }
    private val backgroundPaint = Paint().apply {
        color = themeColor(context, android.R.attr.colorBackground, 0xFFFFFFFF.toInt())
    }

    private fun headerAt(parent: RecyclerView, position: Int): String? {
        val provider = parent.adapter as? HeaderProvider ?: return null
        // Children that are being removed or have no adapter position yet get no header.
        if (position == RecyclerView.NO_POSITION) return null
        return provider.getSectionHeader(parent.context, position)
    }

    private fun startsSection(parent: RecyclerView, position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        val header = headerAt(parent, position)
        if (header.isNullOrEmpty()) return false
        // Example: headers A, A, B give section starts at 0 and 2; position 0 starts a section
        // whenever its header is non-empty.
        return position == 0 || header != headerAt(parent, position - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Cleared so the only offset this decoration adds is the header gap.
        outRect.set(0, 0, 0, 0)
        if (inlineHeaders && startsSection(parent, parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (inlineHeaders) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (startsSection(parent, position)) {
                    val bottom = child.top.toFloat()
                    // The header's bottom sits at the child's top, inside the gap from
                    // getItemOffsets; the non-null assertion holds because startsSection accepts
                    // only non-empty headers.
                    drawHeader(canvas, parent, headerAt(parent, position)!!, bottom - headerHeight)
                }
            }
        }
        if (stickyHeader && parent.childCount > 0) {
            val first = parent.getChildAt(0)
            val position = parent.getChildAdapterPosition(first)
            val header = headerAt(parent, position)
            if (!header.isNullOrEmpty()) {
                // By default the header is pinned at the list's top edge.
                var top = 0f
                // the next section's header pushes the pinned one out of the way
                for (i in 1 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    if (startsSection(parent, parent.getChildAdapterPosition(child))) {
                        // Where the next section's header begins; with inline headers it sits one
                        // header height above that child.
                        val nextTop = child.top - (if (inlineHeaders) headerHeight else 0)
                        // Example with a 32 px header: if the next header starts at 20, the pinned
                        // one moves to -12, so its bottom touches the next header.
                        if (nextTop < headerHeight) top = (nextTop - headerHeight).toFloat()
                        break
                    }
                }
                // Drawn after the inline headers, so it covers any inline header scrolled under
                // the top.
                drawHeader(canvas, parent, header, top)
            }
        }
    }

    private fun drawHeader(canvas: Canvas, parent: RecyclerView, text: String, top: Float) {
        canvas.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + headerHeight, backgroundPaint)
        // Centres the text vertically: ascent is negative, so half of (descent + ascent) is the
        // offset from the baseline to the text's middle.
        val baseline = top + headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, parent.paddingLeft + textPadding, baseline, textPaint)
    }

    private fun themeColor(context: Context, attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return fallback
        // A resource reference is loaded as a colour state list and its default colour is used;
        // otherwise data holds the colour itself.
        return if (value.resourceId != 0) context.getColorStateList(value.resourceId).defaultColor else value.data
    }
}
