/*
 * A platform the user can tick. It is parcelled as id, name and check flag so it can be passed
 * between the guide's steps.
 */
package com.privetix.guide.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A platform and whether the user ticked it; passed between the guide's steps.
 */
class Platform(val id: Int, val name: String, var isCheck: Boolean) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order id, name, flag must match createFromParcel's reads.
        dest.writeInt(id)
        dest.writeString(name)
        // 1 for ticked; only 1 reads back as true.
        dest.writeInt(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Platform> {
            override fun createFromParcel(source: Parcel): Platform =
                    Platform(source.readInt(), source.readString()!!, source.readInt() == 1)

            override fun newArray(size: Int): Array<Platform?> = arrayOfNulls(size)
        }
    }
}
