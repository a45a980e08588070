/*
 * Binds a GuildEntity to a row showing a rounded logo, the guild name and an optional manager tag.
 * The tag appears only when leaderBid equals targetBid. Otherwise the tag is cleared and hidden,
 * so a recycled row shows no stale tag. Tapping the row opens the union members route with the
 * guild id, or shows a toast when status is -1.
 */
package com.privetix.usercenter.module.page.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.union.entity.GuildEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.usercenter.R
import me.drakeet.multitype.ItemViewBinder

class GuildViewBinder : ItemViewBinder<GuildEntity, GuildViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.uc_item_guild, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, guild: GuildEntity) {
        // The logo is loaded through the shared image loader with rounded-corner options of 3.
        SkeletonLocator.getImageLoader().displayImageWithOptions(guild.logoPic, holder.ivItemGuildLogo, ImageRequestFactory.forResourceRounded(3))
        holder.tvItemGuildName.text = guild.guildName
        // TextUtils.equals treats two nulls as equal, so a guild with neither id set also shows
        // the manager tag.
        if (TextUtils.equals(guild.leaderBid, guild.targetBid)) {
            val span = SpannableStringBuilder()
            val whiteSpan = SpannableString("|")
            // Only the "|" separator gets the light grey color; the spaces and the label around it
            // keep the TextView's own color.
            whiteSpan.setSpan(ForegroundColorSpan(Color.parseColor("#EFEFEF")), 0, whiteSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.append(" ")
                    .append(whiteSpan)
                    .append(" 管理员")
            holder.tvItemGuildManager.text = span
            holder.tvItemGuildManager.visibility = View.VISIBLE
        } else {
            holder.tvItemGuildManager.text = ""
            holder.tvItemGuildManager.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            if (guild.status == -1) {
                SkeletonLocator.getLiveModule().getToaster().showToast("公会已关闭")
            } else {
                // guildId is passed as a string extra, so an id of 42 becomes "42".
                SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_MEMBERS).withString("guildId", guild.guildId.toString()).navigate(holder.itemView.context)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItemGuildLogo: ImageView = itemView.findViewById<ImageView>(R.id.iv_item_guild_logo)!!
        val tvItemGuildName: TextView = itemView.findViewById<TextView>(R.id.tv_item_guild_name)!!
        val tvItemGuildManager: TextView = itemView.findViewById<TextView>(R.id.tv_item_guild_manager)!!
    }
}
