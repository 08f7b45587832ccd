package com.fendatro.library.mvvm

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

/**
 * A number bound both ways to a TextView (an EditText usually). Text that is not a number gives
 * null; "," is read as the decimal separator too.
 */
class BindableLiveFloat(initialValue: Float? = null) : BindableLiveData<Float>(initialValue) {

    fun bind(owner: LifecycleOwner, view: TextView) {
        observe(owner) { number ->
            // leave the text as typed while it means the same number ("1." or "1,50")
            if (parse(view.text.toString()) != number) view.text = number?.let { format(it) } ?: ""
        }
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setFromView(parse(s?.toString() ?: ""))
            }
        })
    }

    private fun parse(text: String): Float? = text.trim().replace(',', '.').toFloatOrNull()

    private fun format(number: Float): String =
        if (number == number.toLong().toFloat()) number.toLong().toString() else number.toString()
}
