/*
 * Handles an incoming link whose query is Base64-encoded JSON, forwards the action it holds, then
 * closes. onCreate decodes the query with baseConvertStr, and only action 0 keeps its URL; every
 * other case becomes action -1 with empty data. handler routes by login state: a logged-in user's
 * action is dispatched on the top activity through handlerMsg, and otherwise a new-task splash
 * screen receives it inside a push_bundle extra.
 */
package com.privetix.newaipai.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.privetix.im.controller.ImActionHandler
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.im.entity.ActionInfo
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 功能描述：web页跳转
 */
class H5StartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Stays -1 when there is no query or it decodes to nothing, which leads to the
            // fallback below.
            var action = "-1"
            val map = HashMap<String, String>()
            val intent = intent
            val uri = intent.data
            if (uri != null && !TextUtils.isEmpty(uri.query)) {
                Log.i("H5StartActivity", uri.toString())
                Log.i("H5StartActivity", uri.query!!)
                val decoded = baseConvertStr(uri.query)
                if (!decoded.isNullOrEmpty()) {
                    // A missing action or data key, or text that is not JSON, throws
                    // JSONException, which the outer catch logs.
                    val obj = JSONObject(decoded)
                    action = obj.getInt("action").toString()
                    map["action"] = action
                    val data = obj.getString("data")
                    map["url"] = data
                }
            }
            if (action != "0") {
                handler(this, -1, "")
            } else {
                // data is URL-decoded here; for example data "a%20b" becomes "a b".
                val url = URLDecoder.decode(map["url"])
                handler(this, 0, url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs after success or failure, so this activity never stays on screen.
            finish()
        }

    }

    private fun handler(context: Context, action: Int, data: String) {
        Log.i("H5StartActivity", "action -> $action data -> $data")
        val isLogin = SkeletonDI.getUserCenter().isLogin()
        Log.i("H5StartActivity", "isLogin -> $isLogin")
        if (isLogin) {//如果已经登录，由栈顶Activity处理跳转
            // Falls back to this activity when no top activity is known.
            handlerMsg(SkeletonDI.getComponent().toolsModule().toolsFactory.topActivity ?: context, action, data)
        } else {//否则去启始页
            val intent = Intent(context, PushSplashActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("action", action)
            bundle.putString("data", data)
            bundle.putBoolean("is_h5_start", true)
            intent.putExtra("push_bundle", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun handlerMsg(context: Context, action: Int, data: String) {
        val info = ActionInfo<String>()
        info.action = action
        info.data = data
        // When dispatch returns false, the input controller is shown instead.
        if (!ImActionHandler.getInstance().dispatch(context, info)) {
            SkeletonDI.getComponent().tagModule().inputController.showWithOptions(context, true, true)
        }
    }

    private fun baseConvertStr(str: String?): String? {//将BASE64编码转为文字
        var tempStr: String? = null
        try {
            if (str != null) {
                // Invalid Base64 throws IllegalArgumentException, which the catch below does not
                // handle, so it reaches the catch in onCreate.
                val base64Bytes = Base64.decode(str.toByteArray(), Base64.NO_WRAP)
                tempStr = String(base64Bytes)
            }
        } catch (e: UnsupportedEncodingException) {
            //do nothing
        }

        return tempStr
    }
}
