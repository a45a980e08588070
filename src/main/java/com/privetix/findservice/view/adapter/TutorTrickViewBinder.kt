/*
 * Binds each tutor trick row. It works out a cover status for the item, fills the card from the
 * audit copy or the edit draft, and shows up to two action buttons whose labels come from that
 * status. Button taps and card taps both use the cover status captured at bind time. Button taps
 * go to the single listener set through setOnTrickActionListener, while card taps open screens
 * through the find-service module. The nested holder finds its views once, so each bind only
 * updates them.
 */
package com.privetix.findservice.view.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.OnTrickActionClickListener
import com.privetix.findservice.display.getActionByTrickCode
import com.privetix.findservice.display.getCoverTrickStatus
import com.privetix.findservice.display.getTrickTagRes
import com.privetix.findservice.display.isTrickInReview
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickStatus
import com.privetix.uilibrary.delegate.BaseTrickViewBinder
import com.privetix.uilibrary.view.CircleProgressView

class TutorTrickViewBinder : BaseTrickViewBinder() {

    /**
     * Kept until replaced; while it is null the button handlers return early, so taps on the
     * action buttons do nothing.
     */
    private var trickActionListener: OnTrickActionClickListener? = null

    fun setOnTrickActionListener(listener: OnTrickActionClickListener) {
        trickActionListener = listener
    }

    /**
     * Inflates without attaching to the parent, because the recycler attaches the row itself.
     */
    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.find_service_item_tutor_trick, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs on every bind, including rebinds of recycled rows, so the tag image, button group,
     * progress view and foreground are each set in both branches and never keep an earlier item's
     * state.
     */
    override fun onChildBindViewHolder(holder: BaseTrickViewBinder.ViewHolder, trickItem: TrickItem) {
        holder as ViewHolder
        val move = trickItem.move
        val moveStatus = move.status
        // The cover status drives the tag, the buttons and all click handling below; the raw move
        // status only chooses which draft supplies the content.
        val coverStatus = getCoverTrickStatus(trickItem)
        val tagRes = getTrickTagRes(coverStatus)
        if (tagRes != null) {
            holder.ivItemTutorTrickImageTag.setImageResource(getTrickTagRes(coverStatus)!!)
        } else {
            // Clearing the image keeps a recycled row from showing the previous item's tag.
            holder.ivItemTutorTrickImageTag.setImageDrawable(null)
        }
        val trickAuditItem = trickItem.trickAuditItem
        val moveAudit = trickAuditItem?.moveAudit
        // A move in review that has an audit copy shows that copy, with the price falling back to
        // 0 and the tags to an empty list.
        if (isTrickInReview(moveStatus) && moveAudit != null) {
            holder.setTitle(moveAudit.title)
            holder.setPrice(moveAudit.priceFormat ?: 0)
            holder.setCoverUrl(moveAudit.coverUrl)
            holder.setType(moveAudit.type)
            holder.setTags(trickItem.trickAuditItem?.tagList ?: arrayListOf())
        } else if (moveStatus == TrickStatus.PUBLISHING_BY_EDIT.code
                || moveStatus == TrickStatus.PUBLISHING_FAIL_BY_EDIT.code
                || moveStatus == TrickStatus.SECOND_REVIEWING.code) {
            // In these edit-publishing states the edit draft is required, and a null editTrick
            // throws here. Any other state leaves title, price, cover, type and tags unset by this
            // method.
            val editTrick = trickItem.editTrick!!
            holder.setTitle(editTrick.title)
            holder.setPrice(editTrick.priceFormat)
            holder.setCoverUrl(editTrick.coverUrl)
            holder.setType(editTrick.type)
            holder.setTags(trickItem.editTagList ?: arrayListOf())
        }
        // The action code holds two labels separated by a comma, left then right; for example
        // "A,B" gives left "A" and right "B". It must contain a comma, or the index 1 lookup
        // throws.
        val actionCode = getActionByTrickCode(coverStatus)
        val leftActionStr = actionCode.split(",")[0]
        val rightActionStr = actionCode.split(",")[1]
        // A bare comma splits into two empty labels and means this status has no actions, so the
        // whole button group is hidden.
        if (TextUtils.equals(",", actionCode)) {
            holder.group.visibility = View.GONE
        } else {
            holder.group.visibility = View.VISIBLE
            // Both buttons stay visible but disabled while the trick is under first or second
            // review.
            holder.btItemTrickLeftAction.isEnabled = !(coverStatus == TrickStatus.REVIEWING.code
                    || coverStatus == TrickStatus.SECOND_REVIEWING.code)
            holder.btItemTrickRightAction.isEnabled = !(coverStatus == TrickStatus.REVIEWING.code
                    || coverStatus == TrickStatus.SECOND_REVIEWING.code)
            holder.btItemTrickLeftAction.text = leftActionStr
            // Handlers capture this bind's cover status and item but read the adapter position
            // only when tapped, so a row that has moved reports its current position.
            holder.btItemTrickLeftAction.setOnClickListener {
                //handle left button click
                setLeftActionListener(coverStatus, trickItem, getPosition(holder))
            }

            holder.btItemTrickRightAction.text = rightActionStr
            // The right handler asserts that the cover status is not null, because
            // setRightActionListener takes a non-null status.
            holder.btItemTrickRightAction.setOnClickListener {
                //handle right button click
                setRightActionListener(coverStatus!!, trickItem, getPosition(holder))
            }
        }

        // A published trick opens its detail page. A trick in review opens a preview when its id
        // is 0 or -1, and the edit page otherwise. Publishing, failed and paused states do
        // nothing, and every other status opens the edit page.
        holder.itemView.setOnClickListener {
            if (coverStatus == TrickStatus.ALREADY_PUBLISH.code) {
                //navigate to details page
                SkeletonLocator.getRecordModule().getFindService().openTrick(holder.itemView.context, move.id.toString())
            } else if (coverStatus == TrickStatus.REVIEWING.code) {
                //to review item only
                if (move.id == 0 || move.id == -1) {
                    SkeletonLocator.getRecordModule().getFindService().openTrickPreview(holder.itemView.context,
                            move)
                } else {
                    //navigate to edit page
                    SkeletonLocator.getRecordModule().getFindService().openTrickEdit(holder.itemView.context, move.id.toString())
                }
            } else {
                // Covers the create and edit variants of publishing, failed publishing and paused
                // publishing; none of these navigate.
                if (coverStatus == TrickStatus.PUBLISHING_BY_CREATE.code
                        || coverStatus == TrickStatus.PUBLISHING_BY_CREATE.code
                        || coverStatus == TrickStatus.PUBLISHING_BY_EDIT.code
                        || coverStatus == TrickStatus.PUBLISHING_FAIL_BY_CREATE.code
                        || coverStatus == TrickStatus.PUBLISHING_FAIL_BY_EDIT.code
                        || coverStatus == TrickStatus.PUBLISHING_PAUSE_BY_CREATE.code
                        || coverStatus == TrickStatus.PUBLISHING_PAUSE_BY_EDIT.code) {
                    // no navigation for tricks in a publishing state
                } else {
                    //navigate to edit page
                    SkeletonLocator.getRecordModule().getFindService().openTrickEdit(holder.itemView.context, move.id.toString())
                }
            }
        }

        // Progress shows only while publishing by create or edit and after some progress is
        // reported. uploadPercent is a fraction, so 0.425 becomes 42 after scaling and truncation.
        if ((coverStatus == TrickStatus.PUBLISHING_BY_EDIT.code
                        || coverStatus == TrickStatus.PUBLISHING_BY_CREATE.code)
                && trickItem.uploadPercent > 0) {
            holder.itemTutorTrickUploadProgress.visibility = View.VISIBLE
            holder.itemTutorTrickUploadProgress.progress = (trickItem.uploadPercent * 100).toInt()
            // A colored foreground covers the image while uploading; the else branch restores a
            // transparent one so recycled rows do not stay covered.
            holder.flItemTutorTrickImageLayout.foreground = ColorDrawable(Color.parseColor("#66666666"))
        } else {
            holder.itemTutorTrickUploadProgress.visibility = View.GONE
            holder.flItemTutorTrickImageLayout.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                    R.color.transparent))
        }

    }

    /**
     * Does nothing without a listener or a status. Published, removed, rejected and to-edit tricks
     * get the generic action; uploading ones pause; paused or failed edits retry with the status
     * passed along; paused or failed creates resume. Upload calls pass an empty task id when the
     * item has none. Statuses not listed, such as reviewing, are ignored.
     */
    private fun setLeftActionListener(status: Int?, item: TrickItem, position: Int) {
        val listener = trickActionListener ?: return
        val s = status ?: return
        when (s) {
            TrickStatus.ALREADY_PUBLISH.code, TrickStatus.REMOVED.code, TrickStatus.REJECT_BY_CREATE.code, TrickStatus.TO_EDIT.code, TrickStatus.REJECT_BY_EDIT.code -> {
                listener.onTrickAction(item, position)
            }
            TrickStatus.PUBLISHING_BY_CREATE.code, TrickStatus.PUBLISHING_BY_EDIT.code -> {
                listener.onPauseUpload(item.taskId ?: "", item, position)
            }
            TrickStatus.PUBLISHING_PAUSE_BY_EDIT.code, TrickStatus.PUBLISHING_FAIL_BY_EDIT.code -> {
                listener.onRetryUpload(item.taskId ?: "", item, position, s)
            }
            TrickStatus.PUBLISHING_PAUSE_BY_CREATE.code, TrickStatus.PUBLISHING_FAIL_BY_CREATE.code -> {
                listener.onResumeUpload(item.taskId ?: "", item, position)
            }
        }
    }

    /**
     * Maps each status to one listener call; for example REJECT_BY_EDIT goes to onAppeal and any
     * create-publishing state goes to onCancelPublish. Unlisted statuses do nothing, and a missing
     * listener ends the call.
     */
    private fun setRightActionListener(status: Int, item: TrickItem, position: Int) {
        val listener = trickActionListener ?: return
        when (status) {
            TrickStatus.ALREADY_PUBLISH.code -> {
                listener.onViewPublished(item, position)
            }
            TrickStatus.REMOVED.code -> {
                listener.onRemoveTrick(item, position)
            }
            TrickStatus.PUBLISHING_FAIL_BY_CREATE.code, TrickStatus.PUBLISHING_BY_CREATE.code, TrickStatus.PUBLISHING_PAUSE_BY_CREATE.code -> {
                //cancel publish
                listener.onCancelPublish(item.taskId ?:"", item, position)
            }
            TrickStatus.REJECT_BY_CREATE.code, TrickStatus.TO_EDIT.code -> {
                listener.onEditTrick(item, position)
            }
            TrickStatus.PUBLISHING_BY_EDIT.code, TrickStatus.PUBLISHING_FAIL_BY_EDIT.code, TrickStatus.PUBLISHING_PAUSE_BY_EDIT.code -> {
                //continue edit
                listener.onContinueEdit(item.taskId ?: "", item, position)
            }
            TrickStatus.REJECT_BY_EDIT.code -> {
                //appeal
                listener.onAppeal(item, position)
            }
        }
    }

    /**
     * Holds the row's views, found once in the constructor. Each id must exist in the inflated
     * layout, because the not-null assertions throw otherwise.
     */
    class ViewHolder : BaseTrickViewBinder.ViewHolder {

        var flItemTutorTrickImageLayout: FrameLayout
        var ivItemTutorTrickImageTag: ImageView
        var btItemTrickLeftAction: Button
        var btItemTrickRightAction: Button
        val group: Group
        val itemTutorTrickUploadProgress: CircleProgressView

        constructor(itemView: View) : super(itemView) {
            flItemTutorTrickImageLayout = itemView.findViewById(R.id.fl_item_tutor_trick_image_layout)!!
            ivItemTutorTrickImageTag = itemView.findViewById(R.id.iv_item_tutor_trick_image_tag)!!
            btItemTrickLeftAction = itemView.findViewById(R.id.bt_item_tutor_trick_left_action)!!
            btItemTrickRightAction = itemView.findViewById(R.id.bt_item_tutor_trick_right_action)!!
            // A constraint Group sets the visibility of every view it references, so the binder
            // shows or hides them with one call.
            group = itemView.findViewById(R.id.bt_item_tutor_trick_action_group)!!
            itemTutorTrickUploadProgress = itemView.findViewById(R.id.progress_item_tutor_trick_upload_progress)!!
        }

    }

}
