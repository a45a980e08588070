package com.privetix.findservice.entity

/** A group of recommended service covers: its title and the cover URLs. */
class CoverInfo(val title: String = "", val url: List<String> = ArrayList())
