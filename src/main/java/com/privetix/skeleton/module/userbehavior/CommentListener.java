/*
 * Receives the result of posting a comment: the added comment entity, or an error code and
 * message.
 */
package com.privetix.skeleton.module.userbehavior;

import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;

public interface CommentListener {
    /**
     * 评论成功
     */
    void onCommentAdded(DynamicCommentItemEntity hash);

    /**
     * 评论失败的返回码和提示语
     */
    void onCommentError(int code, String message);
}
