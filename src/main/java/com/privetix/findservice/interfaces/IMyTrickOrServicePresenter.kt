/*
 * Every call returns Unit, getTitle included, so results must travel back by another path.
 */
package com.privetix.findservice.interfaces

/**
 * What the "my tricks / my services" screen asks of its presenter.
 */
interface IMyTrickOrServicePresenter {
    fun setStatusFilterData()

    fun getTitle()

    fun setFragment()

    fun clickAdd()
}
