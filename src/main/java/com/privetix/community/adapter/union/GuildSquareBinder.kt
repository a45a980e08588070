/*
 * Fills a guild row from its entity: the name and introduction go straight into text views, and
 * the logo is handed to the shared image loader from SkeletonLocator.
 */
package com.privetix.community.adapter.union

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.community.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildSquareEntity
import me.drakeet.multitype.ItemViewBinder

/** A guild of the guild square: logo, name and introduction. */
class GuildSquareBinder : ItemViewBinder<GuildSquareEntity, GuildSquareBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.community_item_guild_square, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: GuildSquareEntity) {
        holder.name.text = item.guildName
        holder.intro.text = item.intro
        // The loader gets the target view on every bind, so a recycled row is pointed at the new
        // item's logo.
        SkeletonLocator.getImageLoader().displayImage(item.logo, holder.logo)
    }

    /**
     * All three views are looked up once per holder, and creation fails if the layout lacks one of
     * the ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: ImageView = itemView.findViewById<ImageView>(R.id.iv_guild_logo)!!
        val name: TextView = itemView.findViewById<TextView>(R.id.tv_guild_name)!!
        val intro: TextView = itemView.findViewById<TextView>(R.id.tv_guild_intro)!!
    }
}
