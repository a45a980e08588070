/*
 * Each call returns a new list of eleven labels, 0年 through 10年, since the range includes 10.
 */
package com.privetix.union.activity

object YearOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         for (i  in 0..10){
             mList.add( i.toString()+"年")
         }
         return   mList
     }
}
