/*
 * Bundles an order, its user and a wallet into one Parcelable; the Parcel constructor reads the
 * three in exactly the order writeToParcel writes them.
 */
package com.privetix.skeleton.module.order.entity

import android.os.Parcel
import android.os.Parcelable

class ServicePayEntity(val orderInfo: OrderEntity
                       , val userInfo: OrderUserEntity
                       , val wallet: WalletEntity) :Parcelable {
    /**
     * Each !! throws if a slot reads back as null, so a parcel missing any of the three parts
     * fails here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<OrderEntity>(OrderEntity::class.java.classLoader)!!
        , parcel.readParcelable<OrderUserEntity>(OrderUserEntity::class.java.classLoader)!!
        , parcel.readParcelable<WalletEntity>(WalletEntity::class.java.classLoader)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(orderInfo, flags)
        parcel.writeParcelable(userInfo, flags)
        parcel.writeParcelable(wallet, flags)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static field Android uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ServicePayEntity> {
        override fun createFromParcel(parcel: Parcel): ServicePayEntity {
            return ServicePayEntity(parcel)
        }

        override fun newArray(size: Int): Array<ServicePayEntity?> {
            return arrayOfNulls(size)
        }
    }
}
