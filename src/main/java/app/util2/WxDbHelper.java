package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a WeChat account database (EnMicroMsg.db of a phone backup): profile, contacts,
 * conversations, group chats and messages.
 * <p>
 * On the phone EnMicroMsg.db is SQLCipher-encrypted (key: first 7 hex digits of
 * md5(IMEI + uin)). SQLCipher's native library is not part of this build, so the pages are
 * decrypted here into a private copy that the platform SQLite opens; with a wrong key that copy
 * is no database and the query fails with an SQLiteException, which the callers report as a
 * parse failure.
 * <p>
 * The account last parsed (parseUserData / a list query) stays open as the current account;
 * getContact, isValidContact and searchChats work on it.
 */
public class WxDbHelper {

    // system and service accounts that are no people
    private static final String[] SYSTEM_ACCOUNTS = {"weixin", "filehelper", "fmessage", "medianote",
            "floatbottle", "qmessage", "qqmail", "tmessage", "qqsync", "newsapp", "blogapp", "facebookapp",
            "masssendapp", "meishiapp", "feedsapp", "voip", "voipapp", "voicevoipapp", "voiceinputapp",
            "linkedinplugin", "notifymessage", "officialaccounts", "helper_entry", "qqfriend", "shakeapp",
            "lbsapp", "googlecontact", "weibo", "pc_share", "cardpackage", "exmail_tool", "appbrand_notify_message",
            "notification_messages", "downloaderapp", "opencustomerservicemsg", "conversationboxservice"};

    // SQLCipher 1.x as WeChat writes it: 16-byte salt, 1024-byte pages, each page's IV in its
    // last 16 bytes, no HMAC
    private static final int SALT_SIZE = 16;
    private static final int PAGE_SIZE = 1024;
    private static final int IV_SIZE = 16;
    // what WeChat takes for the IMEI when Android does not let it read one
    private static final String DEFAULT_IMEI = "1234567890ABCDEF";

    public static Context appContext;
    public static WxUserBean currentUser;
    public static SQLiteDatabase currentDb;
    // user name -> contact of the current account
    public static Map<String, ContactBean> contactMap = new HashMap<>();

    /**
     * Keeps the application context: its cache holds the decrypted copies (see the class comment).
     */
    public static void initSqlCipher(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Opens the account's database through its decrypted copy, made again when the backup's file
     * is newer.
     */
    public static SQLiteDatabase openDatabase(WxUserBean user) {
        String key = WxDbFinder.md5(imei() + user.getUin()).substring(0, 7);
        File src = new File(user.getDbPath());
        File copy = new File(appContext.getCacheDir(), WxDbFinder.md5(key + src.getAbsolutePath()) + ".db");
        if (copy.lastModified() < src.lastModified()) {
            try {
                decrypt(src, key, copy);
            } catch (Exception e) {
                copy.delete();
                throw new SQLiteException("cannot decrypt " + src, e);
            }
        }
        return SQLiteDatabase.openDatabase(copy.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    // the IMEI where Android lets the app read it (READ_PHONE_STATE, before Android 10)
    private static String imei() {
        try {
            String id = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (SecurityException e) {
            // from Android 10 on no app may read it, WeChat neither
        }
        return DEFAULT_IMEI;
    }

    // page key: PBKDF2-HMAC-SHA1(key, salt, 4000 rounds); each page AES-256-CBC; page 1 gets
    // SQLite's header string back where the salt stands
    private static void decrypt(File src, String key, File copy) throws Exception {
        byte[] page = new byte[PAGE_SIZE];
        try (RandomAccessFile in = new RandomAccessFile(src, "r"); OutputStream out = new FileOutputStream(copy)) {
            in.readFully(page, 0, SALT_SIZE);
            byte[] pageKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(key.toCharArray(), Arrays.copyOf(page, SALT_SIZE), 4000, 256)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            in.seek(0);
            for (long n = 0; n < in.length() / PAGE_SIZE; n++) {
                in.readFully(page);
                int from = n == 0 ? SALT_SIZE : 0;
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pageKey, "AES"), new IvParameterSpec(page, PAGE_SIZE - IV_SIZE, IV_SIZE));
                cipher.doFinal(page, from, PAGE_SIZE - IV_SIZE - from, page, from);
                if (n == 0) {
                    System.arraycopy("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII), 0, page, 0, SALT_SIZE);
                }
                out.write(page);
            }
        }
    }

    /**
     * Makes the account current: opens its database and loads its contacts.
     */
    public static synchronized SQLiteDatabase useUser(WxUserBean user) {
        if (currentUser != null && currentDb != null && currentDb.isOpen()
                && TextUtils.equals(currentUser.getDbPath(), user.getDbPath())) {
            return currentDb;
        }
        if (currentDb != null && currentDb.isOpen()) {
            currentDb.close();
        }
        currentDb = openDatabase(user);
        currentUser = user;
        contactMap = loadContacts(currentDb);
        return currentDb;
    }

    /**
     * Fills name, phone, WeChat id and avatar of each account from its database; an account whose
     * database cannot be read keeps its fields.
     */
    public static void fillUserInfo(List<WxUserBean> users) {
        for (WxUserBean user : users) {
            SQLiteDatabase db = null;
            try {
                db = openDatabase(user);
                readUserInfo(db, user);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Opens the account's data so its chats can be listed: reads the profile and the contacts.
     */
    public static void parseUserData(WxUserBean user) {
        SQLiteDatabase db = useUser(user);
        readUserInfo(db, user);
    }

    // userinfo ids: 2 user name, 4 nickname, 6 phone, 42 WeChat id (alias)
    private static void readUserInfo(SQLiteDatabase db, WxUserBean user) {
        Map<Integer, String> info = new HashMap<>();
        Cursor c = db.rawQuery("SELECT id, value FROM userinfo WHERE id IN (2, 4, 6, 42)", null);
        try {
            while (c.moveToNext()) {
                info.put(c.getInt(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        user.setUsername(info.get(2));
        user.setName(info.get(4));
        user.setPhone(info.get(6));
        user.setWxid(TextUtils.isEmpty(info.get(42)) ? info.get(2) : info.get(42));
        if (user.getUsername() != null) {
            user.setHead_url(queryHeadUrl(db, user.getUsername()));
        }
    }

    private static String queryHeadUrl(SQLiteDatabase db, String username) {
        Cursor c = db.rawQuery("SELECT reserved2, reserved1 FROM img_flag WHERE username = ?", new String[]{username});
        try {
            if (c.moveToFirst()) {
                return TextUtils.isEmpty(c.getString(0)) ? c.getString(1) : c.getString(0);
            }
        } finally {
            c.close();
        }
        return "";
    }

    private static Map<String, ContactBean> loadContacts(SQLiteDatabase db) {
        Map<String, String> heads = new HashMap<>();
        Cursor h = db.rawQuery("SELECT username, reserved2, reserved1 FROM img_flag", null);
        try {
            while (h.moveToNext()) {
                heads.put(h.getString(0), TextUtils.isEmpty(h.getString(1)) ? h.getString(2) : h.getString(1));
            }
        } finally {
            h.close();
        }
        Map<String, ContactBean> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT * FROM rcontact", null);
        try {
            while (c.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.setUsername(getString(c, "username"));
                bean.setAlias(getString(c, "alias"));
                bean.setConRemark(getString(c, "conRemark"));
                bean.setNickname(getString(c, "nickname"));
                bean.setType(getInt(c, "type"));
                bean.setHeadurl(heads.get(bean.getUsername()));
                if (bean.getUsername() != null) {
                    map.put(bean.getUsername(), bean);
                }
            }
        } finally {
            c.close();
        }
        return map;
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? "" : c.getString(index);
    }

    private static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getInt(index);
    }

    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getLong(index);
    }

    /**
     * Contact of the current account; a bare bean with the user name when it is not known.
     */
    public static ContactBean getContact(String username) {
        ContactBean bean = contactMap.get(username);
        if (bean == null) {
            bean = new ContactBean();
            bean.setUsername(username);
        }
        return bean;
    }

    // a list gets its own beans, so selecting rows in one list leaves the others alone
    private static ContactBean copy(ContactBean bean) {
        ContactBean c = new ContactBean();
        c.setUsername(bean.getUsername());
        c.setAlias(bean.getAlias());
        c.setConRemark(bean.getConRemark());
        c.setNickname(bean.getNickname());
        c.setType(bean.getType());
        c.setHeadurl(bean.getHeadurl());
        c.setPhone(bean.getPhone());
        return c;
    }

    // a person's account: no group chat, official account or system account
    private static boolean isPerson(String username) {
        if (TextUtils.isEmpty(username) || username.endsWith("@chatroom") || username.startsWith("gh_")
                || username.endsWith("@openim") || username.endsWith("@stranger")) {
            return false;
        }
        for (String s : SYSTEM_ACCOUNTS) {
            if (s.equals(username)) {
                return false;
            }
        }
        return currentUser == null || !username.equals(currentUser.getUsername());
    }

    /**
     * True for a person who is not, or no longer, a friend (bit 1 of rcontact.type unset): the
     * lists mark these in red.
     */
    public static boolean isValidContact(int type, String username) {
        return isPerson(username) && (type & 1) == 0;
    }

    /**
     * Friends and the people once chatted with who are no friends any more (listed first), the
     * rest sorted by pinyin.
     */
    public static List<ContactBean> getContacts(Context context, WxUserBean user) {
        SQLiteDatabase db = useUser(user);
        List<String> talkers = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT username FROM rconversation", null);
        try {
            while (c.moveToNext()) {
                talkers.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        List<ContactBean> deleted = new ArrayList<>();
        List<ContactBean> friends = new ArrayList<>();
        for (ContactBean bean : contactMap.values()) {
            if (!isPerson(bean.getUsername())) {
                continue;
            }
            if ((bean.getType() & 1) != 0) {
                friends.add(copy(bean));
            } else if (talkers.contains(bean.getUsername())) {
                deleted.add(copy(bean));
            }
        }
        Collections.sort(friends, (o1, o2) -> PinyinUtil.toPinyin(o1.getShowname())
                .compareTo(PinyinUtil.toPinyin(o2.getShowname())));
        deleted.addAll(friends);
        return deleted;
    }

    /**
     * Conversations of the account, newest first.
     */
    public static List<ChatGroupBean> getRecentChats(Context context, WxUserBean user) {
        SQLiteDatabase db = useUser(user);
        return queryChats(db, "SELECT * FROM rconversation ORDER BY conversationTime DESC", null);
    }

    private static List<ChatGroupBean> queryChats(SQLiteDatabase db, String sql, String[] args) {
        List<ChatGroupBean> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                String talker = getString(c, "username");
                if (TextUtils.isEmpty(talker) || talker.startsWith("gh_") || talker.equals("officialaccounts")) {
                    continue;
                }
                ContactBean contact = getContact(talker);
                ChatGroupBean bean = new ChatGroupBean();
                bean.setGropid(talker);
                bean.setGroupName(contact.getShowname());
                bean.setTalkerType(contact.getType());
                bean.setHeadurl(contact.getHeadurl());
                bean.setTime(getLong(c, "conversationTime"));
                // digest is the text WeChat shows in the list ("name: text" in groups)
                String digest = getString(c, "digest");
                bean.setContent(TextUtils.isEmpty(digest) ? getString(c, "content") : digest);
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Conversations of the current account whose name or messages contain the keyword.
     */
    public static List<ChatGroupBean> searchChats(String keyword) {
        List<ChatGroupBean> result = new ArrayList<>();
        if (currentDb == null || TextUtils.isEmpty(keyword)) {
            return result;
        }
        List<String> hits = new ArrayList<>();
        Cursor c = currentDb.rawQuery("SELECT DISTINCT talker FROM message WHERE content LIKE ?",
                new String[]{"%" + keyword + "%"});
        try {
            while (c.moveToNext()) {
                hits.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (ChatGroupBean bean : queryChats(currentDb, "SELECT * FROM rconversation ORDER BY conversationTime DESC", null)) {
            if (hits.contains(bean.getGropid()) || bean.getGroupName().contains(keyword)) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * All messages of one conversation, oldest first, with each sender's name and avatar.
     */
    public static List<WxMessageBean> getMessagesByTalker(WxUserBean user, String talker) {
        SQLiteDatabase db = useUser(user);
        ContactBean self = getContact(user.getUsername());
        boolean isRoom = talker != null && talker.endsWith("@chatroom");
        List<WxMessageBean> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM message WHERE talker = ? ORDER BY createTime ASC", new String[]{talker});
        try {
            while (c.moveToNext()) {
                WxMessageBean bean = new WxMessageBean();
                bean.setMsgId(getLong(c, "msgId"));
                bean.setType(getInt(c, "type"));
                bean.setIsSend(getInt(c, "isSend"));
                bean.setCreateTimel(getLong(c, "createTime"));
                bean.setTalker(talker);
                bean.setImgPath(getString(c, "imgPath"));
                bean.setResourcePath(user.getResourcePath());
                String content = getString(c, "content");
                bean.setContent(content);
                String senderId;
                String text = content;
                if (bean.getIsSend() == 1) {
                    senderId = user.getUsername();
                } else if (isRoom) {
                    // received group messages start with "sender:\n"
                    int split = content.indexOf(":\n");
                    senderId = split > 0 ? content.substring(0, split) : "";
                    text = split > 0 ? content.substring(split + 2) : content;
                } else {
                    senderId = talker;
                }
                ContactBean sender = bean.getIsSend() == 1 ? self : getContact(senderId);
                bean.setSenderid(senderId);
                bean.setSendermsg(text);
                bean.setSendername(bean.getIsSend() == 1 && !TextUtils.isEmpty(user.getName()) ? user.getName() : sender.getShowname());
                bean.setSenderType(sender.getType());
                bean.setHeadurl(bean.getIsSend() == 1 && !TextUtils.isEmpty(user.getHead_url()) ? user.getHead_url() : sender.getHeadurl());
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Group chats of the account with their members.
     */
    public static List<ChatRoomBean> getChatRooms(Context context, WxUserBean user) {
        SQLiteDatabase db = useUser(user);
        List<ChatRoomBean> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM chatroom", null);
        try {
            while (c.moveToNext()) {
                String roomName = getString(c, "chatroomname");
                ChatRoomBean bean = new ChatRoomBean();
                bean.setChatroom(getContact(roomName));
                bean.setDisplayname(getString(c, "displayname"));
                bean.setMemberlist(toMembers(getString(c, "memberlist")));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Members of one group chat.
     */
    public static List<ContactBean> getChatRoomMembers(Context context, WxUserBean user, String roomName) {
        SQLiteDatabase db = useUser(user);
        Cursor c = db.rawQuery("SELECT memberlist FROM chatroom WHERE chatroomname = ?", new String[]{roomName});
        try {
            if (c.moveToFirst()) {
                return toMembers(c.getString(0));
            }
        } finally {
            c.close();
        }
        return new ArrayList<>();
    }

    // chatroom.memberlist: user names joined by ";"
    private static List<ContactBean> toMembers(String memberlist) {
        List<ContactBean> members = new ArrayList<>();
        if (TextUtils.isEmpty(memberlist)) {
            return members;
        }
        for (String name : memberlist.split(";")) {
            if (!TextUtils.isEmpty(name)) {
                members.add(copy(getContact(name)));
            }
        }
        return members;
    }
}
