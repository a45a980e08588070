/*
 * Calling the object returns a new two-entry list, 线上 then 线下, built fresh each time.
 */
package com.privetix.union.activity

object OnlineTypeOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         mList.add("线上")
         mList.add("线下")
         return   mList
     }
}
