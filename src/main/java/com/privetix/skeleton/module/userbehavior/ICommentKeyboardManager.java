/*
 * Contract for a comment input bar. Two send methods report through a CommentListener. One reply
 * query reports through a ResultCallback and hands back a TaskAction. The remaining methods
 * control the field's showing, hiding, text and hint, and onDestroy ends the manager.
 */
package com.privetix.skeleton.module.userbehavior;

import com.privetix.skeleton.module.callback.ResultCallback;
import com.privetix.skeleton.module.callback.TaskAction;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;

/**
 * 评论输入框：评论、回复、显示与隐藏
 */
public interface ICommentKeyboardManager {
    void addComment(String did, String blogBid, CommentListener callback);

    /**
     * Unlike addComment, it also takes the commentId being answered and a second bid besides
     * blogBid.
     */
    void replyComment(String did, String commentId, String blogBid, String bid, CommentListener callback);

    /**
     * The returned action cancels the query.
     */
    TaskAction getCommentAllReply(String did, String commentId, ResultCallback<DynamicCommentItemEntity> callBack);

    void setKeyBordShowListener(BehaviorLifecycle listener);

    void showKeyBoard();

    void hideKeyBoard();

    void setEditText(String text);

    void setEditTextHint(String textHint);

    String getEditText();

    void onDestroy();
}
