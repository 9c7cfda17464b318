/*
 * Binds recovered chat messages from a bean list to a multi-layout RecyclerView list, choosing one
 * row layout per message item type. convert reads each WxMessageBean and fills the row: a time
 * separator, the side chosen by getIsSend, a masked message text, the colour set by
 * WxDbHelper.isValidContact, and the avatar and picture loaded through Glide. Transfer,
 * quoted-reply and payment rows pull their fields out of the message's XML content with XmlUtil.
 * Binding also records the avatar URL of incoming text rows in lastHeadUrl, which getLastHeadUrl
 * exposes, so its value depends on which rows were bound most recently.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.chat.recover.lib.R;
import app.util2.TextMasker;
import app.util2.WxDbHelper;
import app.util2.XmlUtil;

import com.blankj.utilcode.util.TimeUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The item type of each WxMessageBean selects both the layout registered in the constructor and
 * the branch of convert that fills it, so a new type needs both an addItemType call and a case.
 */
public class WxMessageAdapter extends BaseMultiItemQuickAdapter<WxMessageBean, BaseViewHolder> {
    // 定义时间间隔阈值（例如：12小时）
    public long timeGapMillis = 12 * 60 * 60 * 1000L;

 /**
  * Returns the avatar URL last stored by convert for an incoming type 1 row, or "" if no such row
  * has been bound yet; because binding follows scrolling, this is the most recently bound row, not
  * necessarily the newest message.
  */
 public String getLastHeadUrl() {
  return lastHeadUrl;
 }

 // 最近一条对方文本消息的头像地址
 public String lastHeadUrl= "";

 /**
     * 注册各消息类型对应的布局
     *
     */
    public WxMessageAdapter() {
        // 添加不同布局的itemType
        addItemType(1, R.layout.item_wxmsg_text);
        // Types 1, 34 and -1 share the text layout, which is why their cases can all write tv_msg,
        // tv_msg1, ll_sender and ll_sender1.
        addItemType(34, R.layout.item_wxmsg_text);
        addItemType(3, R.layout.item_wxmsg_pic);
        addItemType(822083633, R.layout.item_wxmsg_replymsg);
        addItemType(10000, R.layout.item_wxmsg_sys_msg);
        addItemType(419430449, R.layout.item_wxmsg_transfer);
        addItemType(-1, R.layout.item_wxmsg_text);
        addItemType(318767153, R.layout.item_wxmsg_pay_records);
    }


    /**
     * Called for every row bind, including recycled rows, so each branch must set every view it
     * relies on; views a branch does not touch keep what the layout or an earlier binding left in
     * them.
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, WxMessageBean o) {
        try {
            // The click listener is replaced on every bind, so a recycled header always opens the
            // sender of the message now shown.
            ImageView iv_header = holder.getViewOrNull(R.id.iv_header);
            // Some layouts, such as the system message, have no iv_header, so getViewOrNull returns null
            // there. The listener looks up the contact only when tapped. It assumes the view's
            // context is a BaseActivity.
            if (iv_header!=null){
                iv_header.setOnClickListener(v -> {
                    ContactBean contact = WxDbHelper.getContact(o.getSenderid());
                    ((BaseActivity)iv_header.getContext()).startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.createBundle(contact));

                });
            }


        // Each case writes only the view IDs that exist in the layout registered for that type in
        // the constructor.
        switch (o.getItemType()) {
            // 文本消息
            case 1:

                // The separator shows at adapter position 0, or when this message is more than
                // timeGapMillis (43,200,000 ms) newer than the item one position above. For
                // example, a previous time of 1,000,000 and a current time of 44,200,001 differ by
                // 43,200,001, so the time shows; a gap of exactly 43,200,000, or a negative gap,
                // hides it.
                TextView tv_time1 = holder.getView(R.id.tv_time);
                // 如果是第一条消息，显示时间
                if (holder.getAdapterPosition() == 0) {
                    tv_time1.setVisibility(View.VISIBLE);
                    tv_time1.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                } else {
                    // 获取当前消息时间戳
                    long currentTime = o.getCreateTimel();
                    // 获取前一条消息
                    WxMessageBean previousMessage = getItem(holder.getAdapterPosition() - 1);
                    // The previous item may be of any type; only its timestamp is compared.
                    long previousTime = previousMessage.getCreateTimel();

                    // 时间差值超过阈值时显示当前消息时间
                    if (currentTime - previousTime > timeGapMillis) {
                        tv_time1.setVisibility(View.VISIBLE);
                        tv_time1.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                    } else {
                        tv_time1.setVisibility(View.GONE);
                    }
                }

                // getIsSend 0 fills the ll_sender group and hides ll_sender1; any other value does
                // the reverse. Both groups exist in one layout, so one side must always be
                // switched off.
                if (o.getIsSend() == 0) {
                    holder.setVisible(R.id.ll_sender, true);
                    holder.setVisible(R.id.ll_sender1, false);
                    holder.setText(R.id.tv_name, o.getSendername());
                    holder.setText(R.id.tv_msg, TextMasker.mask(o.getSendermsg()));
                    // The text colour is #EE0B0B when WxDbHelper.isValidContact accepts the sender
                    // type and ID, and #262626 otherwise; the same test is repeated in the other
                    // text and reply branches.
                    holder.setTextColor(R.id.tv_msg, Color.parseColor(WxDbHelper.isValidContact(o.getSenderType(), o.getSenderid()) ? "#EE0B0B" : "#262626"));
                    ImageView iv_header00 = holder.getView(R.id.iv_header);
                    Glide.with(iv_header00).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header00);
                    // Only this incoming text branch updates lastHeadUrl; the outgoing branch and
                    // all other types leave it unchanged.
                    lastHeadUrl = o.getHeadurl();
                } else {
                    holder.setVisible(R.id.ll_sender1, true);
                    holder.setVisible(R.id.ll_sender, false);
                    holder.setText(R.id.tv_name1, o.getSendername());
                    holder.setText(R.id.tv_msg1, TextMasker.mask(o.getSendermsg()));
                    holder.setTextColor(R.id.tv_msg1, Color.parseColor(WxDbHelper.isValidContact(o.getSenderType(), o.getSenderid()) ? "#EE0B0B" : "#262626"));
                    ImageView iv_header01 = holder.getView(R.id.iv_header1);
                    Glide.with(iv_header01).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header01);


                }
                // Names are shown only when the talker ID contains "@chatroom"; otherwise both
                // name views are set gone so they take no space.
                if (!o.getTalker().contains("@chatroom")) {
                    holder.setGone(R.id.tv_name, true);
                    holder.setGone(R.id.tv_name1, true);
                } else {
                    holder.setVisible(R.id.tv_name, true);
                    holder.setVisible(R.id.tv_name1, true);
                }

                break;
            // 语音消息
            case 34:
                if (o.getIsSend() == 0) {
                    holder.setVisible(R.id.ll_sender, true);
                    holder.setVisible(R.id.ll_sender1, false);
                    holder.setText(R.id.tv_name, o.getSendername());
                    // Voice rows show a fixed label instead of message content, and they have no
                    // time separator or chatroom name handling.
                    holder.setText(R.id.tv_msg, "\u8bed\u97f3\u6d88\u606f");
                    holder.setTextColor(R.id.tv_msg, Color.parseColor(WxDbHelper.isValidContact(o.getSenderType(), o.getSenderid()) ? "#EE0B0B" : "#262626"));
                    ImageView iv_header02 = holder.getView(R.id.iv_header);
                    Glide.with(iv_header02).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header02);
                } else {
                    holder.setVisible(R.id.ll_sender1, true);
                    holder.setVisible(R.id.ll_sender, false);
                    holder.setText(R.id.tv_name1, o.getSendername());
                    holder.setText(R.id.tv_msg1, "\u8bed\u97f3\u6d88\u606f");
                    holder.setTextColor(R.id.tv_msg1, Color.parseColor(WxDbHelper.isValidContact(o.getSenderType(), o.getSenderid()) ? "#EE0B0B" : "#262626"));
                    ImageView iv_header12 = holder.getView(R.id.iv_header1);
                    Glide.with(iv_header12).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header12);
                }
                break;
            // 图片消息
            case 3:
                String imgPath = o.getImgPath();
                String thumbnailPath = imgPath.replace("THUMBNAIL_DIRPATH://","");
                String md5 = thumbnailPath;
                String resourcePath = o.getResourcePath();
                // For example, a remainder of "th_0a1b2c" under resourcePath R gives
                // R/image2/0a/1b/th_0a1b2c. A remainder shorter than 7 characters makes substring
                // throw, which the outer catch swallows.
                String imgPath1 = resourcePath + "/image2/" + md5.substring(3, 5) + "/" + md5.substring(5, 7)+ "/"+md5;
                // replace removes every "th_" in the whole path, not only the one in the file
                // name, so a resourcePath containing "th_" is also altered.
                String imgThumbnailPath = imgPath1.replace("th_","");
                String jpg = ".jpg";
                File file00 = new File(imgThumbnailPath+jpg);
                File file11 = new File(imgPath1+"hd");

                // Two candidates are probed in order: the path plus "hd", then the path without
                // "th_" plus ".jpg". The later check overwrites the earlier one, so the .jpg file
                // wins when both exist; if neither exists, the path with "th_" is passed to Glide,
                // which falls back to ic_wx_def_pic if loading fails.
                if (file11.exists()) {
                    imgPath1 = file11.getAbsolutePath();
                }
                if (file00.exists()) {
                    imgPath1 = file00.getAbsolutePath();
                }
                String imgPath5 = "imgPath:"+imgPath1;
    // Picture rows set a name and an avatar but no time separator, and the picture goes to iv_pic
    // or iv_pic1 according to the side.
    if (o.getIsSend() == 0) {
        holder.setVisible(R.id.ll_sender, true);
        holder.setVisible(R.id.ll_sender1, false);
        holder.setText(R.id.tv_name, o.getSendername());
        ImageView iv_header03 = holder.getView(R.id.iv_header);
        Glide.with(iv_header03).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header03);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        Glide.with(iv_pic).load(imgPath1).error(R.mipmap.ic_wx_def_pic).into(iv_pic);

                    } else {
                        holder.setVisible(R.id.ll_sender1, true);
                        holder.setVisible(R.id.ll_sender, false);
                        holder.setText(R.id.tv_name1, o.getSendername());

                        ImageView iv_header13 = holder.getView(R.id.iv_header1);
                        Glide.with(iv_header13).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header13);
                        ImageView iv_pic1 = holder.getView(R.id.iv_pic1);
                        Glide.with(iv_pic1).load(imgPath1).error(R.mipmap.ic_wx_def_pic).into(iv_pic1);

                    }
                break;

            // 系统消息
            case 10000:

                // System rows use the same 12-hour separator rule and then show the raw content
                // string, with no avatar or side.
                TextView tv_time10 = holder.getView(R.id.tv_time);
                // 如果是第一条消息，显示时间
                if (holder.getAdapterPosition() == 0) {
                    tv_time10.setVisibility(View.VISIBLE);
                    tv_time10.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                } else {
                    // 获取当前消息时间戳
                    long currentTime = o.getCreateTimel();
                    // 获取前一条消息
                    WxMessageBean previousMessage = getItem(holder.getAdapterPosition() - 1);
                    long previousTime = previousMessage.getCreateTimel();

                    // 时间差值超过阈值时显示当前消息时间
                    if (currentTime - previousTime > timeGapMillis) {
                        tv_time10.setVisibility(View.VISIBLE);
                        tv_time10.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                    } else {
                        tv_time10.setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.tv_content,o.getContent());

                break;
            // 转账消息
            case 419430449:
                TextView time = holder.getView(R.id.tv_time);
                // 如果是第一条消息，显示时间
                if (holder.getAdapterPosition() == 0) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                } else {
                    // 获取当前消息时间戳
                    long currentTime = o.getCreateTimel();
                    // 获取前一条消息
                    WxMessageBean previousMessage = getItem(holder.getAdapterPosition() - 1);
                    long previousTime = previousMessage.getCreateTimel();

                    // 时间差值超过阈值时显示当前消息时间
                    if (currentTime - previousTime > timeGapMillis) {
                        time.setVisibility(View.VISIBLE);
                        time.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                    } else {
                        time.setVisibility(View.GONE);
                    }
                }
                // feedesc is shown as the amount text as extracted, and paysubtype selects the
                // icon, background and label.
                String feedesc = XmlUtil.extractXmlTagValue("feedesc",o.getContent());
                String paysubtype = XmlUtil.extractXmlTagValue("paysubtype",o.getContent());
                // A paysubtype that is not an integer string makes Integer.valueOf throw; the
                // outer catch then leaves the rest of this row unbound.
                int subtype = Integer.valueOf(paysubtype);
                if (o.getIsSend() == 0) {
                    holder.setVisible(R.id.ll_sender, true);
                    holder.setVisible(R.id.ll_sender1, false);
                    holder.setText(R.id.tv_name, o.getSendername());
                    holder.setText(R.id.tv_price, feedesc);
                    // Subtype 1 uses ic_transfer_1 with the deep background, and any other subtype
                    // uses ic_transfer_3 with the light background. The label text also differs
                    // between the incoming and outgoing sides.
                    if (subtype==1) {
                        holder.setImageResource(R.id.iv_transfer, R.mipmap.ic_transfer_1);
                        holder.setText(R.id.tv_content, "\u8f7b\u89e6\u63a5\u6536");
                        holder.setBackgroundResource(R.id.ll_transfer,R.drawable.shape_bg_transfer_deep);
                            }else {
                        holder.setImageResource(R.id.iv_transfer, R.mipmap.ic_transfer_3);
                        holder.setText(R.id.tv_content, "\u5df2\u6536\u6b3e");
                        holder.setBackgroundResource(R.id.ll_transfer,R.drawable.shape_bg_transfer_light);

                    }
                    ImageView iv_header05 = holder.getView(R.id.iv_header);

                    Glide.with(iv_header05).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header05);
                } else {
                    holder.setVisible(R.id.ll_sender1, true);
                    holder.setVisible(R.id.ll_sender, false);
                    holder.setText(R.id.tv_name1, o.getSendername());
                    holder.setText(R.id.tv_price1, feedesc);
                    if (subtype==1) {
                        holder.setImageResource(R.id.iv_transfer1, R.mipmap.ic_transfer_1);
                        holder.setText(R.id.tv_content1, "\u4f60\u53d1\u8d77\u4e86\u4e00\u7b14\u8f6c\u8d26");
                        holder.setBackgroundResource(R.id.ll_transfer1,R.drawable.shape_bg_transfer_deep);

                    }
                    else{
                        holder.setImageResource(R.id.iv_transfer1, R.mipmap.ic_transfer_3);
                        holder.setText(R.id.tv_content1, "\u5df2\u88ab\u63a5\u6536");
                        holder.setBackgroundResource(R.id.ll_transfer1,R.drawable.shape_bg_transfer_light);

                    }
                    ImageView iv_header15 = holder.getView(R.id.iv_header1);
                    Glide.with(iv_header15).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header15);

                }

                break;
            // 引用回复消息
            case 822083633:
                TextView tv_time = holder.getView(R.id.tv_time);
                // 如果是第一条消息，显示时间
                if (holder.getAdapterPosition() == 0) {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                } else {
                    // 获取当前消息时间戳
                    long currentTime = o.getCreateTimel();
                    // 获取前一条消息
                    WxMessageBean previousMessage = getItem(holder.getAdapterPosition() - 1);
                    long previousTime = previousMessage.getCreateTimel();

                    // 时间差值超过阈值时显示当前消息时间
                    if (currentTime - previousTime > timeGapMillis) {
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText(TimeUtils.getFriendlyTimeSpanByNow(o.getCreateTimel()));
                    } else {
                        tv_time.setVisibility(View.GONE);
                    }
                }
                // title becomes the main message text, while displayname and content build the
                // quoted line, shown as "@" + displayname + " " + masked content.
                String title = XmlUtil.extractXmlTagValue("title",o.getContent());
                String displayname = XmlUtil.extractXmlTagValue("displayname",o.getContent());
                String content1 = XmlUtil.extractXmlTagValue("content",o.getContent());
                // The content is still entity-escaped at this point, so a quoted image shows up as
                // "&lt;img"; such quotes are replaced by a fixed label instead of showing raw
                // markup.
                if (content1.contains("&lt;img")){
                    content1 = "\u56fe\u7247\u6d88\u606f";
                }

                if (o.getIsSend() == 0) {
                    holder.setVisible(R.id.ll_sender, true);
                    holder.setVisible(R.id.ll_sender1, false);
                    holder.setText(R.id.tv_name, o.getSendername());
                    holder.setText(R.id.tv_msg, TextMasker.mask(title));
                    holder.setTextColor(R.id.tv_msg, Color.parseColor(WxDbHelper.isValidContact(o.getSenderType(), o.getSenderid()) ? "#EE0B0B" : "#262626"));
                    holder.setText(R.id.tv_reply,"@"+displayname+" "+ TextMasker.mask(content1));
                ImageView iv_header04 = holder.getView(R.id.iv_header);

                Glide.with(iv_header04).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header04);
             } else {
                    holder.setVisible(R.id.ll_sender1, true);
                    holder.setVisible(R.id.ll_sender, false);
                    holder.setText(R.id.tv_name1, o.getSendername());
                    holder.setText(R.id.tv_msg1, TextMasker.mask(title));
                    holder.setTextColor(R.id.tv_msg1, Color.parseColor(WxDbHelper.isValidContact(o.getSenderType(), o.getSenderid()) ? "#EE0B0B" : "#262626"));
                    holder.setText(R.id.tv_reply1,"@"+displayname+" "+ TextMasker.mask(content1));

                    ImageView iv_header1 = holder.getView(R.id.iv_header1);
                    Glide.with(iv_header1).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header1);

                }
                // Same chatroom rule as text rows: names are shown only in group conversations.
                if (!o.getTalker().contains("@chatroom")) {
                    holder.setGone(R.id.tv_name, true);
                    holder.setGone(R.id.tv_name1, true);
                } else {
                    holder.setVisible(R.id.tv_name, true);
                    holder.setVisible(R.id.tv_name1, true);
                }
                break;


            // 支付记录消息
            case 318767153:

                // Payment-record rows have no side or avatar handling; the logo, title and detail
                // lines all come from tags in the XML content.
                String name = XmlUtil.extractXmlTagValue("name",o.getContent());
                ImageView iv_logo = holder.getView(R.id.iv_logo);

                String icon_url = XmlUtil.extractXmlTagValue("icon_url",o.getContent());
                // The logo load has no error placeholder, so a failed or empty icon_url leaves
                // iv_logo without an image from this call.
                Glide.with(getContext()).load(icon_url).circleCrop().into(iv_logo);


                holder.setText(R.id.tv_name,XmlUtil.extractXmlTagValue("display_name",o.getContent()));
                String title1 = o.getContent();
                String des = XmlUtil.extractXmlTagValue("des",o.getContent());
                des.trim();
                // des is split into lines, and each line is cut at fixed character positions, as
                // in the example below.
                String[] numss = des.split("\n");
                for (String n:numss) {

                }
                try {
                if (numss.length==2){

                    holder.setText(R.id.tv_des,numss[0].substring(0,4));
                    holder.setText(R.id.tv_price,numss[0].substring(5));

                    holder.setText(R.id.tv_sub_name,numss[1].substring(0,4));
                    holder.setText(R.id.tv_pay_way,numss[1].substring(4));
                    holder.setVisible(R.id.tv_sub_name1,false);
                    holder.setVisible(R.id.tv_company,false);
                }

                // With three lines, the third line is cut at index 4 into tv_sub_name1 and
                // tv_company, and both views are made visible. Any other line count sets none of
                // these views.
                if (numss.length==3){
                    holder.setText(R.id.tv_des,numss[0].substring(0,4));
                    holder.setText(R.id.tv_price,numss[0].substring(5));

                    holder.setText(R.id.tv_sub_name,numss[1].substring(0,4));
                    holder.setText(R.id.tv_pay_way,numss[1].substring(4));
                    holder.setVisible(R.id.tv_sub_name1,true);
                    holder.setVisible(R.id.tv_company,true);
                    holder.setText(R.id.tv_sub_name1,numss[2].substring(0,4));
                    holder.setText(R.id.tv_company,numss[2].substring(4));
                }
                }catch(Exception e){
                    // A line shorter than the cut positions throws
                    // StringIndexOutOfBoundsException; it is caught here, so the setText calls
                    // after the failing line are skipped but the row still binds.
                    e.printStackTrace();
                }


                break;


            // 未知类型消息
            case -1:

                // Type -1 rows show a fixed label with the sender's name and avatar, without a
                // time separator or name hiding.
                if (o.getIsSend() == 0) {
                    holder.setVisible(R.id.ll_sender, true);
                    holder.setVisible(R.id.ll_sender1, false);
                    holder.setText(R.id.tv_name, o.getSendername());
                    holder.setText(R.id.tv_msg, "\u672a\u77e5\u6d88\u606f");
                    ImageView iv_header06 = holder.getView(R.id.iv_header);

                    Glide.with(iv_header06).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header06);
                } else {
                    holder.setVisible(R.id.ll_sender1, true);
                    holder.setVisible(R.id.ll_sender, false);
                    holder.setText(R.id.tv_name1, o.getSendername());
                    holder.setText(R.id.tv_msg1, "\u672a\u77e5\u6d88\u606f");
                    ImageView iv_header1 = holder.getView(R.id.iv_header1);

                    Glide.with(iv_header1).load(o.getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop().into(iv_header1);

                }
                break;
        }
        }catch (Exception e){
            // Any exception in binding is only printed, so a failing row keeps whatever views were
            // set before the failure, and the list keeps scrolling.
            e.printStackTrace();
        }

    }
}
