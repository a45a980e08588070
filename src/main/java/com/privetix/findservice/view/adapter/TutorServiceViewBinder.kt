/*
 * Binds one ServiceItem into the tutor service row and chooses which copy of the service to show:
 * the live one, the copy under audit, or a pending edit. The base binder first fills the row from
 * the live service. Audit or edit data may then overwrite it. A status code derived from the whole
 * item decides the tag image, which data wins, the two button labels and what each click does.
 * Button taps go through handleLeftAction and handleRightAction to the listener set by
 * setOnServiceActionListener, and do nothing while no listener is set.
 */
package com.privetix.findservice.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.OnServiceActionClickListener
import com.privetix.findservice.display.getActionByServiceCode
import com.privetix.findservice.display.getCoverServiceStatus
import com.privetix.findservice.display.getServiceTagRes
import com.privetix.findservice.display.isServiceInReview
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.uilibrary.delegate.BaseServiceViewBinder

class TutorServiceViewBinder : BaseServiceViewBinder() {
    /**
     * One listener is shared by every row this binder binds; while it is null, both helper methods
     * return at once.
     */
    private var listener: OnServiceActionClickListener? = null

    fun setOnServiceActionListener(listener: OnServiceActionClickListener) {
        this.listener = listener
    }

    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.find_service_item_tutor_service, parent, false)
        return ViewHolder(view)
    }

    override fun onChildBindViewHolder(holder: BaseServiceViewBinder.ViewHolder, serviceItem: ServiceItem) {
        val service = serviceItem.service
        val tagList = serviceItem.tagList
        // Fills name, price, cover and tags from the live service, using an empty list when
        // tagList is null; the branches below may overwrite these fields.
        super.bindService(holder, service, tagList ?: ArrayList<TagEntity>())

        // The cast holds only for holders made by onChildCreateViewHolder, which is where the
        // extra tag and button views come from.
        val viewHolder = holder as ViewHolder

        val status = service.status
        // coverStatus drives everything below, including the click lambdas, which capture it at
        // bind time; the raw status is used only for the review check.
        val coverStatus = getCoverServiceStatus(serviceItem)


        // A null resource clears the image, so a recycled row never keeps the previous item's tag.
        if (getServiceTagRes(coverStatus) != null) {
            viewHolder.ivUiItemServiceStatusTag.setImageResource(getServiceTagRes(coverStatus)!!)
        } else {
            viewHolder.ivUiItemServiceStatusTag.setImageDrawable(null)
        }

        val serviceAudit = serviceItem.serviceAudit
        // Audit data wins over edit data; if the service is in review but serviceAudit is null,
        // control falls through to the edit-status check.
        if (isServiceInReview(status) && serviceAudit != null) {
            holder.setServiceName(serviceAudit.serviceName?:"")
            holder.setPriceAndType(serviceAudit.priceFormat, serviceAudit.serviceType)
            holder.setCoverUrl(serviceAudit.coverUrl?:"")
            holder.setTagList(serviceItem.tagAuditList?: ArrayList())
        } else if (coverStatus == ServiceStatus.EDIT_PUBLISHING.code
            || coverStatus == ServiceStatus.EDIT_PUBLISH_FAIL.code
                || coverStatus == ServiceStatus.SECOND_REVIEWING.code) {
            // The !! throws NullPointerException if one of these three statuses comes without an
            // editService.
            val editService = serviceItem.editService!!

            holder.setServiceName(editService.serviceName)
            holder.setPriceAndType(editService.priceFormat.toString(), editService.serviceType)
            holder.setCoverUrl(editService.coverUrl)
            val editTagList = serviceItem.editTagList
            holder.setTagList(editTagList?:ArrayList())
        }

        val actionText = getActionByServiceCode(coverStatus)
        // actionText must contain a comma, or get(1) throws IndexOutOfBoundsException; for example
        // ",Edit" gives an empty left label (button hidden) and a right label "Edit".
        val leftAction = actionText.split(",").get(0)
        val rightAction = actionText.split(",").get(1)

        // Visibility is set in both branches because holders are recycled and may still carry the
        // last row's state.
        if (TextUtils.isEmpty(leftAction)) {
            viewHolder.btUiItemServiceLeftAction.visibility = View.GONE
        } else {
            viewHolder.btUiItemServiceLeftAction.visibility = View.VISIBLE

            viewHolder.btUiItemServiceLeftAction.text = leftAction
            // The adapter position is read when the click happens, not at bind time, so it
            // reflects moves made since binding.
            viewHolder.btUiItemServiceLeftAction.setOnClickListener { v ->
                handleLeftAction(listener, coverStatus, serviceItem, holder.getAdapterPosition())
            }
        }
        if (TextUtils.isEmpty(rightAction)) {
            viewHolder.btUiItemServiceRightAction.visibility = View.GONE
        } else {
            viewHolder.btUiItemServiceRightAction.visibility = View.VISIBLE
            viewHolder.btUiItemServiceRightAction.text = rightAction
            viewHolder.btUiItemServiceRightAction.setOnClickListener { v ->
                handleRightAction(listener, coverStatus, serviceItem, holder.getAdapterPosition())
            }
        }

        // NORMAL opens the detail screen, the four publishing or publish-fail statuses do nothing,
        // and any other status opens the edit screen.
        holder.itemView.setOnClickListener { v ->
            when(coverStatus){
                ServiceStatus.NORMAL.code ->SkeletonLocator.getRecordModule().getFindService()
                        .openServiceDetail(holder.itemView.context, service.serviceId)
                ServiceStatus.CREATE_PUBLISHING.code -> {

                }
                ServiceStatus.EDIT_PUBLISHING.code -> {

                }
                ServiceStatus.CREATE_PUBLISH_FAIL.code -> {

                }
                ServiceStatus.EDIT_PUBLISH_FAIL.code -> {

                }
                else->SkeletonLocator.getRecordModule().getFindService()
                        .openServiceEdit(holder.itemView.context, service.serviceId)
            }
        }
    }

    /**
     * Publish-fail statuses republish using taskId, or an empty string when it is null; the listed
     * settled and rejected statuses pass the whole item to onLeftAction; any other status does
     * nothing.
     */
    private fun handleLeftAction(clickListener: OnServiceActionClickListener?, status: Int, item: ServiceItem, position: Int) {
        if (clickListener == null) {
            return
        }
        if (status == ServiceStatus.CREATE_PUBLISH_FAIL.code) {
            clickListener.onRepublishCreate(item.service, item.taskId?:"", position)
        } else if (status == ServiceStatus.EDIT_PUBLISH_FAIL.code) {
            clickListener.onRepublishEdit(item.service, item.taskId?:"", position)
        } else if (status == ServiceStatus.NORMAL.code
                || status == ServiceStatus.REMOVED.code
                || status == ServiceStatus.FROZEN.code
                || status == ServiceStatus.CREATE_REJECT.code
                || status == ServiceStatus.EDIT_REJECT.code
                || status == ServiceStatus.REMOVED.code) {
            clickListener.onLeftAction(item, position)
        }
    }

    /**
     * Maps each status to one listener callback and ignores any status it does not name;
     * EDIT_PUBLISH_FAIL also needs editService, and the !! throws if it is null.
     */
    private fun handleRightAction(clickListener: OnServiceActionClickListener?, status: Int, item: ServiceItem, position: Int) {
        if (clickListener == null) {
            return
        }
        if (status == ServiceStatus.NORMAL.code) {
            clickListener.onServiceNormalAction(item.service, position)
        } else if (status == ServiceStatus.REMOVED.code) {
            clickListener.onServiceRemovedAction(item.service, position)
        } else if (status == ServiceStatus.CREATE_PUBLISH_FAIL.code) {
            clickListener.onRecreateService(item.taskId?:"", item.service, item.tagList?: ArrayList(), position)
        } else if (status == ServiceStatus.EDIT_PUBLISH_FAIL.code) {
            clickListener.onReEditService(item.taskId?:"", item.service, item.tagList?: ArrayList(), item.editService!!, item.editTagList?: ArrayList(), position)
        } else if (status == ServiceStatus.CREATE_REJECT.code) {
            clickListener.onCreateRejectAction(item.service, position)
        } else if (status == ServiceStatus.EDIT_REJECT.code) {
            clickListener.onEditRejectAction(item.service, position)
        }
    }

    /**
     * Each view is looked up once per holder; the !! makes holder creation fail at once if the
     * layout lacks one of these ids.
     */
    class ViewHolder(itemView: View) : BaseServiceViewBinder.ViewHolder(itemView) {
        val ivUiItemServiceStatusTag = itemView.findViewById<ImageView>(R.id.iv_ui_item_service_status_tag)!!
        val btUiItemServiceLeftAction = itemView.findViewById<Button>(R.id.bt_ui_item_service_left_action)!!
        val btUiItemServiceRightAction = itemView.findViewById<Button>(R.id.bt_ui_item_service_right_action)!!
    }

}
