/*
 * Title and subtitle pair; H5ActionBarView.setTitle shows both of them.
 */
package com.privetix.weblibrary.entity;

public class H5TitleBean {

    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subtitle;

}
