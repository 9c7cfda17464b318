package app.packages;

/**
 * <pre>
 *     desc   : 常用应用的包名
 *
 * </pre>
 */
public class ChatAppPackages {

    /**
     * 微信
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * QQ
     */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /**
     * TIM
     */
    public static final String TIM_PACKAGE = "com.tencent.tim";
    /**
     * 微博
     */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * 钉钉
     */
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    /**
     *支付宝
     */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
}
