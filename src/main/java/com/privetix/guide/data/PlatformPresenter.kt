/*
 * Supplies the platform choices, then passes the earlier directions and areas along with the
 * checked platforms once at least one is picked.
 */
package com.privetix.guide.data

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform
import com.privetix.guide.interfaces.IPlatformView

class PlatformPresenter(
        view: IPlatformView) : AbsPresenter<IPlatformView>() {
    init {
        // The calls below read the base class's view field.
        this.view = view
    }

    fun getPlatforms(directions:List<Direction>,areas:List<Area>){
        val list = mutableListOf<Platform>()
        // Inclusive range: 38 platforms with ids 0 to 37, named "Platform 0" to "Platform 37", all
        // unchecked.
        for(i in 0..37){
            list.add(Platform(i,"Platform $i",false))
        }
        view.showData(list)
    }

    fun checkPlatform(directions:List<Direction>,areas:List<Area>,platforms:MutableList<Platform>){
        // An empty selection shows a toast instead of advancing.
        val choose = platforms.filter { it.isCheck }
        if(choose.isEmpty()){
            view.showToast("请至少选择一个平台")
        }else{
            view.gotoNext(directions,areas,choose)
        }
    }
}
