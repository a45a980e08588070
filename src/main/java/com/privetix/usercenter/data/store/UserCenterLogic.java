/*
 * Keeps the tutor entity last passed to saveTutor in one shared instance and hands the tutor's own
 * settings requests to the tutor repository. currentTutor and getTutorEntity read the same field.
 */
package com.privetix.usercenter.data.store;

import com.privetix.skeleton.module.findservice.entity.TutorEntity;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.entity.TutorAuthInfo;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.Flowable;

/**
 * The logged-in tutor's data: the tutor entity last loaded, and the tutor's own settings calls.
 */
public class UserCenterLogic implements UserCenterApi {
    public static final UserCenterLogic INSTANCE = new UserCenterLogic();

    /**
     * Null until saveTutor runs, and it is kept only in memory on INSTANCE.
     */
    private TutorEntity tutor;

    private UserCenterLogic() {
    }

    public void saveTutor(TutorEntity entity) {
        tutor = entity;
    }

    public TutorEntity currentTutor() {
        return tutor;
    }

    public TutorEntity getTutorEntity() {
        return tutor;
    }

    /**
     * The repository is looked up again on every call rather than kept in a field.
     */
    private TutorRepository repository() {
        return UserCenterComponents.getComponent().getTutorRepository();
    }

    public Flowable<TutorAuthInfo> getTutorAuthInfo() {
        // Only the data part of the response is passed on; its code and message are dropped.
        return repository().requestTutorAuth().map(response -> response.data);
    }

    public Flowable<Response<String>> changeToAcceptOrder() {
        return repository().requestHeaderOnly();
    }

    public Flowable<Response<String>> changeToRelax() {
        return repository().requestInfoOnly();
    }

    public Flowable<Response<String>> modifyTutorQQ(String qq) {
        return repository().requestSingleAlt(qq);
    }
}
