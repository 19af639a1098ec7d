/*
 * Receives the WeChat SDK callback for a payment and forwards the outcome to the recharge screen.
 * onCreate and onNewIntent both pass the incoming intent to the IWXAPI, which calls back into
 * onReq or onResp. onResp maps the payment error code to a message on the static handler
 * RechargeActivity.mHandler and then closes this activity.
 */
package com.gm88.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gm88.game.activitys.pay.RechargeActivity;
import com.gm88.game.config.Const;
import com.jalravex.utils.GMLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayEntryActivity.class.toString();

    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Const.WXAPPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent just delivered to
		// this reused instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
		GMLog.d(TAG, "微信登录返回");
	}

	@Override
	public void onResp(BaseResp resp) {
		GMLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// Only pay-type responses are forwarded, and only they finish the activity; a response of
		// any other type leaves it open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// Error codes map to message whats as 0 → 0, -1 → 1 and -2 → 2; any other code is only
			// logged.
			switch (resp.errCode) {
				case -2:
					{
						RechargeActivity.mHandler.sendEmptyMessage(2);
					}
					break;
				case -1:
					RechargeActivity.mHandler.sendEmptyMessage(1);
					break;
				case 0:
					{
						RechargeActivity.mHandler.sendEmptyMessage(0);
					}
					break;
				default:
					{
						GMLog.d(TAG, "微信，出现未处理支付结果");
					}
					break;
			}
			finish();
		}
	}
}
