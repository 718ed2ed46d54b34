/*
 * Holds one onboarding page's title, description and image resource id, and implements Parcelable
 * by hand so a list of pages can travel in an Intent extra to the onboarding screen.
 */
package com.lanbenix.languagepicker.model

import android.os.Parcel
import android.os.Parcelable

data class OnboardingItem(
    var title: String,
    var description: String,
    var screenImg: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<OnboardingItem> {
        /**
         * Reads fields in exactly the order writeToParcel writes them: string, string, int.
         */
        override fun createFromParcel(parcel: Parcel): OnboardingItem = OnboardingItem(
            title = parcel.readString()!!,
            description = parcel.readString()!!,
            screenImg = parcel.readInt()
        )

        override fun newArray(size: Int): Array<OnboardingItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(screenImg)
    }
}
