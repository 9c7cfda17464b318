package cn.belvotor.friend.recovery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RomUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.backup.config.BackupConfig;
import app.backup.util.AesUtil;
import app.nordanex.RecordManagePresenter;
import app.util2.WxDbFinder;
import backend.BackendServer;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.http.core.config.HttpConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat friend recovery from a phone backup: the decrypted backup from the phone's backup
 * service, WeChat's encrypted account database, the account and chat lists and the chat export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WxBackupTest {

    private static final String UIN = "123456789";
    // WeChat's IMEI where Android keeps the real one from apps (from Android 10 on)
    private static final String NO_IMEI = "1234567890ABCDEF";

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        // the loading dialogs spin forever: frames follow the clock, as on a device
        ShadowChoreographer.setPaused(true);
        forgetRom();
        System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
    }

    @After
    public void tearDown() throws Exception {
        BackendServer.stop();
        forgetRom();
    }

    /** RomUtils keeps the first phone it saw; Robolectric keeps statics from test to test. */
    private static void forgetRom() throws Exception {
        Field rom = RomUtils.class.getDeclaredField("bean");
        rom.setAccessible(true);
        rom.set(null, null);
    }

    @Test
    public void backupFromTheTileEndsInTheAccountAndChatLists() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");
        Activity landing = AppRun.open(AppRun.home(), R.id.rl_wx_friend);
        assertTrue(landing instanceof BackUpNewV7Activity);
        AppRun.screenshot(landing, "wx_landing");

        // the phone's backup service: WeChat's data as a tar, AES-encrypted, handed over with its keys
        File db = new File(RuntimeEnvironment.getApplication().getCacheDir(), "EnMicroMsg.db");
        writeEnMicroMsg(db, key(NO_IMEI));
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(tar)) {
            addEntry(out, "com.tencent.mm/MicroMsg/" + WxDbFinder.md5("mm" + UIN) + "/EnMicroMsg.db", Files.readAllBytes(db.toPath()));
            addEntry(out, "com.tencent.mm/shared_prefs/auth_info_key_prefs.xml",
                    ("<map><int name=\"_auth_uin\" value=\"" + UIN + "\" /></map>").getBytes(StandardCharsets.UTF_8));
        }
        String aesKey = "00112233445566778899aabbccddeeff", partialKey = "0f1e2d3c4b5a69788796a5b4c3d2e1f0", iv = "000102030405060708090a0b0c0d0e0f";
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        assertTrue(AesUtil.encryptHexStream(new ByteArrayInputStream(tar.toByteArray()), sent, partialKey, aesKey, iv));
        File folder = new File(BackupConfig.HUAWEI_BACKUP_DIR, "20240101_120000");
        folder.mkdirs();
        Thread transfer = new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "com.tencent.mm_decrypt.tar"))) {
                AesUtil.decryptHexWithProgress(new ByteArrayInputStream(sent.toByteArray()), out, aesKey, iv, partialKey);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        transfer.start();
        transfer.join();

        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(AppRun.texts(landing), AppRun.texts(landing).contains("正在解密备份数据"));
        AppRun.settle(2000);
        WxUserListActivity accounts = (WxUserListActivity) AppRun.follow(landing);
        AppRun.settle(1000);
        String texts = AppRun.texts(accounts);
        assertTrue(texts, texts.contains("昵称：小明") && texts.contains("手机号：13800138000") && texts.contains("微信号：xiaoming_88"));
        AppRun.screenshot(accounts, "wx_accounts");

        AppRun.click(row(accounts.findViewById(R.id.rv_wx_user), 0));
        AppRun.settle(1000);
        ChatGroupActivity chats = (ChatGroupActivity) AppRun.follow(accounts);
        AppRun.settle(1000);
        texts = AppRun.texts(chats);
        assertTrue(texts, texts.contains("张三") && texts.contains("明天见") && texts.contains("李四"));
        AppRun.screenshot(chats, "wx_chats");
    }

    @Test
    public void theDatabaseOpensWithTheKeyFromTheImeiAndAWrongKeyGivesTheParseError() throws Exception {
        // a phone that lets the app read its IMEI
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123456789012");
        WxUserListActivity list = accountList(account("right", key("866123456789012")), account("wrong", key(NO_IMEI)));
        assertEquals("13800138000", list.adapter.getItem(0).getPhone());
        assertNull(list.adapter.getItem(1).getPhone());

        AppRun.click(row(list.findViewById(R.id.rv_wx_user), 1));
        AppRun.settle(1000);
        assertEquals("解析数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aVipExportsAChatAsTxtWithTheSendersNames() throws Exception {
        AppRun.logIn(true);
        exportFirstChat(openChats());
        AppRun.click(AppRun.dialog().findViewById(R.id.ll_format_txt));
        AppRun.settle(1000);

        File[] zips = new File(BackupConfig.EXPORT_CHAT_DIR).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            ZipEntry txt = zip.stream().filter(e -> e.getName().endsWith(".txt")).findFirst().get();
            assertEquals("张三:你好\n小明:明天见\n", new String(zip.getInputStream(txt).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aNonVipExportOpensTheVipDialogAndWritesNothing() throws Exception {
        AppRun.logIn(false);
        FileUtils.delete(BackupConfig.EXPORT_CHAT_DIR);
        ChatGroupActivity chats = openChats();
        exportFirstChat(chats);
        assertTrue(chats.msgFragment.guideDialog.dialog.isShowing());
        assertFalse(new File(BackupConfig.EXPORT_CHAT_DIR).exists());
    }

    @Test
    public void aVoiceMergeMissingARecordingFailsRatherThanShareAPart() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        Files.write(voice.toPath(), new byte[100]);
        try {
            RecordManagePresenter.appendFiles(voice.getPath() + ".merged", Arrays.asList(voice.getPath(), voice.getPath() + ".gone"));
            fail("merged without the missing recording");
        } catch (IOException expected) {
        }
    }

    /** The account list that the landing page hands the accounts found to. */
    private static WxUserListActivity accountList(WxUserBean... users) throws Exception {
        WxUserListActivity list = (WxUserListActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WxUserListActivity.class)
                .putExtras(WxUserListActivity.createArguments(new ArrayList<>(Arrays.asList(users)))));
        AppRun.settle(1000);
        return list;
    }

    /** The chat list of an account whose database holds the test's chats. */
    private static ChatGroupActivity openChats() throws Exception {
        WxUserListActivity list = accountList(account("me", key(NO_IMEI)));
        AppRun.click(row(list.findViewById(R.id.rv_wx_user), 0));
        AppRun.settle(1000);
        ChatGroupActivity chats = (ChatGroupActivity) AppRun.follow(list);
        AppRun.settle(1000);
        return chats;
    }

    /** Batch mode, the first chat ticked, export. */
    private static void exportFirstChat(ChatGroupActivity chats) throws Exception {
        View page = chats.msgFragment.getView();
        AppRun.click(page.findViewById(R.id.tv_navigation_bar_right));
        AppRun.click(row(page.findViewById(R.id.recycler_view), 0));
        AppRun.click(page.findViewById(R.id.ll_export_contact));
    }

    private static View row(View list, int position) {
        return ((RecyclerView) list).getChildAt(position);
    }

    private static WxUserBean account(String name, String key) throws Exception {
        File db = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "/EnMicroMsg.db");
        db.getParentFile().mkdirs();
        writeEnMicroMsg(db, key);
        WxUserBean user = new WxUserBean();
        user.setUin(UIN);
        user.setDbPath(db.getPath());
        return user;
    }

    private static void addEntry(TarArchiveOutputStream out, String name, byte[] data) throws Exception {
        TarArchiveEntry entry = new TarArchiveEntry(name);
        entry.setSize(data.length);
        out.putArchiveEntry(entry);
        out.write(data);
        out.closeArchiveEntry();
    }

    // WeChat's database key: the first 7 hex digits of md5(IMEI + uin)
    private static String key(String imei) {
        return WxDbFinder.md5(imei + UIN).substring(0, 7);
    }

    private static final String[] ACCOUNT = {
            "CREATE TABLE userinfo (id INTEGER PRIMARY KEY, type INT, value TEXT)",
            "INSERT INTO userinfo (id, value) VALUES (2, 'wxid_self'), (4, '小明'), (6, '13800138000'), (42, 'xiaoming_88')",
            "CREATE TABLE img_flag (username TEXT, reserved1 TEXT, reserved2 TEXT)",
            "CREATE TABLE rcontact (username TEXT, alias TEXT, conRemark TEXT, nickname TEXT, type INT)",
            "INSERT INTO rcontact VALUES ('wxid_zhang', 'zhang3', '', '张三', 3), ('wxid_li', '', '', '李四', 0)",
            "CREATE TABLE rconversation (username TEXT, conversationTime INT, digest TEXT, content TEXT)",
            "INSERT INTO rconversation VALUES ('wxid_zhang', 1700000100000, '明天见', ''), ('wxid_li', 1700000000000, '好的', '')",
            "CREATE TABLE message (msgId INT, type INT, isSend INT, createTime INT, talker TEXT, content TEXT, imgPath TEXT)",
            "INSERT INTO message VALUES (1, 1, 0, 1700000050000, 'wxid_zhang', '你好', ''), (2, 1, 1, 1700000100000, 'wxid_zhang', '明天见', ''),"
                    + " (3, 1, 0, 1700000000000, 'wxid_li', '好的', '')"};

    /**
     * An account database as WeChat writes it, SQLCipher 1.x: a 16-byte salt in place of SQLite's
     * header string, 1024-byte pages, each AES-256-CBC with PBKDF2-HMAC-SHA1(key, salt, 4000) and
     * its IV in the page's last 16 bytes.
     */
    static void writeEnMicroMsg(File file, String key) throws Exception {
        File plain = new File(file.getPath() + ".plain");
        int flags = SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(plain.getPath(), null, flags);
        db.execSQL("PRAGMA page_size = 1024");
        db.execSQL("PRAGMA user_version = 1");
        db.close();
        // reserve the pages' last 16 bytes for the IV, as SQLCipher does: header byte 20, and the
        // empty first page's content start
        try (RandomAccessFile f = new RandomAccessFile(plain, "rw")) {
            f.seek(20);
            f.write(16);
            f.seek(105);
            f.writeShort(1008);
        }
        db = SQLiteDatabase.openDatabase(plain.getPath(), null, flags);
        for (String sql : ACCOUNT) {
            db.execSQL(sql);
        }
        db.close();

        byte[] data = Files.readAllBytes(plain.toPath());
        byte[] salt = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        SecretKeySpec aes = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(key.toCharArray(), salt, 4000, 256)).getEncoded(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        for (int page = 0; page < data.length; page += 1024) {
            int from = page == 0 ? 16 : 0;
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(iv));
            cipher.doFinal(data, page + from, 1008 - from, data, page + from);
            System.arraycopy(iv, 0, data, page + 1008, 16);
        }
        System.arraycopy(salt, 0, data, 0, 16);
        Files.write(file.toPath(), data);
    }
}
