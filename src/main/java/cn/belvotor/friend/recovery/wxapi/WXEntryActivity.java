/*
 * An empty subclass; all of its behaviour comes from the Umeng WXCallbackActivity it extends.
 */
package cn.belvotor.friend.recovery.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
