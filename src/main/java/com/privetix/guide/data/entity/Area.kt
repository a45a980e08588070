/*
 * A work area the user can tick in the guide. It travels between steps as a Parcelable, written
 * and read field by field.
 */
package com.privetix.guide.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A field of work and whether the user ticked it; passed between the guide's steps.
 */
class Area(val id: Int, var isCheck: Boolean, val name: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order id, check flag, name must match the read order in createFromParcel.
        dest.writeInt(id)
        // The flag goes as 1 or 0; any value other than 1 reads back as false.
        dest.writeInt(if (isCheck) 1 else 0)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Area> {
            override fun createFromParcel(source: Parcel): Area =
                    Area(source.readInt(), source.readInt() == 1, source.readString()!!)

            override fun newArray(size: Int): Array<Area?> = arrayOfNulls(size)
        }
    }
}
