/*
 * Shows a feed item's pictures as equal squares sized from the screen width and the picture count,
 * loads each with rounded corners, marks GIFs and opens the entity's detail or blog page on tap.
 * The entity and page type are given at construction and can be replaced through
 * updateDynamicEntity. Click handlers read those fields at tap time, so a replacement also applies
 * to rows already bound.
 */
package com.privetix.uilibrary.dynamic.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.commonuilibrary.recyclerview.adapter.base.SingleLayoutAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicImageEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R

class DynamicPicAdapter(mPageType: Int, context: Context, srcDynamicEntity: DynamicEntity, list: MutableList<DynamicImageEntity>, private var mPicNumber: Int) :
        SingleLayoutAdapter<DynamicImageEntity>(context, R.layout.dy_item_pic_dynamic, list) {
    /**
     * The setter is private so that only updateDynamicEntity can change this value.
     */
    var mPageType = mPageType
        private set
    var mDynamicEntity : DynamicEntity = srcDynamicEntity
        private set

    override fun convert(holder: ViewHolder?, entity: DynamicImageEntity?, position: Int) {
        val url = entity?.src

        val root = holder?.getView<FrameLayout>(R.id.frame_pic_root)
        val layoutParams = root?.layoutParams as RecyclerView.LayoutParams

        //计算宽高
        var margin = if (mPicNumber == 3) {
            DensityUtils.dpToPx(context, 30f)
        } else {
            DensityUtils.dpToPx(context, 68f)
        }

        val windowManager = SkeletonLocator.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // mPicNumber must be nonzero. Worked example: a 1080px screen, 3 pictures and a density of
        // 3 give a 90px margin, so each cell is (1080 - 90) / 3 = 330px square. Integer division
        // drops any remainder.
        val width = (display.width - margin) / mPicNumber

        layoutParams.width = width
        layoutParams.height = width

        // Assigning the params back is what makes the view lay out again at the new size.
        root.layoutParams = layoutParams

        val imageView = holder?.getView<ImageView>(R.id.image_pic_item)
        // The placeholder clears any picture left over from a recycled row before the new one
        // loads.
        imageView?.setImageResource(R.drawable.shape_ededed)
        val imageGif = holder?.getView<ImageView>(R.id.dy_pic_item_gif_tag)
        //显示GIF标志
        if (entity?.type.equals("3")) {
            imageGif?.visibility = View.VISIBLE
        } else {
            imageGif?.visibility = View.GONE
        }

        SkeletonLocator.getImageLoader().displayImageWithOptions(
                url, imageView,
                ImageRequestFactory.forResourceRounded(6).setAnimated(false)
        )

        imageView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Type 4 is the union picture type in the linkers, and it opens the web blog page
                // from the user's bid and the blog's dataId.
                if (mDynamicEntity.blog.blogType == 4) {
                    SkeletonLocator.getWebViewModule().pageManager().openBlog(holder!!.context, mDynamicEntity.user.bid, mDynamicEntity.blog.dataId.toString())
                } else {
                    // Page type 2 always opens the preview at index 0 with the extra flag; other
                    // pages open at the tapped picture.
                    if (mPageType == 2) {
                        SkeletonLocator.getMediaModule().getMediaCore().openDynamicDetailWithFlag(context, mDynamicEntity, 0, true)
                    } else {
                        SkeletonLocator.getMediaModule().getMediaCore().openDynamicDetailForResult(context, mDynamicEntity, position)
                    }
                }
            }
        })
    }

    /**
     * Only the entity and page type change here. The picture list passed at construction stays as
     * it is.
     */
    fun updateDynamicEntity(pageType: Int, dynamicEntity: DynamicEntity) {
        mDynamicEntity = dynamicEntity
        mPageType = pageType
    }
}
