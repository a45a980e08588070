package com.privetix.im.data.entity;

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

/**
 * One row of the interactive feeds (comments and likes, api/im/get_im_local_msg_list): who acted,
 * whom a reply went to, the comment and the dynamic it is about. id is the paging offset.
 */
public class InteractiveEntity {
    public String id;
    public long time;
    public BaseUserInfo user;
    public BaseUserInfo toUser;
    public CommentInfo comment;
    public DynamicEntity dynamic;
}
