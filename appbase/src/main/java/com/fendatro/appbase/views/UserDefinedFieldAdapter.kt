/*
 * Keeps a list of field items and builds, for each item, one of three row kinds in code by field
 * type: a text input, a check box or a spinner. Each holder remembers the item it last bound and a
 * binding flag, so that listeners fired while bind sets the views are not reported back as edits.
 * updateData chooses between a full rebind and a value-only rebind by comparing the field lists.
 * Changing readOnly rebinds every row so the enabled states follow it.
 */
package com.fendatro.appbase.views

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.library.userdefinedfields.model.UserDefinedField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Edits the account's user-defined fields of an entry: a text box for text and number fields, a
 * check box for yes/no fields and a drop-down for selection fields. Each change goes to
 * [onValueChanged] as (field, new value); a yes/no value is "true" or "false", an empty one null.
 */
open class UserDefinedFieldAdapter(
    private val onValueChanged: (Pair<UserDefinedField, String?>) -> Unit,
) : RecyclerView.Adapter<UserDefinedFieldAdapter.ViewHolder>() {

    /** A field with its current value and the validation error to show (null: none). */
    data class Item(val field: UserDefinedField, val value: String?, val error: String?)

    /**
     * Replaced as a whole by updateData; adapter positions index straight into it.
     */
    private var items: List<Item> = emptyList()

    /** Read-only fields are shown but can't be changed. */
    var readOnly: Boolean = false
        set(value) {
            // Only a real change triggers the full rebind.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    fun updateData(newItems: List<Item>) {
        // Compares the fields in order with equals, so a reorder, insertion or removal counts as
        // different.
        val sameFields = newItems.map { it.field } == items.map { it.field }
        items = newItems
        if (sameFields) {
            // rebind in place so that a text box being typed in keeps its focus and cursor
            notifyItemRangeChanged(0, items.size, PAYLOAD_VALUES)
        } else {
            // The row count or row types may have changed, so every row is rebuilt.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Number fields, and any type other than boolean or selection, use the text row.
     */
    override fun getItemViewType(position: Int): Int = when (items[position].field.type) {
        UserDefinedField.TYPE_BOOLEAN -> TYPE_BOOLEAN
        UserDefinedField.TYPE_SELECTION -> TYPE_SELECTION
        else -> TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        TYPE_BOOLEAN -> BooleanViewHolder(parent)
        TYPE_SELECTION -> SelectionViewHolder(parent)
        else -> TextViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * A payload rebind runs the same full bind; the text holder's own equality check is what keeps
     * the cursor when nothing changed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.bind(items[position])
    }

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected var item: Item? = null
        /**
         * True while apply runs; publish ignores view changes during that time.
         */
        protected var binding = false

        fun bind(item: Item) {
            this.item = item
            binding = true
            // The finally block resets the flag even if apply throws, so later user edits are
            // still published.
            try {
                apply(item)
            } finally {
                binding = false
            }
        }

        protected abstract fun apply(item: Item)

        protected fun publish(value: String?) {
            // Nothing is published before the holder's first bind.
            val current = item ?: return
            if (binding) return
            onValueChanged(current.field to value)
        }

        /**
         * Required fields get a trailing asterisk: a label X becomes "X *".
         */
        protected fun label(field: UserDefinedField): String =
            if (field.isRequired) "${field.label} *" else field.label
    }

    private inner class TextViewHolder(parent: ViewGroup) : ViewHolder(TextInputLayout(parent.context)) {
        private val layout = itemView as TextInputLayout
        private val editText = TextInputEditText(layout.context)

        init {
            layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layout.addView(editText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Registered once per holder and reads the holder's current item at publish time, so a
            // recycled row reports edits for the field it now shows.
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // An empty box publishes null rather than an empty string.
                    publish(s?.toString()?.takeIf { it.isNotEmpty() })
                }
            })
        }

        override fun apply(item: Item) {
            val field = item.field
            layout.hint = label(field)
            // Number fields accept signed decimals; other fields get text input with sentence
            // capitalisation.
            editText.inputType = if (field.type == UserDefinedField.TYPE_NUMBER) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            // The filters are replaced on every bind, so a recycled holder drops a previous
            // field's length limit.
            editText.filters = field.maxLength?.let { arrayOf<InputFilter>(InputFilter.LengthFilter(it)) } ?: emptyArray()
            val value = item.value.orEmpty()
            // setText is skipped when the text already matches, so an update caused by typing does
            // not reset the cursor; when the text differs, the cursor moves to its end.
            if (editText.text?.toString() != value) {
                editText.setText(value)
                editText.setSelection(editText.text?.length ?: 0)
            }
            editText.isEnabled = !readOnly
            // A null error clears any error shown before.
            layout.error = item.error
        }
    }

    private inner class BooleanViewHolder(parent: ViewGroup) : ViewHolder(LinearLayout(parent.context)) {
        private val checkBox = CheckBox(parent.context)
        private val errorView = TextView(parent.context)

        init {
            val container = itemView as LinearLayout
            container.orientation = LinearLayout.VERTICAL
            container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(checkBox)
            container.addView(errorView)
            // Publishes "true" or "false"; setting isChecked in apply is not reported, because of
            // the binding flag.
            checkBox.setOnCheckedChangeListener { _, checked -> publish(checked.toString()) }
        }

        override fun apply(item: Item) {
            checkBox.text = label(item.field)
            // Only "true" (in any letter case) checks the box; null or any other value leaves it
            // unchecked.
            checkBox.isChecked = item.value.toBoolean()
            checkBox.isEnabled = !readOnly
            errorView.text = item.error
            errorView.visibility = if (item.error == null) View.GONE else View.VISIBLE
        }
    }

    private inner class SelectionViewHolder(parent: ViewGroup) : ViewHolder(LinearLayout(parent.context)) {
        private val labelView = TextView(parent.context)
        private val spinner = Spinner(parent.context)
        private val errorView = TextView(parent.context)
        /**
         * Index-aligned with the spinner's entries, with null at index 0.
         */
        private var options: List<String?> = emptyList()

        init {
            val container = itemView as LinearLayout
            container.orientation = LinearLayout.VERTICAL
            container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(labelView)
            container.addView(spinner)
            container.addView(errorView)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val value = options.getOrNull(position)
                    // Selection callbacks can arrive after bind has finished, where the binding
                    // flag no longer blocks them; comparing with the bound value keeps a re-shown
                    // value from being reported as an edit.
                    if (value != item?.value) publish(value)
                }

                override fun onNothingSelected(p: AdapterView<*>?) {}
            }
        }

        override fun apply(item: Item) {
            labelView.text = label(item.field)
            // an empty first choice stands for "no value"
            options = listOf<String?>(null) + item.field.options.orEmpty()
            // A new adapter on every bind, so a recycled spinner shows only this field's options;
            // the null entry is shown as empty text.
            spinner.adapter = ArrayAdapter(
                spinner.context, android.R.layout.simple_spinner_dropdown_item,
                options.map { it.orEmpty() }
            )
            // A null value selects index 0 directly; a value missing from the options gives -1,
            // which is raised to the empty first entry.
            spinner.setSelection(options.indexOf(item.value).coerceAtLeast(0), false)
            spinner.isEnabled = !readOnly
            errorView.text = item.error
            // The error line takes no space unless there is an error.
            errorView.visibility = if (item.error == null) View.GONE else View.VISIBLE
        }
    }

    private companion object {
        /**
         * The view type codes that map field types to the three holder kinds.
         */
        const val TYPE_TEXT = 0
        const val TYPE_BOOLEAN = 1
        const val TYPE_SELECTION = 2
        /**
         * A marker object that only flags value-only rebinds; its contents are never read.
         */
        val PAYLOAD_VALUES = Any()
    }
}
