package com.privetix.usercenter.data.entity;

/**
 * A tutor text and its review state.
 */
public class TutorIntroStatusEntity {
}
