/*
 * Gson target that MinePresenter.checkGuild fills from the guild check answer and hands to the
 * view's guild entrance; fields missing from the JSON keep their defaults, 0 or null.
 */
package com.privetix.usercenter.tab.entity

/** Answer of guild/check_my_guild: my guild (status -1 closed) and my membership (role 1 member, 2 manager). */
class CheckGuildEntity {
    var guild: Guild? = null
    var guildMember: GuildMember? = null

    class Guild {
        var status: Int = 0
    }

    class GuildMember {
        var role: Int = 0
        var guildId: String? = null
    }
}
