/*
 * Receives WeChat SDK callbacks for the app. It hands each incoming intent to IWXAPI, which calls
 * onReq or onResp. Those forward to WXSDK and then close the activity.
 */
package com.DALRIZO.client_dev.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.sellavex.sdk.WXSDK;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler 
{
	final String WX_APPID = "YOUR_WX_APP_ID";
	IWXAPI m_iwxapi;
	BroadcastReceiver m_receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.d("WXEntryActivity", "onCreate");
		m_iwxapi = WXAPIFactory.createWXAPI(this, WX_APPID, false);
        // On Android 13 and above, registerApp runs only when the WeChat refresh broadcast
        // arrives. The exported flag lets that broadcast from another app reach the receiver. On
        // older versions, registration happens immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 
        {
            this.registerReceiver(m_receiver = new BroadcastReceiver() 
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    m_iwxapi.registerApp(WX_APPID);
                }
            }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP), Context.RECEIVER_EXPORTED);
        } 
        else 
        {
            m_iwxapi.registerApp(WX_APPID);
        }
		try {
			Intent intent = getIntent();
			m_iwxapi.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent rather than the one that started the
		// activity.
		setIntent(intent);
		m_iwxapi.handleIntent(intent, this);
	}
	
	@Override
	protected void onDestroy() 
	{
		// m_receiver is only set on Android 13 and above, so the null check keeps older versions
		// from unregistering a receiver that was never registered.
		if (m_receiver != null) unregisterReceiver(m_receiver);
		super.onDestroy();
	}
	
	@Override
	public void onResp(BaseResp baseResp) {
		Log.d("WXEntryActivity", "onResp");
		WXSDK.OnResp(baseResp);

		// The activity only relays the result, so it closes as soon as WXSDK has handled it.
		finish();
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.d("WXEntryActivity", "onReq");
		WXSDK.OnReq(baseReq);

		finish();
	}
	
}
