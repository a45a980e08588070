/*
 * Zero-argument function object that returns a new CreateImageTrickPresenter on every call.
 */
package com.privetix.findservice.view.createimage

import com.privetix.findservice.presenter.CreateImageTrickPresenter

object CreateImagePresenterFactory : () -> CreateImageTrickPresenter{
    override fun invoke(): CreateImageTrickPresenter {
        return CreateImageTrickPresenter()
    }
}
