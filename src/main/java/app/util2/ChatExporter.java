/*
 * Writes recovered chat messages and contact lists into files under BackupConfig.EXPORT_CHAT_DIR,
 * as plain text, HTML, or a .doc filled from a bundled template. Every export method follows the
 * same path: it makes a subfolder for the account or name, creates a new file whose name ends in
 * the current millisecond time, then adds the content piece by piece through FileIOUtils with
 * append mode on. The chat HTML exports also copy each image into an "image" folder beside the
 * page. They also insert a centred time row whenever more than twelve hours have passed since the
 * last one shown. sanitizeFileName keeps display names usable as path parts, and escapeHtml keeps
 * user text inert inside the markup.
 */
package app.util2;

import android.text.TextUtils;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.DateUtil;

import app.base.AppUtils;
import app.backup.config.BackupConfig;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and keeps no state between calls, so every call makes and fills its
 * own new file and returns that file's path to the caller.
 */
public class ChatExporter {


    /**
     * 导出聊天记录为文本文件
     *
     * @return 导出的文件路径
     */
    public static String exportChatPlainText(WxUserBean userBean, String talkerShowName, String exportFileSuffix, List<WxMessageBean> messages) {
        // Output goes to a folder named after the account, so exports for different accounts stay
        // apart. The result of mkdirs is not checked, so a folder that cannot be made only shows
        // up later, when the file is created or written.
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + userBean.getName());
        if (!exportDir.exists()) exportDir.mkdirs();
        // talkerShowName goes through sanitizeFileName so a "/" in it cannot add a path level, and
        // the millisecond suffix gives repeat exports new files. For example, name "a/b" with
        // suffix "txt" gives "聊天记录_a_b_<millis>.txt". Two calls in the same millisecond for the
        // same name would append to one file.
        File file = new File(exportDir.getAbsolutePath() + File.separator + "聊天记录_" + sanitizeFileName(talkerShowName) + "_" + System.currentTimeMillis() + "." + exportFileSuffix);
        System.err.println("exportpath:" + file.getAbsolutePath());
        // An IOException from createNewFile is only printed. The method goes on and still returns
        // this path.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File exportDataFile = new File(exportDir.getAbsolutePath() + File.separator + "image");
        if (!exportDataFile.exists()) exportDataFile.mkdirs();
        // Each message is written as soon as its line is built, so the output keeps the list's
        // order and the whole text is never held in memory at once.
        for (WxMessageBean message : messages) {
            String content = "";
            // Only text and system messages carry their body. Voice, image and custom-sticker
            // messages become a bracketed placeholder after the sender name, and every other type
            // becomes the unknown-message placeholder.
            switch (message.getType()) {
                case 34://语音消息
                    content = message.getSendername() + ":[语音消息]\n";
                    break;
                case 3://图片消息
                    content = message.getSendername() + ":[此处是图片]\n";
                    break;
                case 47://自定义表情
                    content = message.getSendername() + ":[自定义表情]\n";
                    break;
                case 1://文本消息
                    content = message.getSendername() + ":" + message.getSendermsg() + "\n";
                    break;
                case 10000://系统消息
                    content = "系统消息：" + message.getSendermsg();
                    break;
                default://未知消息
                    content = message.getSendername() + "[未知消息]\n";
                    break;
            }
            // The true flag appends. With false, each write would replace the file and only the
            // last message would remain.
            FileIOUtils.writeFileFromString(file, content, true);
        }
        // The path is returned in every case, because this method has no separate failure result.
        return file.getAbsolutePath();
    }

    /**
     * 导出好友列表为doc文档（以assets/word_template.doc为模板填充数据）
     *
     * @return 导出的文件路径
     */
    public static String exportFriendListDoc(String showName, List<ContactBean> contactBeans) {
        // Both the folder and the file name are built from showName exactly as given. This is the
        // only export here that does not take a WxUserBean or an account string.
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + showName);
        if (!exportDir.exists()) exportDir.mkdirs();
        File file = new File(exportDir.getAbsolutePath() + File.separator + "好友列表_" + showName + "_" + System.currentTimeMillis() + ".doc");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file created just above is deleted again before filling. As a result,
        // DocTemplateFiller.fillTemplate receives a path with no file at it.
        String exportPath = file.getPath();
        FileUtils.delete(exportPath);
        InputStream assets = null;
        try {
            // The template is opened from the app's assets through the application held by
            // AppUtils. An IOException here or inside the filler is printed, and the path is still
            // returned.
            assets = AppUtils.getApplication().getAssets().open("word_template.doc");
            Map<String, String> map = new HashMap<>();
            // The text starts with showName on its own line. After it comes one line per contact:
            // display name, then the alias, or the username when the alias is null or empty, then
            // the username again. For example, alias "" and username "u1" put "u1" in both fields.
            String content = "";
            content += showName + "\n";
            for (ContactBean contactBean : contactBeans) {
                content = content + "好友名称：" + contactBean.getShowname() + "  微信号：" + ((TextUtils.isEmpty(contactBean.getAlias())) ? contactBean.getUsername() : contactBean.getAlias()) + "    微信id:" + contactBean.getUsername() + "\n";
            }
            // The whole list is the replacement for the single key "$content$", so the template
            // must contain that exact placeholder.
            map.put("$content$", content);
            DocTemplateFiller.fillTemplate(assets, exportPath, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exportPath;
    }

    /**
     * Builds a chat page from a list the caller supplies. talkerheadurl becomes the default avatar
     * for received bubbles and the account's head URL the avatar for sent ones. Unlike the text
     * export, an IOException from createNewFile propagates to the caller.
     */
    public static String exportChatHtml(WxUserBean userBean, String talkerShowName, String talkerheadurl, List<WxMessageBean> messages) throws IOException {
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + userBean.getName());
        if (!exportDir.exists()) exportDir.mkdirs();
        // The same name rule as the text export applies, with a fixed ".html" suffix instead of a
        // caller-chosen one.
        File file = new File(exportDir.getAbsolutePath() + File.separator + "聊天记录_" + sanitizeFileName(talkerShowName) + "_" + System.currentTimeMillis() + ".html");
        System.err.println("exportpath:" + file.getAbsolutePath());
        if (!file.exists()) {
            file.createNewFile();
        }
        // Copied images go into this one shared folder for the account, which sits beside the page
        // so the page can refer to them by relative path.
        File imageDir = new File(exportDir.getAbsolutePath() + File.separator + "image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // The whole page head goes out in one append: charset and viewport, a remote script and
        // stylesheet, and a style block. That block gives .leftd the talker's avatar and .rightd
        // the account's avatar, each at 40×40 px. The outer div opened at the end is closed after
        // the loop.
        FileIOUtils.writeFileFromString(file, "<html><head><title>" + escapeHtml(talkerShowName) + "</title>\n" +
                "<meta charset=\"UTF-8\"><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">" +
                "<meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' />\n" +
                "<script type='text/javascript' src='http://res.example/common/android/util/jquery.js'></script>\n" +
                "<link rel='stylesheet' href='http://res.example/common/android/util/style.css'>" +
                "<style>.leftd{background-size: 40px 40px  !important;" +
                "background: url(" + talkerheadurl + ") 0px 10px no-repeat;} " +
                ".rightd{background: url(" + userBean.getHead_url() + ") right 10px no-repeat;\n background-size: 40px 40px  !important;}\n" +
                "</style>" +
                "</head><body>\n<div style=\"margin:0 auto;max-width:960px;\">", true);
        // Creation time of the last time row written. Zero means no row has been written yet.
        long currentTalkTime = 0;
        for (WxMessageBean message : messages) {
            String content = "";
            String imgPath= "";
            // Image messages (type 3) have their file found and copied before the time row and
            // bubble are written, so imgPath is ready for the switch below.
            if (message.getType() == 3) {
                String imageName = message.getImgPath().replace("THUMBNAIL_DIRPATH://", "");

                // Characters 3–4 and 5–6 of the name choose two folder levels under image2. For
                // example, "th_ab12cd" gives "<resourcePath>/image2/ab/12/th_ab12cd". A name
                // shorter than seven characters makes substring throw
                // StringIndexOutOfBoundsException.
                String realImagePath = message.getResourcePath() + "/image2/" + imageName.substring(3, 5) + "/" + imageName.substring(5, 7) + "/" + imageName;
                // replace removes every "th_" in the whole path, not only in the file name, and
                // then ".jpg" is added. The example above becomes ".../image2/ab/12/ab12cd.jpg".
                String realImagePathExt = realImagePath.replace("th_", "") + ".jpg";
                File hd = new File(realImagePath + "hd");
                File thumbnail = new File(realImagePathExt);
                File realFile = new File(realImagePath);
                // 去掉th_前缀的jpg优先，其次hd图，都不存在时用缩略图本身
                if (hd.exists()) {
                    realFile = hd;
                }
                // This check runs after the hd check, so the stripped ".jpg" file wins when both
                // exist.
                if (thumbnail.exists()) {
                    realFile = thumbnail;
                }
                String realFileExtStr = ".jpg";
                // The copy keeps the chosen file's name and adds ".jpg" only when it is missing,
                // so "th_ab12cdhd" becomes "th_ab12cdhd.jpg" and "ab12cd.jpg" is kept as is. All
                // images share one folder, so two sources with the same name end up in one file.
                File destFile = new File(imageDir.getAbsolutePath() + File.separator + realFile.getName() + ((realFile.getName().endsWith(".jpg") ? "" : realFileExtStr)));
                // Makes sure the image folder exists even if it was removed after the check
                // further up.
                destFile.getParentFile().mkdirs();
                // FileUtils.copy returns success as a boolean instead of throwing, so a missing
                // source does not stop the export.
                boolean copy = FileUtils.copy(realFile, destFile);

                // The path chosen here is replaced by the relative one set just below, so the page
                // always points to image/<name>, whether or not the copy succeeded.
                if(copy){
                    imgPath = destFile.getAbsolutePath();
                }else{
                    imgPath = realFile.getAbsolutePath();
                }
                // 页面中使用相对于导出目录的图片路径
                imgPath = "image" + File.separator + destFile.getName();
            }
            // The first message always gets a time row. After that, a row appears only when a
            // message is more than 1000*60*720 = 43,200,000 ms (12 hours) after the last row
            // written, not after the previous message. For example, with a row at hour 0, messages
            // at hours 7 and 11 get none, and one at hour 13 gets a row and moves the reference to
            // 13. A first message with time 0 leaves the reference at 0, so the next message gets
            // a row too.
            if (currentTalkTime == 0) {
                FileIOUtils.writeFileFromString(file, "<div class=\"middle\"><div>" + DateUtil.switchFomatTime(message.getCreateTimel()) + "</div></div>\n", true);
                currentTalkTime = message.getCreateTimel();
            } else if (message.getCreateTimel() - currentTalkTime > 1000 * 60 * 720) {//间隔超过12小时再显示一次时间
                FileIOUtils.writeFileFromString(file, "<div class=\"middle\"><div>" + DateUtil.switchFomatTime(message.getCreateTimel()) + "</div></div>\n", true);
                currentTalkTime = message.getCreateTimel();
            }
            String finalContent = "";
            // The switch builds the bubble's inner HTML. Text bodies, system bodies and image
            // paths are escaped, while the fixed placeholders need no escaping.
            switch (message.getType()) {
                case 47:
                    finalContent = "[自定义表情]";
                    break;
                case 3:
                    finalContent ="<img src=\""+escapeHtml(imgPath)+"\">";
                    break;
                case 34:
                    finalContent = "[语音消息]";
                    break;
                case 1:
                    finalContent = escapeHtml(message.getSendermsg());
                    break;
                case 10000:
                    // A system message is wrapped in the centred "middle" block. The code below
                    // still places that block inside a left or right bubble, chosen by getIsSend.
                    finalContent = "<div class=\"middle\"><div>" + escapeHtml(message.getSendermsg()) + "</div></div>\n";
                    break;
                default:
                    finalContent = "[未知消息]";
                    break;
            }
            // In group chats, marked by "@chatroom" in the talker id, the escaped sender name and
            // a line break come before the body. In one-to-one chats the bubble holds only the
            // body. finalContent can be empty only when a text body is null, because escapeHtml
            // passes null through.
            if (!TextUtils.isEmpty(finalContent) && message.getTalker().contains("@chatroom")) {
                // getIsSend() == 0 gives class leftd and an inline background with this sender's
                // own head URL, which takes precedence over the page-wide talker avatar. Any other
                // value gives rightd, which uses the account avatar from the style block.
                content = "<div class=\"" + ((message.getIsSend() == 0) ? "leftd\" style=\"background: url(" + escapeHtml(message.getHeadurl()) + ") no-repeat;" : "rightd") + "\"><div class=\"" + ((message.getIsSend() == 0) ? "speech left" : "speech right") + "\">" + escapeHtml(message.getSendername()) + ":<br>" + finalContent + "</div></div>\n";
            } else {
                content = "<div class=\"" + ((message.getIsSend() == 0) ? "leftd\" style=\"background: url(" + escapeHtml(message.getHeadurl()) + ") no-repeat;" : "rightd") + "\"><div class=\"" + ((message.getIsSend() == 0) ? "speech left" : "speech right") + "\">" + finalContent + "</div></div>\n";
            }
            FileIOUtils.writeFileFromString(file, content, true);
        }
        // Closes the container div, body and html that the head write opened.
        FileIOUtils.writeFileFromString(file, "</div></body></html>", true);


        // Images are referred to relative to the page's folder, so the page and its image folder
        // must be moved together.
        return file.getAbsolutePath();
    }


    public static String exportChatHtml(WxUserBean userBean, ChatGroupBean chatBean) throws IOException {
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + userBean.getName());
        if (!exportDir.exists()) exportDir.mkdirs();
        // The group name is sanitized for the file name but escaped separately for the page title
        // below.
        File file = new File(exportDir.getAbsolutePath() + File.separator + "聊天记录_" + sanitizeFileName(chatBean.getGroupName()) + "_" + System.currentTimeMillis() + ".html");
        System.err.println("exportpath:" + file.getAbsolutePath());
        if (!file.exists()) {
            file.createNewFile();
        }
        // The messages are loaded only after the HTML file exists, so an exception from the lookup
        // leaves an empty file at this path.
        List<WxMessageBean> messages = WxDbHelper.getMessagesByTalker(userBean, chatBean.getGropid());
        File imageDir = new File(exportDir.getAbsolutePath() + File.separator + "image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        FileIOUtils.writeFileFromString(file, "<html><head><title>" + escapeHtml(chatBean.getGroupName()) + "</title>\n" +
                "<meta charset=\"UTF-8\"><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">" +
                "<meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' />\n" +
                "<script type='text/javascript' src='http://res.example/common/android/util/jquery.js'></script>\n" +
                "<link rel='stylesheet' href='http://res.example/common/android/util/style.css'>" +
                "<style>.leftd{background-size: 40px 40px  !important;" +
                "background: url(" + chatBean.getHeadurl() + ") 0px 10px no-repeat;} " +
                ".rightd{background: url(" + userBean.getHead_url() + ") right 10px no-repeat;\n background-size: 40px 40px  !important;}\n" +
                "</style>" +
                "</head><body>\n<div style=\"margin:0 auto;max-width:960px;\">", true);
        long currentTalkTime = 0;
        // Each message goes through the same steps as the list-based overload: copy the image,
        // write a time row under the twelve-hour rule, then write the bubble.
        for (WxMessageBean message : messages) {
            String content = "";
            String imgPath= "";
            if (message.getType() == 3) {
                String imageName = message.getImgPath().replace("THUMBNAIL_DIRPATH://", "");

                // Same two-level folder derivation as above. Names shorter than seven characters
                // throw here as well.
                String realImagePath = message.getResourcePath() + "/image2/" + imageName.substring(3, 5) + "/" + imageName.substring(5, 7) + "/" + imageName;
                String realImagePathExt = realImagePath.replace("th_", "") + ".jpg";
                File hd = new File(realImagePath + "hd");
                File thumbnail = new File(realImagePathExt);
                File realFile = new File(realImagePath);
                // 去掉th_前缀的jpg优先，其次hd图，都不存在时用缩略图本身
                if (hd.exists()) {
                    realFile = hd;
                }
                if (thumbnail.exists()) {
                    realFile = thumbnail;
                }
                String realFileExtStr = ".jpg";
                File destFile = new File(imageDir.getAbsolutePath() + File.separator + realFile.getName() + ((realFile.getName().endsWith(".jpg") ? "" : realFileExtStr)));
                // The destination file is created before the copy. Unlike the overload above, the
                // parent folder is not created again here.
                if (!destFile.exists()) destFile.createNewFile();
                boolean copy = FileUtils.copy(realFile, destFile);
                // Here the copy result counts: success points the image at the copy in the image
                // folder, and failure points it at the source file itself.
                if(copy){
                    imgPath = destFile.getAbsolutePath();
                }else{
                    imgPath = realFile.getAbsolutePath();
                }
            }
            if (currentTalkTime == 0) {
                FileIOUtils.writeFileFromString(file, "<div class=\"middle\"><div>" + DateUtil.switchFomatTime(message.getCreateTimel()) + "</div></div>\n", true);
                currentTalkTime = message.getCreateTimel();
            } else if (message.getCreateTimel() - currentTalkTime > 1000 * 60 * 720) {//间隔超过12小时再显示一次时间
                FileIOUtils.writeFileFromString(file, "<div class=\"middle\"><div>" + DateUtil.switchFomatTime(message.getCreateTimel()) + "</div></div>\n", true);
                currentTalkTime = message.getCreateTimel();
            }
            String finalContent = "";
            switch (message.getType()) {
                case 47:
                    finalContent = "[自定义表情]";
                    break;
                case 3:
                    finalContent ="<img src=\"file://"+escapeHtml(imgPath)+"\">";
                    break;
                case 34:
                    finalContent = "[语音消息]";
                    break;
                case 1:
                    finalContent = escapeHtml(message.getSendermsg());
                    break;
                case 10000:
                    finalContent = "<div class=\"middle\"><div>" + escapeHtml(message.getSendermsg()) + "</div></div>\n";
                    break;
                default:
                    finalContent = "[未知消息]";
                    break;
            }
            // Same group and one-to-one rule as the list-based overload, including the per-sender
            // inline avatar for received messages.
            if (!TextUtils.isEmpty(finalContent) && message.getTalker().contains("@chatroom")) {
                content = "<div class=\"" + ((message.getIsSend() == 0) ? "leftd\" style=\"background: url(" + escapeHtml(message.getHeadurl()) + ") no-repeat;" : "rightd") + "\"><div class=\"" + ((message.getIsSend() == 0) ? "speech left" : "speech right") + "\">" + escapeHtml(message.getSendername()) + ":<br>" + finalContent + "</div></div>\n";
            } else {
                content = "<div class=\"" + ((message.getIsSend() == 0) ? "leftd\" style=\"background: url(" + escapeHtml(message.getHeadurl()) + ") no-repeat;" : "rightd") + "\"><div class=\"" + ((message.getIsSend() == 0) ? "speech left" : "speech right") + "\">" + finalContent + "</div></div>\n";
            }
            FileIOUtils.writeFileFromString(file, content, true);
        }
        // Closes the tags opened by the head write. Everything before this has already been
        // appended.
        FileIOUtils.writeFileFromString(file, "</div></body></html>", true);


        return file.getAbsolutePath();
    }


    /**
     * 导出好友列表为文本文件
     *
     * @return 导出的文件路径
     */
    public static String exportFriendListText(WxUserBean userBean, String exportFileSuffix, List<ContactBean> contactBeans) {
        // The folder and the file name both use the account name from userBean, so text and HTML
        // exports for one account share a folder.
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + userBean.getName());
        if (!exportDir.exists()) exportDir.mkdirs();
        File file = new File(exportDir.getAbsolutePath() + File.separator + "好友列表_" + userBean.getName() + "_" + System.currentTimeMillis() + "." + exportFileSuffix);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The header line is written first, then the whole contact list as one string in a second
        // append.
        FileIOUtils.writeFileFromString(file, userBean.getName() + "的微信联系人 \n", true);
        String content = "";
        // Each contact adds one line, with the alias falling back to the username when empty or
        // null. An empty list writes only the header.
        for (ContactBean contactBean : contactBeans) {
            content = content + "好友名称：" + contactBean.getShowname() + "  微信号：" + ((TextUtils.isEmpty(contactBean.getAlias())) ? contactBean.getUsername() : contactBean.getAlias()) + "    微信id:" + contactBean.getUsername() + "\n";
        }
        FileIOUtils.writeFileFromString(file, content, true);
        return file.getAbsolutePath();
    }

    /**
     * Gives the same output as exportFriendListText, but keyed by a plain account string. That
     * string names the folder and the file and forms the whole header line.
     */
    public static String exportFriendListTextByAccount(String account, String exportFileSuffix, List<ContactBean> contactBeans) {
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + account);
        if (!exportDir.exists()) exportDir.mkdirs();
        File file = new File(exportDir.getAbsolutePath() + File.separator + "好友列表_" + account + "_" + System.currentTimeMillis() + "." + exportFileSuffix);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileIOUtils.writeFileFromString(file, account + "\n", true);
        String content = "";
        for (ContactBean contactBean : contactBeans) {
            content = content + "好友名称：" + contactBean.getShowname() + "  微信号：" + ((TextUtils.isEmpty(contactBean.getAlias())) ? contactBean.getUsername() : contactBean.getAlias()) + "    微信id:" + contactBean.getUsername() + "\n";
        }
        FileIOUtils.writeFileFromString(file, content, true);
        return file.getAbsolutePath();
    }

    /**
     * 导出好友列表为HTML文档
     *
     * @return 导出的文件路径
     */
    public static String exportFriendListHtml(WxUserBean userBean, List<ContactBean> contactBeans) {
        // Writes one HTML page with a heading, a row per contact, and an inline script and style
        // that size the layout to the window width.
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + userBean.getName());
        if (!exportDir.exists()) exportDir.mkdirs();
        File file = new File(exportDir.getAbsolutePath() + File.separator + "好友列表_" + userBean.getName() + "_" + System.currentTimeMillis() + ".html");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The head writes a fixed title and a heading with the escaped account name, then opens
        // the "sbbb" container that will hold the contact rows.
        FileIOUtils.writeFileFromString(file, "<html lang=\"en\">\n"+
                "<head>\n"+
                "    <meta charset=\"UTF-8\">\n"+
                "    <meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n"+
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n"+
                "    <title>Document</title>\n"+
                "</head>\n"+
                "<body>"+
                "<div class=\"head\">"+escapeHtml(userBean.getName())+"的微信联系人 </div>"+
                " <div class=\"sbbb\">"+
                "",true);
                String contactsHtml="";

                // Each contact becomes a flex row: an avatar image from getHeadurl, then name,
                // alias-or-username and username. Every value is escaped, so a quote or "<" in a
                // name cannot break the markup.
                for (ContactBean contactBean : contactBeans) {
                    contactsHtml+=" <div class=\"bodys\">"+"<div class=\"circle\">"+"<img src="+ "\""+escapeHtml(contactBean.getHeadurl())+"\" "+"alt="+"\"\">"+"</div>"+
                            "<div>"+"<div class=\"name\">"+"<span>"+escapeHtml(contactBean.getShowname())+"</span>"+"</div>"+"<div class=\"weixin\">"+"<span class=\"names\">"+"微信号："+"</span>"+escapeHtml((TextUtils.isEmpty(contactBean.getAlias())) ? contactBean.getUsername() : contactBean.getAlias())+
                            " <br> <span class=\"names\">   "+"微信ID："+"</span>"+escapeHtml(contactBean.getUsername())+"</span>"+"</div>"+

                            "</div>"+
                            "</div>";
                }
        // All rows are appended in a single write after the loop. An empty list leaves the
        // container empty.
        FileIOUtils.writeFileFromString(file,contactsHtml, true);
        FileIOUtils.writeFileFromString(file,"</div>"+
                "</body>"+
                "</html>",true);
        // The script sets the root font size to width/8 px when the user agent matches the mobile
        // pattern; for example, a 400 px window gives 50 px, so 0.32rem is 16 px. Other agents get
        // a size 3.5 times smaller, about 14.3 px at 400 px. The same calculation runs again on
        // resize, and the CSS measures in rem so the whole layout scales with it. The script and
        // style come after the closing html tag, and browsers still apply them.
        FileIOUtils.writeFileFromString(file,
                "<script>\n"+
                        " const windowResize = function() {\n"+
                        "var html = document.getElementsByTagName('html')[0];\n"+
                        "/*取到屏幕的宽度*/\n"+
                        "var width = window.innerWidth ;\n"+
                        "/* 640 100  320 50 */\n"+
                        "var fontSize = 100 / 800 * width;\n"+
                        "/*设置fontsize*/\n"+
                        "var sUserAgent = navigator.userAgent.toLowerCase();\n"+
                        "           if (/ipad|iphone|midp|rv:1.2.3.4|ucweb|android|windows ce|windows mobile/.test(sUserAgent)){\n"+
                        "             //移动端页面\n"+
                        "             html.style.fontSize = fontSize + 'px';\n"+
                        "             \n"+
                        "           }else{\n"+
                        "               console.log(222)\n"+
                        "               //pc端页面\n"+
                        "               html.style.fontSize = fontSize/3.5 + 'px';\n"+
                        "               \n"+
                        "           }\n"+
                        "window.onresize = function() {\n"+
                        "    var html = document.getElementsByTagName('html')[0];\n"+
                        "    /*取到屏幕的宽度*/\n"+
                        "    var width = window.innerWidth;\n"+
                        "    /* 640 100  320 50 */\n"+
                        "    var fontSize = 100 / 800 * width;\n"+
                        "    /*设置fontsize*/\n"+
                        "    var sUserAgent = navigator.userAgent.toLowerCase();\n"+
                        "           if (/ipad|iphone|midp|rv:1.2.3.4|ucweb|android|windows ce|windows mobile/.test(sUserAgent)){\n"+
                        "             //移动端页面\n"+
                        "             html.style.fontSize = fontSize + 'px';\n"+
                        "           }else{\n"+
                        "               console.log(222)\n"+
                        "               //pc端页面\n"+
                        "               html.style.fontSize = fontSize/3.5 + 'px';\n"+
                        "           }\n"+
                        "    \n"+
                        "}\n"+
                        "};\n"+
                        "\n"+
                        "windowResize();\n"+
                        "\n"+
                        "document.getElementsByClassName('sbbb')[0].innerHTML= hmls ;\n"+
                        "// console.log(document.getElementsByTagName('button'));\n"+
                        "// document.getElementsByTagName('button').onclick=window.location.href(\"http://wxid.example/?apkChannel=demo\");\n"+
                        "</script>\n"+
                        "<style>\n"+
                        ".head{\n"+
                        "    text-align: center;\n"+
                        "    font-size: 0.32rem;\n"+
                        "    line-height: 0.9rem;\n"+
                        "     height: 0.9rem;\n"+
                        "     /* max-width: 750px; */\n"+
                        "     width: 100%;\n"+
                        "     margin: 0 auto;\n"+
                        "     font-weight: bold;\n"+
                        "    color: #333333;\n"+
                        "     width: 100%;\n"+
                        "    \n"+
                        "}\n"+
                        ".sbbb{\n"+
                        "    overflow-x: hidden;\n"+
                        "}\n"+
                        "button{\n"+
                        "    margin-left:0.1rem;\n"+
                        "}\n"+
                        ".circle{\n"+
                        "    color: #333333;\n"+
                        "    margin-left: 0.15rem;\n"+
                        "    width: 0.9rem;\n"+
                        "    height: 0.9rem;\n"+
                        "    border-radius: 0.2rem;\n"+
                        "   \n"+
                        "    font-size:0.32rem;\n"+
                        "  \n"+
                        "  \n"+
                        "}\n"+
                        ".circle img{\n"+
                        "    width: 100%;\n"+
                        "    height: 100%;\n"+
                        "    border-radius: 0.2rem;\n"+
                        "}\n"+
                        "\n"+
                        ".bodys{\n"+
                        "    color: #333333;\n"+
                        "    overflow: hidden;\n"+
                        "    margin: 0 auto;\n"+
                        "    margin-top:0.05rem;\n"+
                        "    display: flex;\n"+
                        "    width: 90%;\n"+
                        "    padding-top: 0.1rem;\n"+
                        "    padding-bottom: 0.1rem;\n"+
                        "    border-bottom: #c2c2c2 1px solid;\n"+
                        "    background-color: #fff;\n"+
                        "    align-items: center;\n"+
                        "  \n"+
                        "    \n"+
                        "}\n"+
                        ".name{\n"+
                        "    margin-left: 0.15rem;\n"+
                        "    font-size:0.32rem;\n"+
                        "    margin-top: 0.025rem;\n"+
                        "    font-weight: bold;\n"+
                        "  \n"+
                        "    text-overflow:ellipsis;\n"+
                        "    word-wrap:break-word\n"+
                        "}\n"+
                        ".weixin{\n"+
                        "    margin-left: 0.15rem;\n"+
                        "    font-size:0.28rem;\n"+
                        "    margin-top: 0.025rem;\n"+
                        "}\n"+
                        "html{\n"+
                        "   \n"+
                        "    background-color: #fff;\n"+
                        "    max-width: 640px;\n"+
                        "    margin: 0 auto;\n"+
                        "}\n"+
                        "body{\n"+
                        "    background-color: #eef1f1;\n"+
                        "    margin: 0;\n"+
                        "}\n"+
                        ".names{\n"+
                        "    color: #333333;\n"+
                        "    font-weight: bold;\n"+
                        "    font-size: 0.32rem;\n"+
                        "}\n"+
                        "</style>",true);

        // The returned path is absolute, because the file was built from the folder's absolute
        // path.
        return file.getAbsolutePath();
    }
    /**
     * Gives the same page as exportFriendListHtml, keyed by a plain account string, which also
     * forms the heading. It returns getPath, which is absolute here because the file was built
     * from an absolute folder path.
     */
    public static String exportFriendListHtmlByAccount(String account, List<ContactBean> contactBeans) {
        File exportDir = new File(BackupConfig.EXPORT_CHAT_DIR + File.separator + account);
        if (!exportDir.exists()) exportDir.mkdirs();
        File file = new File(exportDir.getAbsolutePath() + File.separator + "好友列表_" + account + "_" + System.currentTimeMillis() + ".html");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileIOUtils.writeFileFromString(file, "<html lang=\"en\">\n"+
                "<head>\n"+
                "    <meta charset=\"UTF-8\">\n"+
                "    <meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n"+
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n"+
                "    <title>Document</title>\n"+
                "</head>\n"+
                "<body>"+
                "<div class=\"head\">"+escapeHtml(account)+" </div>"+
                " <div class=\"sbbb\">"+
                "",true);
        String contactsHtml="";

        for (ContactBean contactBean : contactBeans) {
            contactsHtml+=" <div class=\"bodys\">"+"<div class=\"circle\">"+"<img src="+ "\""+escapeHtml(contactBean.getHeadurl())+"\" "+"alt="+"\"\">"+"</div>"+
                    "<div>"+"<div class=\"name\">"+"<span>"+escapeHtml(contactBean.getShowname())+"</span>"+"</div>"+"<div class=\"weixin\">"+"<span class=\"names\">"+"微信号："+"</span>"+escapeHtml((TextUtils.isEmpty(contactBean.getAlias())) ? contactBean.getUsername() : contactBean.getAlias())+
                    " <br> <span class=\"names\">   "+"微信ID："+"</span>"+escapeHtml(contactBean.getUsername())+"</span>"+"</div>"+

                    "</div>"+
                    "</div>";
        }
        FileIOUtils.writeFileFromString(file,contactsHtml, true);
        FileIOUtils.writeFileFromString(file,"</div>"+
                "</body>"+
                "</html>",true);
        FileIOUtils.writeFileFromString(file,
                "<script>\n"+
                        " const windowResize = function() {\n"+
                        "var html = document.getElementsByTagName('html')[0];\n"+
                        "/*取到屏幕的宽度*/\n"+
                        "var width = window.innerWidth ;\n"+
                        "/* 640 100  320 50 */\n"+
                        "var fontSize = 100 / 800 * width;\n"+
                        "/*设置fontsize*/\n"+
                        "var sUserAgent = navigator.userAgent.toLowerCase();\n"+
                        "           if (/ipad|iphone|midp|rv:1.2.3.4|ucweb|android|windows ce|windows mobile/.test(sUserAgent)){\n"+
                        "             //移动端页面\n"+
                        "             html.style.fontSize = fontSize + 'px';\n"+
                        "             \n"+
                        "           }else{\n"+
                        "               console.log(222)\n"+
                        "               //pc端页面\n"+
                        "               html.style.fontSize = fontSize/3.5 + 'px';\n"+
                        "               \n"+
                        "           }\n"+
                        "window.onresize = function() {\n"+
                        "    var html = document.getElementsByTagName('html')[0];\n"+
                        "    /*取到屏幕的宽度*/\n"+
                        "    var width = window.innerWidth;\n"+
                        "    /* 640 100  320 50 */\n"+
                        "    var fontSize = 100 / 800 * width;\n"+
                        "    /*设置fontsize*/\n"+
                        "    var sUserAgent = navigator.userAgent.toLowerCase();\n"+
                        "           if (/ipad|iphone|midp|rv:1.2.3.4|ucweb|android|windows ce|windows mobile/.test(sUserAgent)){\n"+
                        "             //移动端页面\n"+
                        "             html.style.fontSize = fontSize + 'px';\n"+
                        "           }else{\n"+
                        "               console.log(222)\n"+
                        "               //pc端页面\n"+
                        "               html.style.fontSize = fontSize/3.5 + 'px';\n"+
                        "           }\n"+
                        "    \n"+
                        "}\n"+
                        "};\n"+
                        "\n"+
                        "windowResize();\n"+
                        "\n"+
                        "document.getElementsByClassName('sbbb')[0].innerHTML= hmls ;\n"+
                        "// console.log(document.getElementsByTagName('button'));\n"+
                        "// document.getElementsByTagName('button').onclick=window.location.href(\"http://wxid.example/?apkChannel=demo\");\n"+
                        "</script>\n"+
                        "<style>\n"+
                        ".head{\n"+
                        "    text-align: center;\n"+
                        "    font-size: 0.32rem;\n"+
                        "    line-height: 0.9rem;\n"+
                        "     height: 0.9rem;\n"+
                        "     /* max-width: 750px; */\n"+
                        "     width: 100%;\n"+
                        "     margin: 0 auto;\n"+
                        "     font-weight: bold;\n"+
                        "    color: #333333;\n"+
                        "     width: 100%;\n"+
                        "    \n"+
                        "}\n"+
                        ".sbbb{\n"+
                        "    overflow-x: hidden;\n"+
                        "}\n"+
                        "button{\n"+
                        "    margin-left:0.1rem;\n"+
                        "}\n"+
                        ".circle{\n"+
                        "    color: #333333;\n"+
                        "    margin-left: 0.15rem;\n"+
                        "    width: 0.9rem;\n"+
                        "    height: 0.9rem;\n"+
                        "    border-radius: 0.2rem;\n"+
                        "   \n"+
                        "    font-size:0.32rem;\n"+
                        "  \n"+
                        "  \n"+
                        "}\n"+
                        ".circle img{\n"+
                        "    width: 100%;\n"+
                        "    height: 100%;\n"+
                        "    border-radius: 0.2rem;\n"+
                        "}\n"+
                        "\n"+
                        ".bodys{\n"+
                        "    color: #333333;\n"+
                        "    overflow: hidden;\n"+
                        "    margin: 0 auto;\n"+
                        "    margin-top:0.05rem;\n"+
                        "    display: flex;\n"+
                        "    width: 90%;\n"+
                        "    padding-top: 0.1rem;\n"+
                        "    padding-bottom: 0.1rem;\n"+
                        "    border-bottom: #c2c2c2 1px solid;\n"+
                        "    background-color: #fff;\n"+
                        "    align-items: center;\n"+
                        "  \n"+
                        "    \n"+
                        "}\n"+
                        ".name{\n"+
                        "    margin-left: 0.15rem;\n"+
                        "    font-size:0.32rem;\n"+
                        "    margin-top: 0.025rem;\n"+
                        "    font-weight: bold;\n"+
                        "  \n"+
                        "    text-overflow:ellipsis;\n"+
                        "    word-wrap:break-word\n"+
                        "}\n"+
                        ".weixin{\n"+
                        "    margin-left: 0.15rem;\n"+
                        "    font-size:0.28rem;\n"+
                        "    margin-top: 0.025rem;\n"+
                        "}\n"+
                        "html{\n"+
                        "   \n"+
                        "    background-color: #fff;\n"+
                        "    max-width: 640px;\n"+
                        "    margin: 0 auto;\n"+
                        "}\n"+
                        "body{\n"+
                        "    background-color: #eef1f1;\n"+
                        "    margin: 0;\n"+
                        "}\n"+
                        ".names{\n"+
                        "    color: #333333;\n"+
                        "    font-weight: bold;\n"+
                        "    font-size: 0.32rem;\n"+
                        "}\n"+
                        "</style>",true);

        return file.getPath();
    }


    /**
     * Replaces each of the nine characters \ / : * ? " < > | with "_", one pass per character. For
     * example, "A/B:C?" becomes "A_B_C_". All other characters pass through unchanged, and a null
     * name throws NullPointerException.
     */
    public static String sanitizeFileName(String name) {
        return name.replace("\\", "_")
                  .replace("/", "_")
                  .replace(":", "_")
                  .replace("*", "_")
                  .replace("?", "_")
                  .replace("\"", "_")
                  .replace("<", "_")
                  .replace(">", "_")
                  .replace("|", "_");
    }

    /**
     * TextUtils.htmlEncode turns <, >, &, ' and " into entities, so "a<b" becomes "a&lt;b". Null
     * is returned as null, and string concatenation then inserts the text "null".
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    }
