/*
 * Renders a submitted resume as one row of a MultiType list. The holder looks up its five views
 * once. Each bind fills avatar, name, gender background, experience line and intro from the item's
 * resumeContentFormat. It also sets a click handler that opens a resume page through the web-view
 * module, picking the live-resume page when the resume type is 1.
 */
package com.privetix.union.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.union.R
import com.privetix.union.view.entity.GuideResumeSubmitItem
import me.drakeet.multitype.ItemViewBinder

class GuideResumeSubmitItemViewBinder : ItemViewBinder<GuideResumeSubmitItem, GuideResumeSubmitItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.union_item_resume_view_binder,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, guideResumeSubmitItem: GuideResumeSubmitItem) {
        val guildResumeSubmit = guideResumeSubmitItem.guildResumeSubmit
        //用户头像
        val resumePortraPR  = guildResumeSubmit.resumeContentFormat?.portraits
        // With a null or empty portraits value, the loader is still called, with an empty address
        // and the default circle options.
        if(resumePortraPR.isNullOrEmpty()){
            SkeletonLocator.getImageLoader().displayImageWithOptions(
                    "",
                    holder.ivItemResumeUserAvatar,
                    ImageRequestFactory.defaultCircleOptions()
            )
        }else{

            //用户头像，展示规则 优先展示后台返回的160*160 ，没有展示当前图片

            val portrait160 = try { SkeletonLocator.getGson().fromJson(guildResumeSubmit.resumeContentFormat?.portraits, PortraitsEntity::class.java) } catch (e: Exception) { null }
            // portraits may hold JSON for a PortraitsEntity, and a parse failure yields null. A
            // non-empty normal_160 wins; otherwise the raw portraits string itself is used as the
            // image address, which also happens when the JSON parses but has no normal_160.
            if(portrait160 != null && !portrait160.normal_160.isNullOrEmpty()){
                SkeletonLocator.getImageLoader().displayImageWithOptions(
                        portrait160.normal_160,
                        holder.ivItemResumeUserAvatar,
                        ImageRequestFactory.defaultCircleOptions()
                )
            }else  if(guildResumeSubmit.resumeContentFormat?.portraits != null){
                SkeletonLocator.getImageLoader().displayImageWithOptions(
                        guildResumeSubmit.resumeContentFormat?.portraits?:"",
                        holder.ivItemResumeUserAvatar,
                        ImageRequestFactory.defaultCircleOptions()
                )
            }
        }

        //昵称
        holder.tvItemResumeName.text = guildResumeSubmit.resumeContentFormat?.nickname
        //性别
        val gender: Int? = guildResumeSubmit.resumeContentFormat?.gender
        // Only gender 1 picks the boy background; any other value, including null, picks the girl
        // one.
        holder.rlItemResume.setBackgroundResource(if (gender != null && gender == 1) R.drawable.union_ic_resume_boy else R.drawable.union_ic_resume_girl)
        //成员简历
        if(guildResumeSubmit.resumeContentFormat?.type == 1){
            // Only type 1 gets an experience line. liveType 1 reads as 游戏 and anything else as 娱乐,
            // so liveType 1 with liveAge 3 gives 游戏直播 / 3经验.
            val liveType = if (guildResumeSubmit.resumeContentFormat != null && guildResumeSubmit.resumeContentFormat?.liveType == 1) "游戏" else "娱乐"
            val liveAge = guildResumeSubmit.resumeContentFormat?.liveAge
            holder.tvItemResumeExperience.text = liveType + "直播 / " + liveAge + "经验"
        }else{
            // Cleared explicitly so a recycled holder does not keep the previous row's experience
            // text.
            holder.tvItemResumeExperience.text = ""
        }
        holder.tvItemResumeIntro.text = guildResumeSubmit.resumeContentFormat?.intro

        // A new listener is set on each bind, replacing the old one, so a click uses the item
        // bound last.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val id = guildResumeSubmit.id
                val resumeContentFormat = guildResumeSubmit.resumeContentFormat
                val type = resumeContentFormat?.type
                // A null or non-1 type opens the ordinary resume page; either page gets the id in
                // its string form.
                if (type == null || type != 1) {
                    SkeletonLocator.getWebViewModule().pageManager()
                            .openResumePage(holder.itemView.context, id.toString())
                } else {
                    SkeletonLocator.getWebViewModule().pageManager()
                            .openLiveResumePage(holder.itemView.context, id.toString())
                }
            }

        })
    }

    /**
     * Looks up the row's views once, when the holder is created; the layout must contain all five
     * ids, or the non-null assertions throw.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val rlItemResume: RelativeLayout
        val ivItemResumeUserAvatar: ImageView
        val tvItemResumeName: TextView
        val tvItemResumeExperience: TextView
        val tvItemResumeIntro: TextView
        init {
            rlItemResume = itemView.findViewById(R.id.rl_item_resume)!!
            ivItemResumeUserAvatar = itemView.findViewById(R.id.iv_item_resume_user_avatar)!!
            tvItemResumeName = itemView.findViewById(R.id.tv_item_resume_name)!!
            tvItemResumeExperience = itemView.findViewById(R.id.tv_item_resume_experience)!!
            tvItemResumeIntro = itemView.findViewById(R.id.tv_item_resume_intro)!!
        }

    }
}
