/*
 * Models for the wallet and coin charge grids, where each face's select flag marks the option the
 * user has chosen.
 */
package com.privetix.usercenter.data.entity

/** SYSTEM: a preset amount; OTHER: the cell where the user types an amount. */
enum class ChargeType { SYSTEM, OTHER }

/** One wallet charge option; money is in fen (shown divided by 100). */
data class ChargeFace(val type: ChargeType, var money: Int = 0, var select: Boolean? = false)

/** One coin charge option: coin count and its price. */
data class CoinChargeFace(val id: String, val coin: Int, val price: Int, var select: Boolean = false)

/**
 * defaultFaceId names the face whose id should start selected when the page is shown.
 */
data class CoinChargePage(val defaultFaceId: String, val faces: List<CoinChargeFace>)
