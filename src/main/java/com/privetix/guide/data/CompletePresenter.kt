/*
 * Merges the chosen directions, areas and platforms into one titled list for the summary view.
 */
package com.privetix.guide.data

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform
import com.privetix.guide.data.entity.Title
import com.privetix.guide.interfaces.ICompleteView

class CompletePresenter(
        view: ICompleteView) : AbsPresenter<ICompleteView>() {
    init {
        // The calls below read the base class's view field.
        this.view = view
    }


    fun showData(directions:List<Direction>,
                 areas : List<Area>,
                 platform : List<Platform>){
        // Mixes Title headers with entities, so the view tells rows apart by type; e.g. 2
        // directions, 1 area and 3 platforms give 9 entries, and an empty group keeps its header.
        val list = mutableListOf<Any>()
        list.add(Title("发展方向"))
        list.addAll(directions)
        list.add(Title("发展领域"))
        list.addAll(areas)
        list.add(Title("发展平台"))
        list.addAll(platform)
        view.showData(list)
    }

}
