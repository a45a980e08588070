package com.privetix.usercenter.module.page.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.usercenter.module.page.iview.PageInfoView

/**
 * Presenter of the personal page's main tab; its content arrives from the page's own presenter.
 */
class PagePresenter : AbsPresenter<PageInfoView>()
