/*
 * A career direction the user can tick. It is parcelled with its type stored by enum name, so it
 * can be passed between the guide's steps.
 */
package com.privetix.guide.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.guide.data.DirectionType

/**
 * A career direction and whether the user ticked it; passed between the guide's steps.
 */
class Direction(val type: DirectionType, val name: String, var isCheck: Boolean) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by constant name and restored with valueOf, which throws on a name that no longer
        // exists in DirectionType.
        dest.writeString(type.name)
        dest.writeString(name)
        // Written last; createFromParcel reads type, name and flag in this same order.
        dest.writeInt(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Direction> {
            override fun createFromParcel(source: Parcel): Direction =
                    Direction(DirectionType.valueOf(source.readString()!!), source.readString()!!, source.readInt() == 1)

            override fun newArray(size: Int): Array<Direction?> = arrayOfNulls(size)
        }
    }
}
