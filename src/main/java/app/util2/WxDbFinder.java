package app.util2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import com.blankj.utilcode.util.FileIOUtils;

/**
 * Finds the WeChat accounts in an unpacked phone backup of com.tencent.mm.
 * <p>
 * WeChat keeps each account in MicroMsg/&lt;md5("mm" + uin)&gt;/EnMicroMsg.db, and the uins of
 * the accounts that logged in on the phone in shared_prefs (auth_info_key_prefs.xml:
 * _auth_uin, system_config_prefs.xml: default_uin).
 */
public class WxDbFinder {

    public static final String DB_NAME = "EnMicroMsg.db";
    private static final int MAX_DEPTH = 12;
    private static final Pattern UIN_PATTERN =
            Pattern.compile("name=\"(_auth_uin|default_uin|last_login_uin)\"\\s+value=\"(-?\\d+)\"");

    /**
     * One bean per account database under backupDir. When the backup holds WeChat's config, only
     * the databases of the uins named there are taken and the bean carries its uin; without a
     * config every database found is taken. Empty when nothing is found.
     */
    public static List<WxUserBean> findWxUsersByConfig(String backupDir) {
        List<File> dbs = new ArrayList<>();
        List<File> prefs = new ArrayList<>();
        List<File> accountDirs = new ArrayList<>();
        scan(new File(backupDir), 0, dbs, prefs, accountDirs);

        Set<String> uins = new LinkedHashSet<>();
        for (File pref : prefs) {
            String xml = FileIOUtils.readFile2String(pref);
            if (xml == null) {
                continue;
            }
            Matcher m = UIN_PATTERN.matcher(xml);
            while (m.find()) {
                if (!"0".equals(m.group(2))) {
                    uins.add(m.group(2));
                }
            }
        }

        List<WxUserBean> users = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (File db : dbs) {
            String folder = db.getParentFile().getName();
            if (!seen.add(folder)) {
                continue;
            }
            String uin = null;
            for (String u : uins) {
                if (md5("mm" + u).equalsIgnoreCase(folder)) {
                    uin = u;
                }
            }
            if (!uins.isEmpty() && uin == null) {
                continue;
            }
            WxUserBean user = new WxUserBean();
            user.setUin(uin);
            user.setDbPath(db.getAbsolutePath());
            user.setResourcePath(findResourceDir(db.getParentFile(), accountDirs));
            users.add(user);
        }
        return users;
    }

    private static void scan(File dir, int depth, List<File> dbs, List<File> prefs, List<File> accountDirs) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (f.getName().matches("[0-9a-fA-F]{32}")) {
                    accountDirs.add(f);
                }
                scan(f, depth + 1, dbs, prefs, accountDirs);
            } else if (f.getName().equals(DB_NAME)) {
                dbs.add(f);
            } else if (f.getName().equals("auth_info_key_prefs.xml") || f.getName().equals("system_config_prefs.xml")) {
                prefs.add(f);
            }
        }
    }

    // the account folder with the media (image2/), which the backup may keep apart from the db
    private static String findResourceDir(File dbDir, List<File> accountDirs) {
        if (new File(dbDir, "image2").exists()) {
            return dbDir.getAbsolutePath();
        }
        for (File dir : accountDirs) {
            if (dir.getName().equalsIgnoreCase(dbDir.getName()) && new File(dir, "image2").exists()) {
                return dir.getAbsolutePath();
            }
        }
        return dbDir.getAbsolutePath();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
