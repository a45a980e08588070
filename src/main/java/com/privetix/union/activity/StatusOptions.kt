/*
 * Builds the four status labels that serve as tab titles, in the same order as the position
 * fragments.
 */
package com.privetix.union.activity

object StatusOptions : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
       return build()
    }

     private  fun build():ArrayList<String>{
        var mList=ArrayList<String>()
         mList.add("已上线")
         mList.add("未上线")
         mList.add("审核中")
         mList.add("未通过")
         return   mList
     }
}
