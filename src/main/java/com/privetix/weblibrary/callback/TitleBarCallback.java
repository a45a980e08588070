package com.privetix.weblibrary.callback;

/**
 * title bar callback
 */

public interface TitleBarCallback {

    /**
     * 设置左侧图标
     *
     * @param iconUrl
     */
    void setHeadLeftBtn(String iconUrl);

    /**
     * 设置右侧图标
     *
     * @param iconUrl
     */
    void setHeadRightBtn(String iconUrl);

    /**
     * 设置app标题
     *
     * @param title
     */
    void setAppTitle(String title);

    /**
     * 设置double标题
     *
     * @param title
     */
    void setDoubleTitle(String title);


}
