/*
 * Keeps the lists of folders to scan and to clear for each media type and source, as rows of TYPE,
 * CHILD_TYPE and PATH. save wipes the path table and refills it on a background thread from the
 * server bean. Scan entries are prefixed with the external storage root, while clear entries are
 * stored as given. getPaths returns the paths stored for one pair of type and child type.
 */
package app.recover.scan;

import android.os.Environment;

import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import app.recover.db.DatabaseManager;
import app.recover.db.entity.ScanPathBean;

import java.util.ArrayList;
import java.util.List;

public class ScanPathUtil {

    /**
     * TYPE column values; callers of getPaths must pass the same strings.
     */
    public final static String IMG = "img";
    public final static String VIDEO = "video";
    public final static String AUDIO = "audio";
    public final static String DOC = "doc";
    public final static String ZIP = "zip";


    /**
     * CHILD_TYPE values for scan lists, stored with the storage root prepended. Only img has
     * SCAN_CAN_EXPORT rows.
     */
    public final static String SCAN_ALL = "scan_all";
    public final static String SCAN_WX = "scan_wx";
    public final static String SCAN_QQ = "scan_qq";
    public final static String SCAN_DD = "scan_dd";
    public final static String SCAN_OTHER = "scan_other";
    public final static String SCAN_CAN_EXPORT = "scan_can_export";
    public final static String SCAN_SYSTEM_APP = "scan_system_app";

    /**
     * CHILD_TYPE values for clear lists, whose paths are stored exactly as received.
     */
    public final static String CLEAR_ALL = "clear_all";
    public final static String CLEAR_WX = "clear_wx";
    public final static String CLEAR_QQ = "clear_qq";
    public final static String CLEAR_DD = "clear_dd";
    public final static String CLEAR_OTHER = "clear_other";
    public final static String CLEAR_SYSTEM_APP = "clear_system_app";

    /**
     * Each call replaces the whole table, so paths from an earlier save never mix with the new
     * ones.
     */
    public static void save(ScanFilePathBean scanFilePathBean) {
        final ScanPathBeanDao scanPathBeanDao = DatabaseManager.getInstance().newSession().getScanPathBeanDao();
        // The delete is synchronous but the inserts run on the new thread. getPaths right after
        // save may therefore return an empty or partial list until that thread finishes.
        scanPathBeanDao.deleteAll();
        new Thread(()->{
            // A null media type adds no rows, and getPaths then returns an empty list for it.
            // Every list under a present type must be non-null, since the insert loops dereference
            // it; a NullPointerException would end the thread with later categories missing.
            if (scanFilePathBean.getImg() != null) {
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_all(), IMG, SCAN_ALL);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_qq(), IMG, SCAN_QQ);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_wx(), IMG, SCAN_WX);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_dd(), IMG, SCAN_DD);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_other(), IMG, SCAN_OTHER);
                // Only the image category carries a can-export list.
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_can_export(), IMG, SCAN_CAN_EXPORT);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getImg().getScan_system_app(), IMG, SCAN_SYSTEM_APP);

                // Clear lists go through insertPaths, so unlike the scan lists above they get no
                // storage prefix.
                insertPaths(scanPathBeanDao, scanFilePathBean.getImg().getClear_all(), IMG, CLEAR_ALL);
                insertPaths(scanPathBeanDao, scanFilePathBean.getImg().getClear_qq(), IMG, CLEAR_QQ);
                insertPaths(scanPathBeanDao, scanFilePathBean.getImg().getClear_wx(), IMG, CLEAR_WX);
                insertPaths(scanPathBeanDao, scanFilePathBean.getImg().getClear_dd(), IMG, CLEAR_DD);
                insertPaths(scanPathBeanDao, scanFilePathBean.getImg().getClear_other(), IMG, CLEAR_OTHER);
                insertPaths(scanPathBeanDao, scanFilePathBean.getImg().getClear_system_app(), IMG, CLEAR_SYSTEM_APP);
            }
            // Video, audio, doc and zip each store six scan lists and six clear lists.
            if (scanFilePathBean.getVideo() != null) {
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getVideo().getScan_all(), VIDEO, SCAN_ALL);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getVideo().getScan_qq(), VIDEO, SCAN_QQ);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getVideo().getScan_wx(), VIDEO, SCAN_WX);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getVideo().getScan_dd(), VIDEO, SCAN_DD);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getVideo().getScan_other(), VIDEO, SCAN_OTHER);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getVideo().getScan_system_app(), VIDEO, SCAN_SYSTEM_APP);

                insertPaths(scanPathBeanDao, scanFilePathBean.getVideo().getClear_all(), VIDEO, CLEAR_ALL);
                insertPaths(scanPathBeanDao, scanFilePathBean.getVideo().getClear_qq(), VIDEO, CLEAR_QQ);
                insertPaths(scanPathBeanDao, scanFilePathBean.getVideo().getClear_wx(), VIDEO, CLEAR_WX);
                insertPaths(scanPathBeanDao, scanFilePathBean.getVideo().getClear_dd(), VIDEO, CLEAR_DD);
                insertPaths(scanPathBeanDao, scanFilePathBean.getVideo().getClear_other(), VIDEO, CLEAR_OTHER);
                insertPaths(scanPathBeanDao, scanFilePathBean.getVideo().getClear_system_app(), VIDEO, CLEAR_SYSTEM_APP);
            }
            // Rows from getAduio are stored under the AUDIO type.
            if (scanFilePathBean.getAduio() != null) {
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getAduio().getScan_all(), AUDIO, SCAN_ALL);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getAduio().getScan_qq(), AUDIO, SCAN_QQ);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getAduio().getScan_wx(), AUDIO, SCAN_WX);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getAduio().getScan_dd(), AUDIO, SCAN_DD);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getAduio().getScan_other(), AUDIO, SCAN_OTHER);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getAduio().getScan_system_app(), AUDIO, SCAN_SYSTEM_APP);

                insertPaths(scanPathBeanDao, scanFilePathBean.getAduio().getClear_all(), AUDIO, CLEAR_ALL);
                insertPaths(scanPathBeanDao, scanFilePathBean.getAduio().getClear_qq(), AUDIO, CLEAR_QQ);
                insertPaths(scanPathBeanDao, scanFilePathBean.getAduio().getClear_wx(), AUDIO, CLEAR_WX);
                insertPaths(scanPathBeanDao, scanFilePathBean.getAduio().getClear_dd(), AUDIO, CLEAR_DD);
                insertPaths(scanPathBeanDao, scanFilePathBean.getAduio().getClear_other(), AUDIO, CLEAR_OTHER);
                insertPaths(scanPathBeanDao, scanFilePathBean.getAduio().getClear_system_app(), AUDIO, CLEAR_SYSTEM_APP);
            }
            if (scanFilePathBean.getDocument() != null) {
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getDocument().getScan_all(), DOC, SCAN_ALL);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getDocument().getScan_qq(), DOC, SCAN_QQ);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getDocument().getScan_wx(), DOC, SCAN_WX);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getDocument().getScan_dd(), DOC, SCAN_DD);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getDocument().getScan_other(), DOC, SCAN_OTHER);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getDocument().getScan_system_app(), DOC, SCAN_SYSTEM_APP);

                insertPaths(scanPathBeanDao, scanFilePathBean.getDocument().getClear_all(), DOC, CLEAR_ALL);
                insertPaths(scanPathBeanDao, scanFilePathBean.getDocument().getClear_qq(), DOC, CLEAR_QQ);
                insertPaths(scanPathBeanDao, scanFilePathBean.getDocument().getClear_wx(), DOC, CLEAR_WX);
                insertPaths(scanPathBeanDao, scanFilePathBean.getDocument().getClear_dd(), DOC, CLEAR_DD);
                insertPaths(scanPathBeanDao, scanFilePathBean.getDocument().getClear_other(), DOC, CLEAR_OTHER);
                insertPaths(scanPathBeanDao, scanFilePathBean.getDocument().getClear_system_app(), DOC, CLEAR_SYSTEM_APP);
            }
            if (scanFilePathBean.getZip() != null) {
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getZip().getScan_all(), ZIP, SCAN_ALL);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getZip().getScan_qq(), ZIP, SCAN_QQ);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getZip().getScan_wx(), ZIP, SCAN_WX);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getZip().getScan_dd(), ZIP, SCAN_DD);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getZip().getScan_other(), ZIP, SCAN_OTHER);
                insertStoragePaths(scanPathBeanDao, scanFilePathBean.getZip().getScan_system_app(), ZIP, SCAN_SYSTEM_APP);

                insertPaths(scanPathBeanDao, scanFilePathBean.getZip().getClear_all(), ZIP, CLEAR_ALL);
                insertPaths(scanPathBeanDao, scanFilePathBean.getZip().getClear_qq(), ZIP, CLEAR_QQ);
                insertPaths(scanPathBeanDao, scanFilePathBean.getZip().getClear_wx(), ZIP, CLEAR_WX);
                insertPaths(scanPathBeanDao, scanFilePathBean.getZip().getClear_dd(), ZIP, CLEAR_DD);
                insertPaths(scanPathBeanDao, scanFilePathBean.getZip().getClear_other(), ZIP, CLEAR_OTHER);
                insertPaths(scanPathBeanDao, scanFilePathBean.getZip().getClear_system_app(), ZIP, CLEAR_SYSTEM_APP);
            }
        }).start();

    }

    /**
     * Builds each path as the external storage directory's string followed directly by the entry,
     * with no separator added, so entries need a leading slash. With root R, the entry
     * /DCIM/Camera gives R/DCIM/Camera, while DCIM gives RDCIM. The scanAll parameter carries
     * whichever child type is passed. An empty list inserts nothing, and each entry becomes its
     * own row, duplicates included.
     */
    public static void insertStoragePaths(ScanPathBeanDao scanPathBeanDao, List<String> list, String type, String scanAll) {
        for (String scan_all : list) {
            ScanPathBean scanPathBean = new ScanPathBean();
            // getExternalStorageDirectory returns a File, and string concatenation uses its path
            // form.
            scanPathBean.setPath(Environment.getExternalStorageDirectory() + scan_all);
            scanPathBean.setType(type);
            scanPathBean.setChildType(scanAll);
            scanPathBeanDao.insert(scanPathBean);
        }
    }

    /**
     * Works like insertStoragePaths but stores each entry unchanged, so getPaths returns clear
     * paths in whatever form the server sent.
     */
    public static void insertPaths(ScanPathBeanDao scanPathBeanDao, List<String> list, String type, String scanAll) {
        for (String scan_all : list) {
            ScanPathBean scanPathBean = new ScanPathBean();
            scanPathBean.setPath(scan_all);
            scanPathBean.setType(type);
            scanPathBean.setChildType(scanAll);
            scanPathBeanDao.insert(scanPathBean);
        }
    }

    /**
     * Returns paths in the order the query yields them, as a new list that is empty when nothing
     * matches. Both arguments must equal the stored strings exactly; for example, getPaths(IMG,
     * SCAN_WX) returns the img scan_wx paths already prefixed with the storage root.
     */
    public static List<String> getPaths(String type, String childType) {
        // Opening a fresh session also replaces the one that DatabaseManager caches, and its empty
        // identity scope means rows come straight from the table.
        ScanPathBeanDao scanPathBeanDao = DatabaseManager.getInstance().newSession().getScanPathBeanDao();
        List<ScanPathBean> list = scanPathBeanDao.queryBuilder()
                .where(ScanPathBeanDao.Properties.TYPE.eq(type), ScanPathBeanDao.Properties.CHILD_TYPE.eq(childType)).list();
        List<String> paths = new ArrayList<>();
        // Only the PATH column is kept; id, type and child type are dropped.
        for (ScanPathBean scanPathBean : list) {
            paths.add(scanPathBean.getPath());
        }
        return paths;
    }

}
