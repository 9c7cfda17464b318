package cn.belvotor.friend.recovery.wxapi;

/**
 * All behaviour comes from WXCallbackActivity; this subclass only supplies the class name under
 * the wxapi package.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
