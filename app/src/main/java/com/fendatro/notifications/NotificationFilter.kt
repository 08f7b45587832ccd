/*
 * Defines the three notification filters, each carrying a string resource for its label, and makes
 * them Parcelable by writing only their position in the enum.
 */
package com.fendatro.notifications

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.fendatro.R

enum class NotificationFilter(@param:StringRes val nameResId: Int) : Parcelable {
  OPEN_TIMETRACKING_REQUESTS(R.string.notifications_filter_opentimetrackingrequests_label),
  OPEN_ABSENCE_REQUESTS(R.string.notifications_filter_openleaverequests_label),
  CLOSED_AND_OTHERS(R.string.notifications_filter_closedandothers_label);

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Parcels store only the ordinal, so inserting or reordering constants changes what an
    // existing parcel decodes to.
    dest.writeInt(ordinal)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<NotificationFilter> = object : Parcelable.Creator<NotificationFilter> {
      // The stored ordinal indexes `entries` directly, and a value outside the range throws.
      override fun createFromParcel(source: Parcel) = entries[source.readInt()]
      override fun newArray(size: Int) = arrayOfNulls<NotificationFilter>(size)
    }
  }
}
