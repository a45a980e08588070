/*
 * Converts trick entities between the on-screen item, the publish cache and the publish request.
 * The item builders stamp a publishing status on the entity and wrap it with its tags and task id.
 * transformToPublishEntityCache caches the trick and builds the request with
 * getTrickPublishEntity. parsePublishDataToTrickData rebuilds an item from the cache after a
 * failure or pause.
 */
package com.privetix.findservice.presenter

import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickStatus
import com.privetix.skeleton.module.media.entity.PublishEntity
import com.privetix.skeleton.module.media.entity.TrickItemCacheEntity
import com.privetix.skeleton.module.media.entity.TrickPublishEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity

fun getEditTrickItem(
        trickEntity: TrickEntity,
        tags: List<TagEntity>,
        editTrickEntity: TrickEntity,
        editTags: List<TagEntity>,
        taskId: String
): TrickItem {
    // Mutates the caller's entity, so this status stays set on that object after the call returns.
    trickEntity.status = TrickStatus.PUBLISHING_BY_EDIT.code
    return TrickItem(trickEntity, null, null, tags, null, 0L, "", editTrickEntity, editTags, taskId)
}

fun getCreateTrickItem(trickEntity: TrickEntity, tags: List<TagEntity>, taskId: String): TrickItem {
    trickEntity.status = TrickStatus.PUBLISHING_BY_CREATE.code
    return TrickItem(trickEntity, null, null, tags, null, 0L, "", null, null, taskId)
}

/**
 * 首页绝技的实体转成提交用的实体，进行存储
 */
fun transformToPublishEntityCache(
        trickEntity: TrickEntity,
        tags: List<TagEntity>,
        editTrickEntity: TrickEntity?,
        editTags: List<TagEntity>?
): PublishEntity {
    val publishEntity = PublishEntity()
    val cacheEntity = TrickItemCacheEntity(trickEntity, tags)
    // In edit mode the request is built from the edited trick and tags while the cache keeps both
    // versions; a null editTags becomes an empty list in both places.
    cacheEntity.publishEntity = if (editTrickEntity != null) {
        cacheEntity.editTrick = editTrickEntity
        cacheEntity.editTagList = editTags ?: ArrayList()
        getTrickPublishEntity(editTrickEntity, editTags ?: ArrayList())
    } else {
        getTrickPublishEntity(trickEntity, tags)
    }
    publishEntity.trickCacheEntity = cacheEntity
    return publishEntity
}

fun getTrickPublishEntity(trickEntity: TrickEntity, tags: List<TagEntity>):
        TrickPublishEntity {
    val trickPublishEntity = TrickPublishEntity()
    trickPublishEntity.id = trickEntity.id
    trickPublishEntity.title = trickEntity.title
    trickPublishEntity.type = trickEntity.type
    trickPublishEntity.price = trickEntity.price
    // Uses coverUrl only when it is non-empty and starts with http; otherwise it falls back to
    // uploadCoverUrl, or to an empty string when that is null too.
    trickPublishEntity.coverUrl = if (trickEntity.coverUrl.isNullOrEmpty() ||
            !trickEntity.coverUrl!!.startsWith("http")) trickEntity.uploadCoverUrl ?: "" else trickEntity.coverUrl ?: ""
    trickPublishEntity.introduction = trickEntity.introduction ?: ""
    trickPublishEntity.content = trickEntity.content ?: ""
    trickPublishEntity.videoUrl = trickEntity.videoUrl ?: ""
    // A service id "12" is sent as "[12]"; a null or empty id gives an empty string.
    trickPublishEntity.serviceId = if (trickEntity.serviceId.isNullOrEmpty()) "" else "[${trickEntity.serviceId!!}]"
    trickPublishEntity.videoResourceId = trickEntity.videoResourceId.toString()
    val tagList = arrayListOf<String>()
    tags.forEach { entity -> tagList.add(entity.tagId.toString()) }
    // The list's toString joins the tag ids, so ids 3 and 7 give "[3, 7]" and no tags give "[]".
    trickPublishEntity.tag = tagList.toString()
    return trickPublishEntity
}

/**
 * 解析绝技错误，转成需要的数据
 * @param publishEntity PublishEntity 编辑的实体
 * @param status Int 需要显示的状态
 */
fun parsePublishDataToTrickData(publishEntity: PublishEntity, taskId: String, status: Int): TrickItem {
    val cacheEntity = publishEntity.trickCacheEntity
    val move = cacheEntity?.move
    // 5：发布失败，4：发布暂停
    if (status == 5) {
        // Whether an edited trick was cached picks the create or the edit variant of each status;
        // any other status value leaves move's status as it was.
        move?.status = if (cacheEntity?.editTrick == null)
            TrickStatus.PUBLISHING_FAIL_BY_CREATE.code else TrickStatus.PUBLISHING_FAIL_BY_EDIT.code
    } else if (status == 4) {
        move?.status = if (cacheEntity?.editTrick == null) TrickStatus.PUBLISHING_PAUSE_BY_CREATE.code
        else TrickStatus.PUBLISHING_PAUSE_BY_EDIT.code
    }
    // Throws if the cache entity or its move is null, because both are force-unwrapped here.
    return TrickItem(move!!, null, null, cacheEntity!!.tagList, null, 0L,
            "", cacheEntity.editTrick, cacheEntity.editTagList, taskId)
}
