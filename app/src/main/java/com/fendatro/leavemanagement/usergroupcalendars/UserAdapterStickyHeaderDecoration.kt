package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.databinding.ItemAbsencecalendarHeaderBinding

/**
 * Keeps the group header of the topmost row of a [UserAdapter] list pinned to the top of the list,
 * drawn as the adapter's own header row; the next group's header row pushes it up as it arrives.
 * It only draws over the list, so the rows keep their positions (the calendar pages' rows line up
 * with them).
 */
class UserAdapterStickyHeaderDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private var header: ItemAbsencecalendarHeaderBinding? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? UserAdapter ?: return
        val first = parent.getChildAt(0) ?: return
        val name = adapter.getSectionHeader(context, parent.getChildAdapterPosition(first)) ?: return
        val header = header ?: ItemAbsencecalendarHeaderBinding.inflate(LayoutInflater.from(context), parent, false).also {
            it.root.setBackgroundColor(MaterialColors.getColor(context, R.attr.colorSurface, Color.WHITE))
            header = it
        }
        header.name.text = name
        val view = header.root
        val height = view.layoutParams?.height ?: 0
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY),
            if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        var offset = 0
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == UserAdapter.TYPE_HEADER) {
                offset = minOf(0, child.top - parent.paddingTop - view.measuredHeight)
                break
            }
        }
        canvas.save()
        canvas.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + offset).toFloat())
        view.draw(canvas)
        canvas.restore()
    }
}
