/*
 * Turns the member-list reply into MemberGroup rows with each member's initial filled in, and
 * loads it for the members screen. parseMemberGroups and firstSpellOf are also used by the notice
 * editor and the receiver presenter.
 */
package com.privetix.union.view.presenter

import com.welretra.tools.gson.api.TypeToken
import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildGroupEntity
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.GroupItem
import com.privetix.union.view.entity.Member
import com.privetix.union.view.entity.MemberGroup
import com.privetix.union.view.iview.IUnionMemberView
import com.welretra.tools.pinyin.PinyinHelper
import io.reactivex.rxkotlin.subscribeBy

/** One group of api/guild/get_guild_member_list as the server sends it. */
class MemberGroupData(val group: GuildGroupEntity?, val members: List<Member>?)

/**
 * The A-Z initial of a name ("#" when it has none), for the member and receiver lists.
 */
fun firstSpellOf(name: String?): String {
    /**
     * Takes the first character of the initials of the name and uppercases it. A null name counts
     * as empty, and an empty result returns "#" early. E.g. initials starting with "z" give "Z",
     * while a leading digit gives "#".
     */
    val initial = PinyinHelper.toInitials(name ?: "").firstOrNull()?.toUpperCase() ?: return "#"
    return if (initial in 'A'..'Z') initial.toString() else "#"
}

/**
 * The guild's members in their groups, each member with the initial of its nickname.
 */
fun parseMemberGroups(json: String?): List<MemberGroup> {
    val groups: List<MemberGroupData> = SkeletonLocator.getGson().fromJsonGeneric<List<MemberGroupData>>(json ?: "[]",
            object : TypeToken<List<MemberGroupData>> {}) ?: emptyList()
    // Every group is kept even when it has no members; a null member list becomes empty, so the
    // header count reads 0.
    return groups.map { data ->
        val members = data.members ?: emptyList()
        // Members are changed in place, so none keeps the firstSpell value left by parsing.
        members.forEach { it.firstSpell = firstSpellOf(it.user?.nickname) }
        MemberGroup(GroupItem(data.group, false), members)
    }
}

class UnionMembersPresenter : AbsPresenter<IUnionMemberView>() {

    fun loadMembers(guildId: String) {
        // A transport error reports the text ResponseParser extracts, or an empty string. A code
        // other than 0 reports the server message, or an empty string.
        val disposable = UnionBusiness.instance.loadMemberList(guildId)?.subscribeBy(onError = {
            mView.loadDataFail(ResponseParser.parseError(it) ?: "")
        }, onNext = {
            if (it.code == 0) {
                mView.loadDataSuc(parseMemberGroups(it.data))
            } else {
                mView.loadDataFail(it.message ?: "")
            }
        })
        addDisposable(DisposableHandle(disposable))
    }
}
