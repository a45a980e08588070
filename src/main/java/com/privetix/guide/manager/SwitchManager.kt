/*
 * Holds app-wide switches loaded from the server. getAllSwitch fetches them on the io scheduler
 * and writes the three volatile fields, and the getters read those fields from any thread. Until a
 * fetch succeeds, the voice call entity is null and both limits are empty ServiceLimitEntity
 * instances. Each call starts a new request, and the last response to arrive wins.
 */
package com.privetix.guide.manager

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.privetix.base.network.HttpRepository
import com.privetix.base.network.ResponseParser
import com.privetix.guide.GuideApi
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.guide.ISwitchManager
import com.privetix.skeleton.module.im.entity.GlobalVoiceCallEntity
import com.privetix.skeleton.module.order.entity.ServiceLimitEntity
import io.reactivex.schedulers.Schedulers

/**
 * The app's switches from the server (GuideApi.baseUrl); until they arrive, no voice call guidance
 * and empty limits.
 */
object SwitchManager : ISwitchManager {

    /**
     * Volatile because it is written on an io thread and read from callers' threads.
     */
    @Volatile
    private var voiceCallEntity: GlobalVoiceCallEntity? = null
    @Volatile
    private var advisoryServiceLimit = ServiceLimitEntity()
    @Volatile
    private var foundryServiceLimit = ServiceLimitEntity()

    private val gson = Gson()

    override fun getAllSwitch(activity: Activity) {
        HttpRepository(activity.applicationContext, SkeletonLocator.getNetworkClient())
                .get(GuideApi.baseUrl)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // An unparsable response leaves every field as it was.
                    val data = ResponseParser.parse(it, JsonObject::class.java) ?: return@subscribe
                    // Replaced on every parsed response; Gson gives null for a missing key, so an
                    // absent "globalVoiceCall" clears it.
                    voiceCallEntity = gson.fromJson(data.get("globalVoiceCall"), GlobalVoiceCallEntity::class.java)
                    // The limits change only when their key is present, so a missing key keeps the
                    // old limit.
                    data.get("advisoryServiceLimit")?.let { limit -> advisoryServiceLimit = gson.fromJson(limit, ServiceLimitEntity::class.java) }
                    data.get("foundryServiceLimit")?.let { limit -> foundryServiceLimit = gson.fromJson(limit, ServiceLimitEntity::class.java) }
                }, {
                    // keeps what it had
                })
    }

    override fun getVoiceCallEntity(): GlobalVoiceCallEntity? = voiceCallEntity

    override fun getAdvisoryServiceLimit(): ServiceLimitEntity = advisoryServiceLimit

    override fun getFoundryServiceLimit(): ServiceLimitEntity = foundryServiceLimit
}
