/*
 * Public mutable fields read directly by the tutor row binder, which shows orderNum as a count.
 */
package com.privetix.im.view.entity;

/**
 * One row of "my tutors" (api/im/contact_tutor_list).
 */
public class ImTutorEntityParse {
    public String bid;
    public String nickname;
    public String portrait;
    public int orderNum;
}
