/*
 * Each call builds a new list of the three pay-type labels, always in the order shown below.
 */
package com.privetix.union.activity

object PayTypeOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         mList.add("保底制+提成")
         mList.add("底薪制+提成")
         mList.add("面议")
         return   mList
     }
}
