/*
 * Invoking the object returns a new list of fifty labels, 1k through 50k, built fresh on each
 * call.
 */
package com.privetix.union.activity

object SalaryRangeOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         for (i  in 1..50){
             mList.add( i.toString()+"k")
         }
         return   mList
     }
}
