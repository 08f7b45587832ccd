package com.fendatro.library.mvvm

import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner

/** A flag bound both ways to a checkable button (check box, switch). */
class BindableLiveBoolean(initialValue: Boolean? = null) : BindableLiveData<Boolean>(initialValue) {

    fun bind(owner: LifecycleOwner, view: CompoundButton) {
        observe(owner) { checked ->
            if (view.isChecked != (checked == true)) view.isChecked = checked == true
        }
        view.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != value) setFromView(isChecked)
        }
    }
}
