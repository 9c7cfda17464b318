/*
 * Receives WeChat payment results and turns them into app events. On creation it builds an IWXAPI
 * and hands it the launching intent; later intents go to the same object, which calls back into
 * onReq or onResp. Only pay responses are handled: code 0 posts a success WXPayEvent, code -1
 * records an analytics event, posts a failure event and shows a toast, and code -2 just closes the
 * screen.
 */
package cn.belvotor.friend.recovery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.http.core.event.WXPayEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.base.manager.EventBus;
import app.util.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI  api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the intent to this handler, so onResp can run before onCreate returns.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent; api is already set, because onCreate ran
        // first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // In the WeChat SDK, -2 is the user-cancel code, so cancelling closes the screen
            // without posting an event; any code not listed here leaves the activity showing.
            switch (resp.errCode) {
                case 0:
                    EventBus.getInstance().post(new WXPayEvent(0));
                    finish();
                    break;
                case -1:
                    MobclickAgent.onEvent(this, "wx_pay_erro");
                    EventBus.getInstance().post(new WXPayEvent(-1));
                    ToastUtil.show("支付失败");
                    finish();
                    break;
                case -2:
                    finish();
                    break;
            }
        }
    }
}
