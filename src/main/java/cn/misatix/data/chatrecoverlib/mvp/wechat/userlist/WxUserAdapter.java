/*
 * Binds each WxUserBean to one row of the item_wx_user layout by filling three labelled text
 * fields and loading the head image through Glide, cropped to a circle. The user list activity in
 * the same package creates it and supplies the data.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.widget.ImageView;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources;
import app.backup.util.MiscUtil;

import org.jetbrains.annotations.NotNull;

public class WxUserAdapter extends BaseQuickAdapter<WxUserBean, BaseViewHolder> {

    public WxUserAdapter() {
        super(AppResources.LayoutRes.item_wx_user);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, WxUserBean item) {
        // When MiscUtil.isEmpty reports the value empty, only the fixed label prefix is shown.
        helper.setText(AppResources.IdRes.tv_name,"昵称："+ (MiscUtil.isEmpty(item.getName())?"":item.getName()));
        helper.setText(AppResources.IdRes.tv_phone,"手机号："+ (MiscUtil.isEmpty(item.getPhone())?"":item.getPhone()));
        helper.setText(AppResources.IdRes.tv_id,"微信号："+ (MiscUtil.isEmpty(item.getWxid())?"":item.getWxid()));

        ImageView imageView = helper.getView(AppResources.IdRes.iv_header);
        Glide.with(imageView).load(item.head_url).circleCrop().into(imageView);
    }

}
