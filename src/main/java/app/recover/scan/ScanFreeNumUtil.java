/*
 * Stores and reads per-category limits on free scans, keyed by a media type (img, video, audio,
 * doc, zip) and a source child type. save first updates two shared-preference values from the
 * server bean, then clears the limit table and refills it on a background thread with six rows for
 * each media type present. getFreeNum reads one row back and caps it with
 * SimplifyUtil.getScanMaxFreeNum. Both paths open a fresh session through DatabaseManager.
 */
package app.recover.scan;

import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.db.ScanFreeNumBeanDao;

import app.recover.db.DatabaseManager;
import app.recover.db.entity.ScanFreeNumBean;

import com.blankj.utilcode.util.AppUtils;

import java.util.Date;
import java.util.List;

public class ScanFreeNumUtil {

    /**
     * Values written to the TYPE column; callers of getFreeNum must pass the same strings.
     */
    public final static String IMG = "img";
    public final static String VIDEO = "video";
    public final static String AUDIO = "audio";
    public final static String DOC = "doc";
    public final static String ZIP = "zip";


    /**
     * Values written to the CHILD_TYPE column. Unlike ScanPathUtil, there is no can-export child
     * type here.
     */
    public final static String SCAN_ALL = "scan_all";
    public final static String SCAN_WX = "scan_wx";
    public final static String SCAN_QQ = "scan_qq";
    public final static String SCAN_DD = "scan_dd";
    public final static String SCAN_OTHER = "scan_other";
    public final static String SCAN_SYSTEM_APP = "scan_system_app";


    /**
     * updateFreeExport runs first and swallows its own errors, so a bad time window never blocks
     * the table refresh.
     */
    public static void save(ScanFreeUseNumBean scanFilePathBean) {
        updateFreeExport(scanFilePathBean);
        ScanFreeNumBeanDao freeNum = DatabaseManager.getInstance().newSession().getScanFreeNumBeanDao();
        // The delete runs on the caller's thread but the inserts run on the new thread. A
        // getFreeNum call just after save can therefore find no row and return 0 until that thread
        // reaches the matching insert.
        freeNum.deleteAll();
        new Thread(() -> {
            // A null media type is skipped and keeps no rows, so getFreeNum returns 0 for it. Each
            // of its six child objects must be non-null, or the thread stops with a
            // NullPointerException and leaves the rest of the table unfilled.
            if (scanFilePathBean.getImg() != null) {
                insertFreeNum(freeNum, scanFilePathBean.getImg().getScan_all().getMax_num(), IMG, SCAN_ALL);
                insertFreeNum(freeNum, scanFilePathBean.getImg().getScan_qq().getMax_num(), IMG, SCAN_QQ);
                insertFreeNum(freeNum, scanFilePathBean.getImg().getScan_wx().getMax_num(), IMG, SCAN_WX);
                insertFreeNum(freeNum, scanFilePathBean.getImg().getScan_dd().getMax_num(), IMG, SCAN_DD);
                insertFreeNum(freeNum, scanFilePathBean.getImg().getScan_other().getMax_num(), IMG, SCAN_OTHER);
                insertFreeNum(freeNum, scanFilePathBean.getImg().getScan_system_app().getMax_num(), IMG, SCAN_SYSTEM_APP);
            }
            if (scanFilePathBean.getVideo() != null) {
                insertFreeNum(freeNum, scanFilePathBean.getVideo().getScan_all().getMax_num(), VIDEO, SCAN_ALL);
                insertFreeNum(freeNum, scanFilePathBean.getVideo().getScan_qq().getMax_num(), VIDEO, SCAN_QQ);
                insertFreeNum(freeNum, scanFilePathBean.getVideo().getScan_wx().getMax_num(), VIDEO, SCAN_WX);
                insertFreeNum(freeNum, scanFilePathBean.getVideo().getScan_dd().getMax_num(), VIDEO, SCAN_DD);
                insertFreeNum(freeNum, scanFilePathBean.getVideo().getScan_other().getMax_num(), VIDEO, SCAN_OTHER);
                insertFreeNum(freeNum, scanFilePathBean.getVideo().getScan_system_app().getMax_num(), VIDEO, SCAN_SYSTEM_APP);
            }
            if (scanFilePathBean.getAudio() != null) {
                insertFreeNum(freeNum, scanFilePathBean.getAudio().getScan_all().getMax_num(), AUDIO, SCAN_ALL);
                insertFreeNum(freeNum, scanFilePathBean.getAudio().getScan_qq().getMax_num(), AUDIO, SCAN_QQ);
                insertFreeNum(freeNum, scanFilePathBean.getAudio().getScan_wx().getMax_num(), AUDIO, SCAN_WX);
                insertFreeNum(freeNum, scanFilePathBean.getAudio().getScan_dd().getMax_num(), AUDIO, SCAN_DD);
                insertFreeNum(freeNum, scanFilePathBean.getAudio().getScan_other().getMax_num(), AUDIO, SCAN_OTHER);
                insertFreeNum(freeNum, scanFilePathBean.getAudio().getScan_system_app().getMax_num(), AUDIO, SCAN_SYSTEM_APP);
            }
            if (scanFilePathBean.getDocument() != null) {
                insertFreeNum(freeNum, scanFilePathBean.getDocument().getScan_all().getMax_num(), DOC, SCAN_ALL);
                insertFreeNum(freeNum, scanFilePathBean.getDocument().getScan_qq().getMax_num(), DOC, SCAN_QQ);
                insertFreeNum(freeNum, scanFilePathBean.getDocument().getScan_wx().getMax_num(), DOC, SCAN_WX);
                insertFreeNum(freeNum, scanFilePathBean.getDocument().getScan_dd().getMax_num(), DOC, SCAN_DD);
                insertFreeNum(freeNum, scanFilePathBean.getDocument().getScan_other().getMax_num(), DOC, SCAN_OTHER);
                insertFreeNum(freeNum, scanFilePathBean.getDocument().getScan_system_app().getMax_num(), DOC, SCAN_SYSTEM_APP);
            }
            if (scanFilePathBean.getZip() != null) {
                insertFreeNum(freeNum, scanFilePathBean.getZip().getScan_all().getMax_num(), ZIP, SCAN_ALL);
                insertFreeNum(freeNum, scanFilePathBean.getZip().getScan_qq().getMax_num(), ZIP, SCAN_QQ);
                insertFreeNum(freeNum, scanFilePathBean.getZip().getScan_wx().getMax_num(), ZIP, SCAN_WX);
                insertFreeNum(freeNum, scanFilePathBean.getZip().getScan_dd().getMax_num(), ZIP, SCAN_DD);
                insertFreeNum(freeNum, scanFilePathBean.getZip().getScan_other().getMax_num(), ZIP, SCAN_OTHER);
                insertFreeNum(freeNum, scanFilePathBean.getZip().getScan_system_app().getMax_num(), ZIP, SCAN_SYSTEM_APP);
            }
        }).start();
    }

    /**
     * Sets free_export_on when the app channel and version names occur in the server's channel and
     * version strings and the current hour lies in effect_time, which is given as start_end in
     * whole hours. It also stores the export cap.
     */
    public static void updateFreeExport(ScanFreeUseNumBean scanFilePathBean) {
        try {
            int toltal_export_max_num = scanFilePathBean.getToltal_export_max_num();
            String effect_channel = scanFilePathBean.getEffect_channel();
            String effect_version = scanFilePathBean.getEffect_version();
            String effect_time = scanFilePathBean.getEffect_time();
            String[] split = effect_time.split("_");
            String channel = HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication());
            // A missing separator, a non-number or a null field throws here and is caught below,
            // so neither preference is written.
            int start_time = Integer.valueOf(split[0]);
            int end_time = Integer.valueOf(split[1]);

            Date date = new Date();
            int hours = date.getHours();
            String version = AppUtils.getAppVersionName();
            boolean result = false;
            // A window such as 9_18 holds for hours 9 through 17. When start exceeds end, as in
            // 22_6, it wraps past midnight and holds for hours 22 to 23 and 0 to 5. Equal values
            // such as 8_8 never hold.
            if (start_time <= end_time) {
                // contains is a substring test, so a channel that is part of a longer listed name
                // also matches; the version check works the same way.
                if (effect_channel.contains(channel)) {
                    if (hours >= start_time && hours < end_time) {
                        if (effect_version.contains(version)) {
                            result = true;
                        }
                    }
                }
            } else {
                if (effect_channel.contains(channel)) {
                    if (hours >= start_time || hours < end_time) {
                        if (effect_version.contains(version)) {
                            result = true;
                        }
                    }
                }
            }
            String message = "result:" + result;
            SPCommonUtil.set("free_export_on", result);
            // When SimplifyUtil.checkMode() is true, the cap is fixed at 15 instead of the server
            // value.
            if (SimplifyUtil.checkMode()) {
                SPCommonUtil.set("toltal_export_max_num", 15);
            } else {
                SPCommonUtil.set("toltal_export_max_num", toltal_export_max_num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the id null so that greenDAO assigns the next row id on insert.
     */
    public static void insertFreeNum(ScanFreeNumBeanDao dao, int maxNum, String type, String childType) {
        ScanFreeNumBean freeNum = new ScanFreeNumBean();
        freeNum.setMaxNum(maxNum);
        freeNum.setType(type);
        freeNum.setChildType(childType);
        dao.insert(freeNum);
    }

    /**
     * Returns 0 when checkIsGoh is true or no row matches. Otherwise it returns the smaller of the
     * first matching row's limit and the global cap: a stored 10 with cap 5 gives 5, and a stored
     * 3 with cap 5 gives 3.
     */
    public static int getFreeNum(String type, String childType) {
        if (SimplifyUtil.checkIsGoh()) {
            return 0;
        }
        // newSession also replaces the session that DatabaseManager caches, and its fresh identity
        // scope means the row is read from the table.
        ScanFreeNumBeanDao freeNum = DatabaseManager.getInstance().newSession().getScanFreeNumBeanDao();
        List<ScanFreeNumBean> list = freeNum.queryBuilder()
                .where(ScanFreeNumBeanDao.Properties.TYPE.eq(type), ScanFreeNumBeanDao.Properties.CHILD_TYPE.eq(childType)).list();
        if (list.size() > 0) {
            int max_num = list.get(0).getMaxNum();
            String maxNumMessage = "max_num:" + max_num;
            int scanMaxFreeNum = SimplifyUtil.getScanMaxFreeNum();
            String scanMaxMessage = "scanMaxFreeNum:" + scanMaxFreeNum;
            return scanMaxFreeNum < max_num?scanMaxFreeNum:max_num;
        }
        return 0;
    }


}
