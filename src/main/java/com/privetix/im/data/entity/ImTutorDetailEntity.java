package com.privetix.im.data.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

import java.util.List;

/**
 * The chat header's peer card from api/im/get_user_info: the user, the tutor part (null when the
 * peer is no tutor), the tutor's figures and tags.
 */
public class ImTutorDetailEntity {
    public UserEntity user;
    public TutorEntity tutor;
    public TutorStatisticData tutorStatisticData;
    public List<String> tags;

    public static class UserEntity extends BaseUserInfo {
    }

    public static class TutorEntity {
        public String intro;
        public String authentication;
        public TypeFormat tutorTypeFormat;
    }

    /** The tutor type's badge image. */
    public static class TypeFormat {
        public String x2;
    }

    public static class TutorStatisticData {
        public int fixtureNum;
        public int favorableRate;
        public String favorableRateFormat;
        public int evaluateNum;
    }
}
