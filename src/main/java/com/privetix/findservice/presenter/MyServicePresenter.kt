/*
 * Runs the "my services" screen. Each method pushes fixed data into the attached view: the status
 * filter options, the title text, or a new create-image fragment when add is clicked. Nothing is
 * kept between calls.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.interfaces.IMineTrickOrServiceView
import com.privetix.findservice.interfaces.IMyTrickOrServicePresenter
import com.privetix.findservice.view.createimage.CreateImageTrickFragment
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity

class MyServicePresenter : AbsPresenter<IMineTrickOrServiceView>(), IMyTrickOrServicePresenter {
    override fun setStatusFilterData() {
        // Entries are added in display order, which is not id order: -2, 1, 2, 0, 3. Only the -2
        // entry is built with a third argument, true.
        var list = ArrayList<FilterStatusEntity>()
        list.add(FilterStatusEntity(-2, "全部", true))
        list.add(FilterStatusEntity(1, "已上架"))
        list.add(FilterStatusEntity(2, "不通过"))
        list.add(FilterStatusEntity(0, "审核中"))
        list.add(FilterStatusEntity(3, "已下架"))
        view.setStatusFilterData(list)
    }

    override fun getTitle() {
        view.setTitle("我的服务")
    }

    override fun setFragment() {
        view.setFragment()
    }

    override fun clickAdd() {
        view.addFragment(CreateImageTrickFragment.instance(0, "", null))
    }
}
