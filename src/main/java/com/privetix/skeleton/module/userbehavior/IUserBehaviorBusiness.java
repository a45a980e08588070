/*
 * Contract whose methods each start one request and report its result only through the callback
 * passed in. Follow and unfollow name the user by a String bid, while the post actions take int
 * did and bid. Likes reuse IFollowCallback. Collects of posts, tricks and services use
 * ICollectActionCallback, and delete uses IDeleteActionCallback.
 */
package com.privetix.skeleton.module.userbehavior;

/**
 * The user's actions on others and on content: follow, like, collect and delete, each reported to its
 * callback.
 */
public interface IUserBehaviorBusiness {
    void follow(String bid, IFollowCallback callback);

    void unfollow(String bid, IFollowCallback callback);

    /** Likes (up-votes) a post; the callback may be null. */
    void upVote(int did, int bid, IFollowCallback callback);

    void unUpVote(int did, int bid, IFollowCallback callback);

    /**
     * collect and cancelCollect are two methods, while collectTrick and collectService choose the
     * direction through their status argument.
     */
    void collect(int did, int bid, ICollectActionCallback callback);

    void cancelCollect(int did, int bid, ICollectActionCallback callback);

    /**
     * status 1 collects the trick, 0 uncollects it.
     */
    void collectTrick(int moveId, int status, ICollectActionCallback callback);

    /**
     * status 1 collects the service, 0 uncollects it.
     */
    void collectService(int serviceId, int status, ICollectActionCallback callback);

    void delete(int did, int bid, IDeleteActionCallback callback);
}
