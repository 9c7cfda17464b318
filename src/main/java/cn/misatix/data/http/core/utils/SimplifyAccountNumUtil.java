/*
 * Reads and lowers the stored count of free recoveries, kept by SPUserAccountNumUtil under
 * TYPE_RECOVER_FREE_NUM, and falls back to DEF_RECOVER_FREE_NUM when no value is stored yet.
 */
package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;

/**
 * 免费恢复次数（审核模式下用）
 */
public class SimplifyAccountNumUtil {

    // 未取到服务器次数时的默认免费次数（与退出登录时重置的值一致）
    public static final int DEF_RECOVER_FREE_NUM = 3;

    public static int getRecoverFreeNum() {
        // The default is an Integer, so get reads the value with getInt and the cast to int holds.
        return (int) SPUserAccountNumUtil.get(SPUserAccountNumUtil.TYPE_RECOVER_FREE_NUM, DEF_RECOVER_FREE_NUM);
    }

    /**
     * 审核模式下记一次免费恢复（减一，最少为 0）
     */
    public static void recordRecoverFreeNumOfCheckMode() {
        // With nothing stored, the default 3 becomes 2. At 0 the result is -1, and Math.max stores
        // 0 again.
        int num = getRecoverFreeNum() - 1;
        SPUserAccountNumUtil.set(SPUserAccountNumUtil.TYPE_RECOVER_FREE_NUM, Math.max(num, 0));
    }
}
