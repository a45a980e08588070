/*
 * An appid and function name pair that a manager subscribes to; the dispatcher keys subscribers by
 * their concatenation.
 */
package com.valnetec.net.rpc;

public class RpcCommand {
	public short appId;
	public String functionName;
	
	public RpcCommand(short appId, String functionName) {
		this.appId = appId;
		this.functionName = functionName;
	}
	
	@Override
	public String toString() {
		return "Command{" + "appid=" + appId + ", fn='" + functionName + '\'' + '}';
	}
}
