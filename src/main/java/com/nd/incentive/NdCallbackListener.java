/*
 * Base for asynchronous result callbacks: subclasses implement callback, destroy sets a flag read
 * by isDestroy, and a result string can be stored and read back.
 */
package com.nd.incentive;

/**
 *异步请求回调
 *
 */
public abstract class NdCallbackListener<T> {
	private boolean destroyed = false;

	private String result;
	
	/**
	 * 回调接口
	 * @param code 返回码
	 * @param value 返回数据
	 */
	public abstract void callback(int code, T value);

	public void destroy() {
		destroyed = true;
	}

	public String getResult() {
		return result;
	}

	public boolean isDestroy() {
		return destroyed;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
