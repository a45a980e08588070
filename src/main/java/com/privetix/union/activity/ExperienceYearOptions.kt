/*
 * Each call returns a new list of ten experience labels, 0年 through 9年, one per whole year.
 */
package com.privetix.union.activity

object ExperienceYearOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         for (i  in 0..9){
             mList.add( i.toString()+"年")
         }
         return   mList
     }
}
