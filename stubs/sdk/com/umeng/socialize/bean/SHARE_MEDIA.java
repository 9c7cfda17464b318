/* Stand-in for the Umeng share SDK (com.umeng.umsdk share, not served here): the share/auth
 * platforms the app names. */
package com.umeng.socialize.bean;

/**
 * Lists only four of the Umeng SDK's many platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
