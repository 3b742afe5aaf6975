/*
 * Receives callbacks from the WeChat SDK. onCreate creates the IWXAPI with the app id, registers
 * it and passes it the launch intent. onNewIntent passes on any later intent, and the SDK then
 * calls back onReq for requests and onResp for responses. onResp shows the outcome in a toast, and
 * it closes the activity only on success or when the user cancels.
 */
package com.oblevik.anxuquestionnaire.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// api is set here before any use. onNewIntent reads it without a null check, which holds
		// because Android calls onNewIntent only on an instance that has already been created.
		api = WXAPIFactory.createWXAPI(this, StaticData.WeChat_APP_ID, false);
		api.registerApp(StaticData.WeChat_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent rather than the one that launched the
		// activity.
		setIntent(intent);
		api.handleIntent(intent, this);// 必须调用此句话
	}


	/**
	 * 微信发送的请求将回调到onReq方法
	 */
	@Override
	public void onReq(BaseReq req) {
		Log.e("TAG","--onReq--"+req.getType());
		// Types 3 and 4 show the same toast. Every other request type is only logged.
		switch (req.getType()){
			case 3:
				Toast.makeText(this,"分享成功",Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(this,"分享成功",Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("TAG","--onResp--"+resp.errCode);
		String result;
		switch (resp.errCode){
			// Only ERR_OK and ERR_USER_CANCEL finish the activity. A denial or any other code
			// leaves it open while the toast shows.
			case BaseResp.ErrCode.ERR_OK:
				result = "分享成功";
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "分享取消";
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "分享被拒绝";
				break;
			default:
				result = "发送返回";
				break;
		}
		Toast.makeText(this,result,Toast.LENGTH_LONG).show();
	}

}
