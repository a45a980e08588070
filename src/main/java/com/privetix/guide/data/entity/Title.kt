package com.privetix.guide.data.entity

/**
 * The heading of one group in the guide's summary list.
 */
class Title(val name: String)
