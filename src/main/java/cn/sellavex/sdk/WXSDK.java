/*
 * Launches a WeChat mini program to pay, and relays the outcome to a single pending WXPayCallBack.
 * Pay stores the callback, reads miniProgramOrgId and prePayTn from a JSON config, and passes them
 * to GotoMiniProgram. GotoMiniProgram creates the shared IWXAPI on first use and sends the launch
 * request. OnResp, fed by the WeChat entry activity, turns the response into an error code and
 * fires the callback. Every path that fires the callback then sets it to null, so each payment is
 * reported at most once. A new Pay replaces any callback still waiting.
 */
package cn.sellavex.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXSDK 
{
	static WXPayCallBack m_wxPayCallBack;
	static String WX_APPID = "YOUR_WX_APP_ID"; // 游戏自己的APPID
	static IWXAPI m_iwxapi;	
	static void InitWXAPI(Context context)
	{
		// The API object is created and registered only once, so the context passed on later calls
		// is ignored.
		if (m_iwxapi != null) return;
		m_iwxapi = WXAPIFactory.createWXAPI(context, WX_APPID, false);
		m_iwxapi.registerApp(WX_APPID);
	}
	public static void Pay(Context context, String config, WXPayCallBack callBack) 
	{
		// The callback is stored before parsing so that a malformed config can still be reported
		// to it.
		m_wxPayCallBack = callBack;
		try 
		{
			JSONObject GameConfig = new JSONObject(config);
			// getString throws JSONException when either key is absent, which the catch reports as
			// ERR_COMM.
			GotoMiniProgram(context, GameConfig.getString("miniProgramOrgId"), GameConfig.getString("prePayTn"));
		}
		catch (JSONException e)
		{
			Log.e("Pay", "读取GameConfig失败: " + e.getMessage());
			if (m_wxPayCallBack != null)
			{
				m_wxPayCallBack.OnPayCB(BaseResp.ErrCode.ERR_COMM, "请求数据解析异常：" + e.getMessage());
				m_wxPayCallBack = null;
			}
		}
	}
	public static void GotoMiniProgram(Context context, String originalId, String path) 
	{
		InitWXAPI(context);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = originalId;
		req.path = path;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		// When sendReq returns false, the failure is reported immediately. Otherwise the callback
		// waits for OnResp.
		if (!m_iwxapi.sendReq(req) && m_wxPayCallBack != null)
		{
			m_wxPayCallBack.OnPayCB(BaseResp.ErrCode.ERR_COMM, "拉起小程序失败");
			m_wxPayCallBack = null;
		}
	}
	public static void OnReq(BaseReq baseReq) 
	{
		Log.d("OnReq", "baseReq.type=" + baseReq.getType());
	}
	public static void OnResp(BaseResp baseResp) 
	{
		Log.d("OnResp", "type=" + baseResp.getType() + "baseResp.errCode:" + baseResp.errCode + "baseResp.errStr:" + baseResp.errStr);
		switch (baseResp.getType()) 
		{
		case ConstantsAPI.COMMAND_PAY_BY_WX: // 发起强请支付后的回调 支付参数：-2=取消支付, -1=其它错误, 0=支付成功
			if (m_wxPayCallBack != null)
			{
				m_wxPayCallBack.OnPayCB(baseResp.errCode, baseResp.errStr);
				m_wxPayCallBack = null;
			}
			break;
		case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM: // 点击入口进入小程序后的回调 支付参数：-2=取消支付, -1=其它错误, 0=支付成功
			String status = "NONE";
			// The mini program reports its result as a query-style string in extMsg, not through
			// errCode.
			String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
			Log.d("OnResp", "COMMAND_LAUNCH_WX_MINIPROGRAM: " + extMsg);
			Map<String, String> dataMap = extractKeyValuePairs(extMsg);
			if (dataMap.containsKey("status"))
			{
				status = dataMap.get("status");
			}
			int errCode = BaseResp.ErrCode.ERR_OK;
			// Example: extMsg "status=cancel&id=7" gives status "cancel" and so ERR_USER_CANCEL.
			// An extMsg without a status key keeps "NONE" and falls to ERR_COMM.
			switch (status)
			{
			case "success":
				errCode = BaseResp.ErrCode.ERR_OK;
				break;
			case "cancel":
				errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				break;
			case "fail":
				errCode = BaseResp.ErrCode.ERR_COMM;
				break;
			default:
				errCode = BaseResp.ErrCode.ERR_COMM;
				break;
			}
			if (m_wxPayCallBack != null)
			{
				// The mapped errCode is sent together with the response's own errStr, not with
				// extMsg.
				m_wxPayCallBack.OnPayCB(errCode, baseResp.errStr);
				m_wxPayCallBack = null;
			}
			break;
		}
	}
	/**
	 * Splits only on the first "=", so "a=b=c" maps key "a" to "b=c". A repeated key keeps its
	 * last value.
	 */
	static Map<String, String> extractKeyValuePairs(String input) 
	{
        Map<String, String> keyValueMap = new HashMap<>();        
        if (input == null || input.isEmpty()) 
        {
            return keyValueMap; // 返回空的Map
        }
        String[] pairs = input.split("&");// 根据"&"分隔键值对        
        for (String pair : pairs) 
        {
            String[] keyValue = pair.split("=", 2); // 根据"="分隔键和值
            if (keyValue.length == 2) 
            {
                keyValueMap.put(keyValue[0], keyValue[1]); // 添加键值对到Map
            } 
            else if (keyValue.length == 1) 
            {
                keyValueMap.put(keyValue[0], ""); // 如果只有键，没有值，则赋一个空字符串
            }
        }        
        return keyValueMap;
    }

    
	
}
