/*
 * An edition's id, date and PDF url, parcelable for intent extras and fragment arguments.
 */
package ba.localpoint.model.pdf

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PDF(val id: Int, val date: String, val url: String) : Parcelable
