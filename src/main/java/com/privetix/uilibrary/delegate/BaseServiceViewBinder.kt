/*
 * Base for service-row binders: creation and binding pass straight to the subclass, which inflates
 * a layout holding the four views ViewHolder looks up, then fills them with bindService and wires
 * taps with bindServiceItem. The two helpers are separate, so a subclass may use either one alone.
 * Each bind resets the whole row, including the tag list and the click listener, so recycled rows
 * carry nothing over.
 */
package com.privetix.uilibrary.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.manager.FlowLayoutManager
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R
import com.privetix.uilibrary.view.taglist.ItemTagAdapter
import me.drakeet.multitype.ItemViewBinder

/**
 * A service row. Subclasses inflate their own row, which holds the shared views of [ViewHolder],
 * and bind it in onChildBindViewHolder, using bindService and bindServiceItem for the shared part.
 */
abstract class BaseServiceViewBinder : ItemViewBinder<ServiceItem, BaseServiceViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return onChildCreateViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ServiceItem) {
        onChildBindViewHolder(holder, item)
    }

    abstract fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder

    abstract fun onChildBindViewHolder(holder: ViewHolder, serviceItem: ServiceItem)

    /**
     * Shows the service's name, price, cover and tags.
     */
    fun bindService(holder: ViewHolder, service: ServiceEntity, tagList: List<TagEntity>) {
        holder.setServiceName(service.serviceName)
        holder.setPriceAndType(service.priceFormat, service.serviceType)
        holder.setCoverUrl(service.coverUrl)
        holder.setTagList(tagList)
    }

    /**
     * A tap on the row opens the service's detail page.
     */
    fun bindServiceItem(holder: ViewHolder, service: ServiceEntity) {
        holder.itemView.setOnClickListener {
            // The listener closes over the service of this bind, so a recycled row opens the
            // detail page of the item it now shows; the context comes from the row view.
            SkeletonLocator.getRecordModule().getFindService().openServiceDetail(holder.itemView.context, service.serviceId)
        }
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder; !! throws if the subclass's layout lacks any of the four ids.
         */
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_ui_item_service_cover)!!
        private val tvName: TextView = itemView.findViewById(R.id.tv_ui_item_service_name)!!
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_ui_item_service_price)!!
        private val rvTags: RecyclerView = itemView.findViewById(R.id.rv_ui_item_service_tags)!!

        fun setServiceName(name: String?) {
            tvName.text = name
        }

        /**
         * Type 1 is a starting price, e.g. "￥50起"; any other type a price per session, "￥50/次".
         */
        fun setPriceAndType(priceFormat: String?, serviceType: Int) {
            // The price text is shown as given, without formatting; only the type picks the
            // suffix, so type 2 with "80" gives "￥80/次".
            tvPrice.text = if (serviceType == 1) "￥${priceFormat}起" else "￥${priceFormat}/次"
        }

        fun setCoverUrl(coverUrl: String?) {
            // Options come from ImageRequestFactory.forAllStates with its default image, and the
            // image loader from SkeletonLocator fills ivCover.
            SkeletonLocator.getImageLoader().displayImageWithOptions(coverUrl, ivCover,
                ImageRequestFactory.forAllStates(ImageRequestFactory.defaultImage))
        }

        fun setTagList(tagList: List<TagEntity>) {
            // A new FlowLayoutManager and ItemTagAdapter are set on every call, so a recycled row
            // never keeps the earlier item's tags.
            rvTags.layoutManager = FlowLayoutManager()
            rvTags.adapter = ItemTagAdapter(itemView.context, tagList)
        }
    }
}
