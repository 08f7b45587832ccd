/*
 * Lists password rules as rows built in code. Each row is text with an icon for met or open,
 * coloured as secondary text, or in the theme's error colour for unmet rules while highlighting is
 * on. setItems and a changed highlight flag both redraw every row.
 */
package com.fendatro.appbase.password

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.commons.appbase.R

/**
 * The password policy's rules, each marked as met or not. Unmet rules can be highlighted (after
 * a refused attempt).
 */
open class PasswordRulesAdapter : RecyclerView.Adapter<PasswordRulesAdapter.ViewHolder>() {

    private var rules: List<Pair<String, Boolean>> = emptyList()
    private var highlightNonMatching = false

    /** The rules, description → whether the password meets it. */
    fun setItems(items: Map<String, Boolean>?) {
        // Rows follow the map's iteration order, and null gives no rows.
        rules = items.orEmpty().toList()
        notifyDataSetChanged()
    }

    fun highlightNonMatchingRules(highlight: Boolean) {
        // Skips the full redraw when the flag is unchanged.
        if (highlightNonMatching != highlight) {
            highlightNonMatching = highlight
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = rules.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val density = parent.resources.displayMetrics.density
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            // The 4 and 8 here are dp: at density 2.0 they become 8 and 16 pixels.
            setPadding(0, (4 * density).toInt(), 0, (4 * density).toInt())
            compoundDrawablePadding = (8 * density).toInt()
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (description, met) = rules[position]
        val view = holder.itemView as TextView
        view.text = description
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (met) R.drawable.appbase_ic_status_granted else R.drawable.appbase_ic_rule_open, 0, 0, 0
        )
        view.setTextColor(
            when {
                // Highlighting only changes unmet rules; met ones keep the secondary colour.
                !met && highlightNonMatching -> themeColor(view, androidx.appcompat.R.attr.colorError, 0xFFB00020.toInt())
                else -> themeColor(view, android.R.attr.textColorSecondary, 0xFF757575.toInt())
            }
        )
    }

    private fun themeColor(view: TextView, attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!view.context.theme.resolveAttribute(attr, value, true)) return fallback
        // A theme attribute either points to a colour resource, whose default colour is used, or
        // holds the colour in data. An attribute the theme lacks gives the fallback.
        return if (value.resourceId != 0) view.context.getColorStateList(value.resourceId).defaultColor else value.data
    }

    class ViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
