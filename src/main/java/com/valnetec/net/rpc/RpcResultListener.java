package com.valnetec.net.rpc;

/**
 * 监听RPC请求的回调
 * 
 */
public interface RpcResultListener {

	/**
	 * 监听RPC请求的回调
	 * @param response rpc response server response
	 * @param context manager
	 */
    public void onResponse(RpcResponse response, Object context);
}
