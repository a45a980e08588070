/*
 * Builds query parameters for community endpoints and sends GET requests through the inherited
 * HttpRepository helpers, returning each raw response as a Flowable of String. Each method starts
 * from createParams() and adds its own keys, several of them reading the current bid from
 * SkeletonLocator's user center. It then converts what get returns with a BUFFER backpressure
 * strategy, so a slow consumer queues responses instead of losing them. The repository keeps no
 * state of its own, and parsing the strings is left to callers.
 */
package com.privetix.community.model

import android.content.Context
import com.privetix.base.network.HttpRepository
import com.privetix.community.api.CommunityAPI
import com.privetix.community.fragment.dynamic.BBSDynamicFragment
import com.privetix.skeleton.SkeletonLocator
import com.welretra.network.httpclient.IHttpClient
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class CommunityRespository(context: Context, httpClient: IHttpClient) : HttpRepository(context, httpClient) {
    /**
     * Builds the dynamic-list query; the attention topic and all other topics go to different
     * endpoints with different keys.
     */
    fun requestDynamicList(p: Int, topicId: Int, lastDid: Int?, tagId: Int?): Flowable<String> {


        val params = createParams()
        params.put("bid", SkeletonLocator.getUserCenter().bid)
        // The page number is sent under key "p" here, while the other list requests use "page".
        params.put("p", p)//页码
        // The key is skipped only when lastDid is -1; a null lastDid still reaches put.
        if (lastDid == null || lastDid != -1) {
            params.put("lastDid", lastDid)
        }
        // For the attention topic, tagId and topicId are left out and the url below is
        // FOLLOWER_BLOG_LIST; any other topicId sends both keys to HOT_BLOG_LIST.
        if (topicId != BBSDynamicFragment.BBS_ATTENTION) {
            params.put("tagId", tagId)
            params.put("topicId", topicId)
        }

        val url = if (topicId == BBSDynamicFragment.BBS_ATTENTION) CommunityAPI.FOLLOWER_BLOG_LIST else CommunityAPI.HOT_BLOG_LIST
        return get(url, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun requestDynamicTopic(): Flowable<String> {
        return get(CommunityAPI.TOPIC_LIST).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun requestDynamicDetailInfo(dynamicID: Int): Flowable<String> {

        val params = createParams()
        params.put("did", dynamicID)
        return get(CommunityAPI.DYNAMIC_DETAIL, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun requestDynamiCommentList(dynamicID: String, page: Int): Flowable<String> {

        val params = createParams()
        // Unlike the like list below, the comment list also sends the current user's bid along
        // with the dynamic id and page.
        params.put("did", dynamicID)
        params.put("bid", SkeletonLocator.getUserCenter().bid)
        params.put("page", page)
        return get(CommunityAPI.DYNAMIC_COMMENT_LIST, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun requestDynamiLikeList(dynamicID: String, page: Int): Flowable<String> {

        val params = createParams()
        params.put("page", page)
        params.put("did", dynamicID)

        return get(CommunityAPI.DYNAMIC_LIKE_LIST, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun requestSquareList(page: Int): Flowable<String> {

        val params = createParams()
        params.put("page", page)
        return get(CommunityAPI.UNION_SQUARE, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun requestRecruitList(page: Int, type: Int): Flowable<String> {

        val params = createParams()
        params.put("page", page)
        params.put("type", type)
        return get(CommunityAPI.UNION_HOST_POSITION, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun checkResumePower(): Flowable<String> {
        return get(CommunityAPI.CHECK_ENTRY_RESUME_POWER).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 获取发布入口的话题
     */
    fun getPublishEntranceTopic(bid: String): Flowable<String> {
        val params = createParams()
        params.put("bid", bid)
        return get(CommunityAPI.PUBLISH_ENTRANCE_TOPIC, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 获取工会申请权限
     */
    fun checkGuildApplyPower():Flowable<String>{
        // Reads the bid from the user center instead of taking it as a parameter, as
        // getPublishEntranceTopic does.
        val params = createParams()
        params.put("bid", SkeletonLocator.getUserCenter().bid)
        return get(CommunityAPI.CHECK_GUILD_APPLY_POWER,params).toFlowable(BackpressureStrategy.BUFFER)
    }
}
