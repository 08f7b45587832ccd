/*
 * Defines the four message receiver kinds, each pairing a receiver type string with a label and an
 * icon resource. It is Parcelable by writing only the ordinal and reading it back as an index into
 * entries.
 */
package com.fendatro.messages

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fendatro.R

/**
 * Choices for the "To"-filter in Messaging
 */
enum class MessageFilter(var receiverType: String, @field:StringRes val nameResId: Int, @field:DrawableRes val iconResId: Int) : Parcelable {
    COMPANY_WIDE_MESSAGES("ALL", R.string.messages_filter_companywide_label, R.drawable.ic_earth_24),
    MESSAGES_TO_ONE_DEPARTMENT("DEPARTMENT", R.string.messages_filter_todepartment_label, R.drawable.ic_domain_24),
    MESSAGES_TO_ONE_TEAM("TEAM", R.string.messages_filter_toteam_label, R.drawable.ic_people_24),
    MESSAGES_TO_ONE_USER("USER", R.string.messages_filter_touser_label, R.drawable.ic_person_24);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the ordinal is stored, so reordering or inserting entries changes what an already
        // written parcel decodes to.
        dest.writeInt(ordinal)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageFilter> = object : Parcelable.Creator<MessageFilter> {
            // An int outside 0..3 makes the entries lookup throw IndexOutOfBoundsException.
            override fun createFromParcel(source: Parcel): MessageFilter = MessageFilter.entries[source.readInt()]

            override fun newArray(size: Int): Array<MessageFilter?> = arrayOfNulls(size)
        }
    }
}
