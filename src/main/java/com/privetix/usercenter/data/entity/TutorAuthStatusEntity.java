/*
 * Plain public fields for the authentication review state, filled by parsing; oldAuthentication
 * keeps the line from before the change.
 */
package com.privetix.usercenter.data.entity;

/**
 * get_tutor_authentication: the tutor's authentication line and its review state (status 0 under
 * review, 1 passed, 2 rejected), with the line before the change.
 */
public class TutorAuthStatusEntity {
    public int status;
    public String authentication;
    public String oldAuthentication;
}
