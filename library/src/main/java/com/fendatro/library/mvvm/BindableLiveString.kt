/*
 * Binds text both ways between this LiveData and a TextView: values observed are written into the
 * view, and each edit the user makes goes to setFromView.
 */
package com.fendatro.library.mvvm

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

/** Text bound both ways to a TextView (an EditText usually). */
class BindableLiveString(initialValue: String? = null) : BindableLiveData<String>(initialValue) {

    fun bind(owner: LifecycleOwner, view: TextView) {
        observe(owner) { text ->
            if (view.text.toString() != (text ?: "")) view.text = text
        }
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Null counts as empty text in both directions, so a value the observer wrote into
                // the view does not come back as an edit and start a loop.
                if (text != (value ?: "")) setFromView(text)
            }
        })
    }
}
