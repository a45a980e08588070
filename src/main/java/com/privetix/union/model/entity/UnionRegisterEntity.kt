/*
 * A mutable holder passed through the register steps. Each step writes its own fields, and the
 * last step sends the whole object in one request.
 */
package com.privetix.union.model.entity

/**
 * What the three register steps collect for api/guild/apply_new_guild. The picture lists hold
 * uploaded URLs; idCardPic is rebuilt from the front and back lists by the second step.
 */
class UnionRegisterEntity {
    var guildName: String? = null
    var guildWebsite: String? = null
    var guildIntro: String? = null
    var logoPic: String? = null
    /**
     * The list fields are val, so a step can change their contents but never swap in another list.
     * Every step that holds this entity sees the same list objects.
     */
    val liveEnvironmentPic: MutableList<String> = ArrayList()
    var companyName: String? = null
    var companyWebsite: String? = null
    val businessLicensePic: MutableList<String> = ArrayList()
    val idCardFrontPic: MutableList<String> = ArrayList()
    val idCardBackSidePic: MutableList<String> = ArrayList()
    val idCardPic: MutableList<String> = ArrayList()
    var contactName: String? = null
    var mobile: String? = null
    var qq: String? = null
    var wechat: String? = null
    var livePlatform: String? = null
    var resourceCooperationInfo: String? = null
    var famousAnchorInfo: String? = null
    var honorInfo: String? = null
}
