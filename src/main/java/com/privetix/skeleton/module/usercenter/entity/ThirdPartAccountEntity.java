/*
 * Plain public fields for one row: the platform's logo, the user's name there and the fan total.
 */
package com.privetix.skeleton.module.usercenter.entity;

/** One of the user's accounts on a third-party platform (third_platform_account list). */
public class ThirdPartAccountEntity {
    public String platformLogo;
    public String userName;
    public int fansTotalNum;
}
