/*
 * Every method has an empty default body, so MineTrickActivity overrides only four of them and the
 * rest do nothing. The upload and draft calls (retry, pause, resume, cancel, continue) also take a
 * taskId, and retry also gets a status.
 */
package com.privetix.findservice.interfaces

import com.privetix.skeleton.module.findservice.entity.TrickItem

/**
 * The actions of a trick card in "my tricks".
 */
interface OnTrickActionClickListener {
    fun onTrickAction(item: TrickItem, position: Int) {}

    fun onRetryUpload(taskId: String, item: TrickItem, position: Int, status: Int) {}

    fun onPauseUpload(taskId: String, item: TrickItem, position: Int) {}

    fun onResumeUpload(taskId: String, item: TrickItem, position: Int) {}

    fun onViewPublished(item: TrickItem, position: Int) {}

    fun onRemoveTrick(item: TrickItem, position: Int) {}

    fun onCancelPublish(taskId: String, item: TrickItem, position: Int) {}

    fun onEditTrick(item: TrickItem, position: Int) {}

    fun onContinueEdit(taskId: String, item: TrickItem, position: Int) {}

    fun onAppeal(item: TrickItem, position: Int) {}
}
