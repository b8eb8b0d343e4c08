/*
 * Receives a numeric error code and message when a payment ends.
 */
package cn.sellavex.sdk;

public interface WXPayCallBack 
{
	public void OnPayCB(int errCode, String errStr);
}
