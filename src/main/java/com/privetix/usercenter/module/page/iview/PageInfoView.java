/*
 * Contract for a view that displays a page's content as a multitype Items list.
 */
package com.privetix.usercenter.module.page.iview;

import com.privetix.base.view.activity.ViewMarker;

import me.drakeet.multitype.Items;

public interface PageInfoView extends ViewMarker {

    void showPageInfo(Items items);
}
