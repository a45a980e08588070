/*
 * Builds the image list adapter for ComplaintActivity. It starts with one empty entry, and one
 * delegate handles removing or replacing a picked image. Another delegate opens the album to add
 * one.
 */
package com.privetix.order.view.activity

import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.order.view.adapter.AddImgItem
import com.privetix.order.view.adapter.ImgSelectItem
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity

internal class PictureAdapterFactory(val activity: ComplaintActivity) : () -> BaseRecyclerAdapter<LocalMediaEntity> {

    override fun invoke(): BaseRecyclerAdapter<LocalMediaEntity> = createAdapter()

    fun createAdapter(): BaseRecyclerAdapter<LocalMediaEntity> {
        // Seeds the list with one empty-path entry, so there is a slot before any picture is
        // picked.
        val adapter = BaseRecyclerAdapter<LocalMediaEntity>(activity, mutableListOf(LocalMediaEntity("", 0, 0, "")))
        adapter.addItemViewDelegate(ImgSelectItem({
            // Removing the item in the last slot puts an empty placeholder back in its place
            if (it == ComplaintActivity.getImageCount(activity) - 1) {
                adapter.data.removeAt(it)
                adapter.data.add(ComplaintActivity.getImageCount(activity) - 1, LocalMediaEntity("", 0, 0, ""))
            } else {
                adapter.data.removeAt(it)
            }
            // Full refresh, because a removal shifts the positions of every later item.
            adapter.notifyDataSetChanged()
        }, {
            // Stores the tapped position in the activity before the album opens.
            ComplaintActivity.setImageIndex(activity, it)
            SkeletonLocator.getMediaModule().mediaCore.openAlbum(activity)
        }))
        adapter.addItemViewDelegate(AddImgItem {
            // Opens the album only while the list holds at most three entries, empty slot
            // included; with four entries the tap does nothing.
            if (adapter.data.size <= 3) {
                SkeletonLocator.getMediaModule().mediaCore.openAlbum(activity)
            }
        })
        return adapter
    }

}
