/*
 * Sends comment requests for a dynamic post and turns the server's replies into listener calls.
 * addComment and replyComment first require a logged-in user; otherwise they open the login screen
 * and return null. When the user is logged in, they hand a ResponseCallback to postAddComment or
 * postReply, which build the form parameters, POST them, parse the body as JSON and deliver it on
 * the main thread. fetchCommentInfo instead issues a GET and parses the body into a
 * DynamicCommentItemEntity through ResponseParser. Each request method returns the
 * CallbackObserver it subscribed, typed as TaskAction.
 */
package com.privetix.userbehavior.comment;

import android.content.Context;

import com.privetix.base.network.CallbackObserver;
import com.privetix.base.network.HttpRepository;
import com.privetix.base.network.ResponseCallback;
import com.privetix.base.network.ResponseParser;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.callback.ResultCallback;
import com.privetix.skeleton.module.callback.TaskAction;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;
import com.privetix.skeleton.module.userbehavior.CommentListener;
import com.privetix.skeleton.urls.HostConfig;
import com.welretra.network.api.Attributes;
import com.welretra.suit.designpattern.request.Response;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class DynamicCommentRepository {

    /**
     * The three endpoint strings are concatenated once, when the class is initialized. They are
     * public and not final, so a later change to HostConfig.newApiHost alone does not alter them,
     * but any code may reassign them.
     */
    public static String commentReplyUrl = HostConfig.newApiHost + "api/comment/comment_reply";
    public static String addCommentUrl = HostConfig.newApiHost + "api/comment/add";
    public static String commentInfoUrl = HostConfig.newApiHost + "api/comment/comment_info";

    /**
     * The one client behind every request; it supplies the parameter container through
     * createParams and performs the get and post calls.
     */
    HttpRepository httpClient;

    public DynamicCommentRepository(HttpRepository httpClient) {
        this.httpClient = httpClient;
    }

    public TaskAction addComment(
            Context context,
            String comment,
            String did,
            String blogBid,
            CommentListener listener) {
        // Without a logged-in user nothing is sent: the login route opens with login_enable_back
        // set to false, and the caller receives null instead of a TaskAction.
        if (!SkeletonLocator.getUserCenter().isLogin()) {
            SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.LOGIN).withBoolean("login_enable_back", false).navigate();
            return null;
        }
        // The bid sent here is the current user's, read from the user center; blogBid and the
        // comment text pass through unchanged.
        return postAddComment(did, SkeletonLocator.getUserCenter().getBid(), comment, blogBid, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result ends the call silently: neither onCommentAdded nor onCommentError
                // fires.
                if (result != null) {
                    // optInt returns 0 when "code" is missing or not numeric, so a body such as
                    // {"msg":"x"} takes the success branch and parses "data" as the new comment.
                    int code = result.optInt("code");
                    String errorMessage = result.optString("msg");
                    if (code == 0) {
                        String data = result.optString("data");
                        DynamicCommentItemEntity dynamicCommentItemEntity = SkeletonLocator.getGson().fromJson(data, DynamicCommentItemEntity.class);
                        if (listener != null) {
                            listener.onCommentAdded(dynamicCommentItemEntity);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCommentError(code, errorMessage);
                        }
                    }
                }
            }

            // Failures of the request stream, including a body that is not JSON, arrive here
            // rather than in onSuccess, and reach the same onCommentError as a non-zero server
            // code.
            @Override
            public void onError(int code, String errorMessage) {
                if (listener != null) {
                    listener.onCommentError(code,errorMessage);
                }
            }
        });
    }

    public TaskAction replyComment(
            Context context,
            String comment,
            String did,
            String commentId,
            String blogBid,
            String repliedBid,
            CommentListener listener) {
        if (!SkeletonLocator.getUserCenter().isLogin()) {
            SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.LOGIN).withBoolean("login_enable_back", false).navigate();
            return null;
        }
        // repliedBid fills the parameter that postReply names bid, so the request's bid field
        // carries the replied-to user rather than the current user, unlike addComment. The
        // response handling below matches addComment's.
        return postReply(did, comment, commentId, blogBid, repliedBid, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    int code = result.optInt("code");
                    String errorMessage = result.optString("msg");
                    if (code == 0) {
                        String data = result.optString("data");
                        DynamicCommentItemEntity dynamicCommentItemEntity = SkeletonLocator.getGson().fromJson(data, DynamicCommentItemEntity.class);
                        if (listener != null) {
                            listener.onCommentAdded(dynamicCommentItemEntity);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCommentError(code, errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (listener != null) {
                    listener.onCommentError(code,errorMessage);
                }
            }
        });
    }

    /**
     * The caller receives the same observer that was subscribed to the request chain, so it holds
     * the object that gets the result.
     */
    private TaskAction postAddComment(String did, String bid, String comment, String blogBid, ResponseCallback<JSONObject> callback) {
        CallbackObserver task = new CallbackObserver(callback);
        Attributes params = httpClient.createParams();
        params.put("did", did);
        params.put("bid",  bid);
        params.put("comment", comment);
        params.put("blogBid", blogBid);
        // The raw body is cast to String and parsed as JSON. A non-JSON body makes the JSONObject
        // constructor throw, and RxJava passes that to task as onError, not onSuccess.
        // The answer arrives on the HTTP client's thread; the listener touches views, so it gets it
        // on the main thread.
        httpClient.post(addCommentUrl, params).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return parse((String) o);
            }

            public JSONObject parse(String content) throws Exception {
                return new JSONObject(content);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(task);
        return task;
    }

    private TaskAction postReply(String did, String comment, String commentId, String blogBid, String bid, ResponseCallback<JSONObject> callback) {
        CallbackObserver task = new CallbackObserver(callback);
        Attributes params = httpClient.createParams();
        params.put("did", did);
        params.put("comment",  comment);
        params.put("commentId", commentId);
        params.put("blogBid", blogBid);
        params.put("bid", bid);
        // Same JSON parsing and main-thread delivery as postAddComment, so reply callbacks also
        // run on the main thread.
        httpClient.post(commentReplyUrl, params).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return parse((String) o);
            }

            public JSONObject parse(String content) throws Exception {
                return new JSONObject(content);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(task);
        return task;
    }

    public TaskAction fetchCommentInfo(
            String did,
            String commentId,
            ResultCallback<DynamicCommentItemEntity> callback) {
        CallbackObserver task = new CallbackObserver(callback);
        Attributes params  = httpClient.createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        // There is no login check in this method; the current user's bid is read at call time and
        // sent as is.
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        // ResponseParser unwraps the body as a Response of DynamicCommentItemEntity. This chain
        // has no observeOn, so the callback runs on whichever thread the get stream emits on.
        httpClient.get(commentInfoUrl, params).map((Function<String, DynamicCommentItemEntity>) s -> {
            DynamicCommentItemEntity result = ResponseParser.parse(s, new TypeToken<Response<DynamicCommentItemEntity>>() {
            });
            return result;
        }).subscribe(task);
        return task;

    }

}
