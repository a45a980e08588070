/*
 * Binds each like record to a list row, showing either the liker's avatar, nickname, like time and
 * tutor badge, or a fixed anonymous placeholder. Whether a row is anonymous is decided per row by
 * isAnonymous, from the adapter-level mIsAnonymous flag and mBid. Tapping a row that is not
 * anonymous opens the liker's user badge, except when the liker is the signed-in user.
 */
package com.privetix.community.adapter.detail

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.community.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicLikeEntity
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory

/**
 * mBid and mIsAnonymous are mutable and read on every bind, so changing them affects rows only
 * once those rows are rebound.
 */
class LikeAdapter(context: Context, list:MutableList<DynamicLikeEntity>, var mBid:String, var mIsAnonymous:Boolean) : CommonAdapter<DynamicLikeEntity>(context, R.layout.dynamic_item_like_list, list) {

    override fun convert(holder: ViewHolder?, entity: DynamicLikeEntity?, position: Int) {
        var baseUserInfo = entity?.user!!
        val anonymous = isAnonymous(baseUserInfo)

        // The anonymous branch uses a bundled default icon instead of a loaded portrait and hides
        // both the time and the tutor icon views.
        if (anonymous){
            holder?.setImageResource2(R.id.iv_user_head, R.drawable.base_user_icon)
            holder?.setText(R.id.tv_user_name, "匿名用户")
            holder?.setVisible(R.id.tv_time, false)
            holder?.setVisible(R.id.iv_user_attention, false)
        }else{
            // 用户头像
            val portraits = entity?.user?.portraits?.normal_160
            setUserHead(holder,portraits)
            showTutorIcom(entity,holder)

            holder?.setText(R.id.tv_user_name, entity?.user?.nickname)
            // 点赞时间与认证信息
           var timeAuth  = if (entity?.tutor == null) {
               DateTimeUtils.formatRecentTime(entity.blogLike.createTime)
            }else{
             "" + DateTimeUtils.formatRecentTime(entity?.blogLike?.createTime!!) + " ${entity?.tutor?.authentication}"
            }

            holder?.setText(R.id.tv_time, timeAuth)

        }

        holder?.itemView?.setOnClickListener {
            if (!anonymous){
                // The bid comparison keeps the signed-in user's own row from opening their badge.
                if(SkeletonLocator.getUserCenter().getBid() != entity?.user?.bid)
                    SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(holder.itemView.context, entity?.user?.bid)
            }
        }
    }

     fun setUserHead(holder: ViewHolder?, url: String?) {
      val imageView =   holder?.getView<ImageView>(R.id.iv_user_head)
        SkeletonLocator.getImageLoader().displayImageWithOptions(url,imageView,ImageRequestFactory.defaultOptions())
    }

    /**
     * The icon is shown only when user.isTutor equals 1, loading tutorTypeFormat.x2; any other
     * value hides it with GONE so it takes no space.
     */
    fun showTutorIcom(comment:DynamicLikeEntity?,holder: ViewHolder?){
        val imageView = holder?.getView<ImageView>(com.privetix.uilibrary.R.id.iv_user_attention)

        if (comment != null &&comment.user?.isTutor==1) {
            imageView?.visibility = View.VISIBLE
            SkeletonLocator.getImageLoader()?.displayImage(comment.tutor?.tutorTypeFormat?.x2,imageView)
        } else {
            imageView?.visibility = View.GONE
        }
    }

    /**
     * Anonymity needs both the flag and a bid match: with mIsAnonymous true and mBid "42", a liker
     * with bid "42" is anonymous while one with bid "7" is shown normally.
     */
    fun isAnonymous(user:BaseUserInfo):Boolean{
        return mIsAnonymous && user.bid == mBid
    }
}
