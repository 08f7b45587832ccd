package com.fendatro.library.userdefinedfields

/** An entity that carries values of the account's user-defined fields, read and written as text. */
interface UserDefinedFieldHost {
    fun getUserDefinedFieldValue(fieldId: String): String?
    fun setUserDefinedFieldValue(fieldId: String, value: String?)

    companion object {
        /** The built-in "billable" field, stored in the entity's own column. */
        const val FIELD_BILLABLE = "isBillable"
    }
}
