/*
 * Wraps the union repository's network calls and turns each raw response stream into parsed
 * values, adding only a map step per call. List endpoints are parsed through a TypeToken into bare
 * lists, while the rest keep the ResponseEntity wrapper with String, PlatformList or
 * GuildPositionInfo data. Every method forwards its arguments to UnionRespository unchanged and in
 * the same order. Parsing therefore runs on whatever thread the upstream Flowable emits on. A
 * shared instance in the companion builds the repository from SkeletonLocator, so that locator
 * must be ready before the class is first used.
 */
package com.privetix.union.model

import com.privetix.base.network.ResponseParser
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildPositionInfo
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.union.model.entity.UnionRegisterEntity
import com.privetix.union.view.entity.GuideResumeSubmitItem
import com.privetix.union.view.entity.PlatformList
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.suit.designpattern.request.Response
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable

/**
 * The repository is the only state held, so one instance can serve many callers, and separate
 * calls share no parsed results.
 */
class UnionBusiness(private val respository: UnionRespository) {

    fun requestPositionList(status: Int, page: Int, pageSize: Int): Flowable<List<GuildPositionItem>> {
        // Malformed JSON or a non-zero code throws inside map, so it reaches subscribers as onError.
        return respository.requestPositionList(status, page, pageSize).map {
            // The anonymous TypeToken subclass keeps the element type that erasure would drop. A
            // null data makes map fail rather than give an empty list.
            ResponseParser.parse(it, object : TypeToken<Response<List<GuildPositionItem>>>() {})
        }
    }

    /**
     * Uses the same list parse as requestPositionList, so a failure code or malformed body also
     * ends this stream with onError instead of emitting an empty list.
     */
    fun getGuildPublishPosition(): Flowable<List<GuildPositionItem>> {
        return respository.getGuildPublishPosition().map {
            ResponseParser.parse(it, object : TypeToken<Response<List<GuildPositionItem>>>() {})
        }
    }

    /**
     * The Ints go in the order page, status, positionId, unlike requestPositionList's status-first
     * order; swapping two Int arguments still compiles, so check call sites against this
     * signature.
     */
    fun requestResumeList(page: Int, status: Int, positionId: Int): Flowable<List<GuideResumeSubmitItem>> {
        return respository.requestResumeList(page, status, positionId).map {
            ResponseParser.parse(it, object : TypeToken<Response<List<GuideResumeSubmitItem>>>() {})
        }
    }

    /**
     * Declared nullable, though the body is a plain map on the repository stream; callers still
     * have to handle the optional type. Unlike the list methods, the caller gets the response
     * envelope, and parsing with String::class.java leaves any structure in the payload to the
     * caller.
     */
    fun loadUnionManagerStatus(): Flowable<ResponseEntity<String>>? {
        return respository.loadUnionManagerStatus().map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * Mobile and captcha are not checked here, so empty strings are sent on as given.
     */
    fun verifyUnionManager(mobile: String, captcha: String): Flowable<ResponseEntity<String>>? {
        return respository.verifyUnionManager(mobile, captcha)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadGuildPermission(): Flowable<ResponseEntity<String>>? {
        return respository.loadGuildPermission().map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadUnionLogo(guildId: String): Flowable<ResponseEntity<String>>? {
        return respository.loadUnionLogo(guildId).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadUnionIntro(guildId: String): Flowable<ResponseEntity<String>>? {
        return respository.loadUnionIntro(guildId).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * logoPic is forwarded as the caller supplies it; this layer does no upload or encoding.
     */
    fun modifyUnionLogo(guildId: String, logoPic: String): Flowable<ResponseEntity<String>>? {
        return respository.modifyUnionLogo(guildId, logoPic).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * All six parameters are Strings, so a misordered argument compiles silently; the order must
     * match UnionRespository.modifyUnionIntro exactly.
     */
    fun modifyUnionIntro(
        guildId: String, guildIntro: String, livePlatform: String,
        resourceCooperationInfo: String, famousAnchorInfo: String, honorInfo: String
    ): Flowable<ResponseEntity<String>>? {
        return respository.modifyUnionIntro(
            guildId,
            guildIntro,
            livePlatform,
            resourceCooperationInfo,
            famousAnchorInfo,
            honorInfo
        ).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * Non-nullable, unlike most String-typed calls, and parsed straight into PlatformList, so its
     * data arrives as an object.
     */
    fun loadUnionPlatform(): Flowable<ResponseEntity<PlatformList>> {
        return respository.loadUnionPlatform().map { ResponseParser.parseResponse(it, PlatformList::class.java) }
    }

    fun loadMemberList(guildId: String): Flowable<ResponseEntity<String>>? {
        return respository.loadMemberList(guildId).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadMemberData(guildId: String, guildBid: String): Flowable<ResponseEntity<String>>? {
        return respository.loadMemberData(guildId, guildBid)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * Here captcha comes before mobile, the opposite of verifyUnionManager's order, which matters
     * because both are Strings.
     */
    fun removeMember(
        guildId: String, guildBid: String, captcha: String,
        mobile: String
    ): Flowable<ResponseEntity<String>>? {
        return respository.removeMember(guildId, guildBid, captcha, mobile)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * The Int type is forwarded untouched; its allowed values are set by the server, not checked
     * here.
     */
    fun sendMobileCaptcha(mobile: String, type: Int): Flowable<ResponseEntity<String>> {
        return respository.sendMobileCaptcha(mobile, type).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun createUnionGroup(guildId: String, groupName: String): Flowable<ResponseEntity<String>>? {
        return respository.createUnionGroup(guildId, groupName).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun deleteUnionGroup(groupId: String): Flowable<ResponseEntity<String>>? {
        return respository.deleteUnionGroup(groupId).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadUnionGroup(guildId: String): Flowable<ResponseEntity<String>>? {
        return respository.loadUnionGroup(guildId)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun changeGroup(guildBid: String, guildId: String, groupId: String): Flowable<ResponseEntity<String>>? {
        return respository.changeGroup(guildBid, guildId, groupId).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * The whole ordering travels as one String; any joining or formatting is the caller's job.
     */
    fun sortGroup(guildId: String, sort: String): Flowable<ResponseEntity<String>>? {
        return respository.sortGroup(guildId, sort).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadBroadcastNotification(
        guildId: String, page: Int,
        pageSize: Int
    ): Flowable<ResponseEntity<String>>? {
        return respository.loadBroadcastNotification(guildId, page, pageSize)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    fun loadReceiver(guildId: String, notifyId: String): Flowable<ResponseEntity<String>>? {
        return respository.loadReceiver(guildId, notifyId)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * groupIdList and bidList are single Strings passed unchanged, so callers must build them in
     * the form the server expects.
     */
    fun sendBroadcastNotification(
        guildId: String, groupIdList: String, bidList: String,
        title: String, content: String
    ): Flowable<ResponseEntity<String>>? {
        return respository.sendBroadcastNotification(
            guildId,
            groupIdList,
            bidList,
            title,
            content
        ).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * Parsed into GuildPositionInfo rather than String, so callers receive typed position details
     * inside the envelope.
     */
    fun requestPositinInfo(status: Int, positionId: Int): Flowable<ResponseEntity<GuildPositionInfo>> {
        return respository.requestPositinInfo(status, positionId)
            .map { ResponseParser.parseResponse(it, GuildPositionInfo::class.java) }
    }

    /**
     * Twelve values are forwarded by position, nine of them Int; a swapped pair such as minSalary
     * and maxSalary would compile, so the order must track the repository signature.
     */
    fun editTutorPosition(
        positionName: String, salaryType: Int,
        minSalary: Int, maxSalary: Int, workType: Int, minWorkExperience: Int,
        maxWorkExperience: Int, description: String, demand: String, guildId: Int,
        positionId: Int, positionStatus: Int
    ): Flowable<ResponseEntity<String>> {
        return respository.editTutorPosition(
            positionName, salaryType, minSalary, maxSalary, workType, minWorkExperience,
            maxWorkExperience, description, demand, guildId, positionId, positionStatus
        )
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * Differs from editTutorPosition: livePlatform is a String and there are no work type or
     * experience bounds, leaving seven Int parameters that are easy to misorder.
     */
    fun editUserPosition(
        positionName: String, salaryType: Int,
        minBasicSalary: Int, maxBasicSalary: Int, livePlatform: String,
        description: String, demand: String, guildId: Int,
        positionId: Int, positionStatus: Int
    ): Flowable<ResponseEntity<String>> {
        return respository.editUserPosition(
            positionName, salaryType, minBasicSalary, maxBasicSalary, livePlatform,
            description, demand, guildId, positionId, positionStatus
        )
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * The whole register entity is handed to the repository, which decides how its fields are
     * sent.
     */
    fun applyNewGuild(registerEntity: UnionRegisterEntity): Flowable<ResponseEntity<String>> {
        return respository.applyNewGuild(registerEntity).map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * positionId, positionStatus and status are all Int and forwarded in this order;
     * positionStatus and status are separate values, so mixing them up still compiles.
     */
    fun updatePositionStatus(
        positionId: Int, positionStatus: Int,
        status: Int
    ): Flowable<ResponseEntity<String>> {
        return respository.updatePositionStatus(positionId, positionStatus, status)
            .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    /**
     * The companion's val lives in a static field of UnionBusiness, so it is built the first time
     * the class is initialized; SkeletonLocator must already provide its context and client by then.
     */
    companion object {
        // Shared instance backed by the application context and HTTP client from the skeleton DI.
        val instance: UnionBusiness = UnionBusiness(
            UnionRespository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient())
        )
    }
}
