/*
 * Lists the three login channels a user can sign in through.
 */
package com.privetix.basiclibrary.constants;

public enum UCBLoginType {
    WeChat,QQ,Sina,
}
