/*
 * Turns a list of nodes into a horizontal row of text views with an arrow glyph between them,
 * rebuilding every child on each setPath call.
 */
package com.fendatro.appbase.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fendatro.library.data.model.Node

/**
 * The path from the root project to the current one, each step tappable to go back up to it.
 * The last step is the current project and is not tappable.
 */
open class BreadcrumbsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it can be set before or after setPath and still takes effect.
     */
    private var listener: ((Node) -> Unit)? = null
    private var path: List<Node> = emptyList()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setListener(listener: ((Node) -> Unit)?) {
        this.listener = listener
    }

    fun setPath(path: List<Node>) {
        this.path = path
        removeAllViews()
        // An empty path hides the whole view instead of leaving an empty row.
        visibility = if (path.isEmpty()) GONE else VISIBLE
        // 4 dp in pixels for the current display, e.g. 8 px at density 2.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        path.forEachIndexed { index, node ->
            if (index > 0) {
                // A separator goes before every step except the first, so n steps get n-1
                // separators.
                addView(TextView(context).apply { text = SEPARATOR })
            }
            val isCurrent = index == path.lastIndex
            addView(TextView(context).apply {
                // A node without a name shows as empty text but still takes its place in the row.
                text = node.name.orEmpty()
                maxLines = 1
                setPadding(padding, padding, padding, padding)
                if (isCurrent) {
                    // Keeps the text view's current typeface and changes only its weight.
                    setTypeface(typeface, Typeface.BOLD)
                } else {
                    setOnClickListener { listener?.invoke(node) }
                }
            })
        }
    }

    private companion object {
        const val SEPARATOR = "›"
    }
}
