package com.privetix.im.data.entity;

/**
 * A conversation's display data kept beside the talk list: the peer's nickname and avatar.
 */
public class TalkExtraEntity {
    private String targetId;
    private String nickname;
    private String imgUrl;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
