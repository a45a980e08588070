/*
 * Plain public fields for the intro review state, using the same status numbers as the
 * authentication entity.
 */
package com.privetix.usercenter.data.entity;

/**
 * get_tutor_intro: the tutor intro and its review state (status 0 under review, 1 passed,
 * 2 rejected), with the intro before the change.
 */
public class TutorIntroStatusEntity {
    public int status;
    public String intro;
    public String oldIntro;
}
