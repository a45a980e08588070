package com.privetix.im.data.entity;

/**
 * Guild chat rules for the two sides of a chat, from api/guild/guild_im_crtl_detail.
 */
public class GuildChatRestrictEntity {
    public GuildDetail guildDetail;

    public static class GuildDetail {
        public Side loginUser;
        public Side targetUser;
    }

    public static class Side {
        public Guild guild;
        public GuildMember guildMember;
        public int allowResumeChat;
    }

    public static class Guild {
        public String guildId;
    }

    public static class GuildMember {
        public int role;
    }
}
