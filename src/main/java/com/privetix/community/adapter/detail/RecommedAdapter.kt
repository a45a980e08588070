/*
 * Binds each recommended service to a row, filling its title from serviceName and its cover from
 * coverUrl with rounded corners via ImageRequestFactory.forResourceRounded(6). Tapping a row opens
 * that service by its serviceId through the web view module's page manager.
 */
package com.privetix.community.adapter.detail

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.community.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory

class RecommedAdapter(context: Context, list: MutableList<ServiceEntity>) : CommonAdapter<ServiceEntity>(context, R.layout.dynamic_item_recommend, list ) {


    override fun convert(holder: ViewHolder?, entity: ServiceEntity?, position: Int) {
        var imageView:ImageView? =holder?.getView(R.id.iv_cover)
        var textTitle:TextView? = holder?.getView(R.id.tv_title)
        textTitle?.text = entity?.serviceName
        SkeletonLocator.getImageLoader().displayImageWithOptions(entity?.coverUrl, imageView, ImageRequestFactory.forResourceRounded(6))

        // Each bind replaces the row's click listener, so a recycled row view opens the service it
        // currently shows.
        holder?.itemView?.setOnClickListener{
            SkeletonLocator.getWebViewModule().pageManager().openService(mContext,entity?.serviceId)
        }

    }
}
