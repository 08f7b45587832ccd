/*
 * Draws a custom drawable between the rows of a vertical RecyclerView instead of the default
 * divider that DividerItemDecoration takes from the theme.
 */
package com.fendatro.timetracking

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.fendatro.R

class UserDefinedFieldsDivider(context: Context) : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
    init {
        // Throws if the drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.userdefined_fields_divider)!!

        this.setDrawable(drawable)
    }
}
