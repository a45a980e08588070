/*
 * Invoking the object returns a new list of fifty salary labels, 2k through 51k, one per step.
 */
package com.privetix.union.activity

object SalaryKOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         for (i  in 2..51){
             mList.add( i.toString()+"k")
         }
         return   mList
     }
}
