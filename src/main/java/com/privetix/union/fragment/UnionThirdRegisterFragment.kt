package com.privetix.union.fragment

import android.text.Editable
import android.widget.EditText
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.union.R
import me.drakeet.multitype.MultiTypeAdapter

class UnionThirdRegisterFragment {

    private val mAdapter by lazy { MultiTypeAdapter() }

    private val mDatas by lazy { ArrayList<TagEntity>() }

    /*region 视图相关*/

    private inner class AnchorInfoWatcher : TextChangedWatcher() {

        /**
         * Overwrites famousAnchorInfo with the whole edt_host text after every edit, so an emptied
         * field stores an empty string, never null.
         */
        override fun afterTextChanged(s: Editable?) {
            registerEntity.famousAnchorInfo = rootView.findViewById<EditText>(R.id.edt_host).text.toString()
        }
    }

    private inner class HonorInfoWatcher : TextChangedWatcher() {

        /**
         * Same pattern as above, copying edt_royal into honorInfo.
         */
        override fun afterTextChanged(s: Editable?) {
            registerEntity.honorInfo = rootView.findViewById<EditText>(R.id.edt_royal).text.toString()
        }
    }

    /*endregion*/
}
