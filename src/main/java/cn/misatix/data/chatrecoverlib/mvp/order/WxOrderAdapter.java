/*
 * Binds recovery orders to swipeable rows that show the name, a source icon, the order number, the
 * time, the price, the status and an optional contact-service entry. All rows share one
 * SlideLayoutManager: before a row slides open it asks the manager to close the others, and each
 * open or close is registered with it. Clicks on the evaluate, contact, copy and delete views go
 * through the adapter's child click callbacks, and closeSlide lets a caller close a row by its
 * position.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.chatrecoverlib.view.SlideLayout;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.data.chat.recover.R;

import app.util2.SlideLayoutManager;

import org.jetbrains.annotations.NotNull;

public class WxOrderAdapter extends BaseQuickAdapter<RecoveryOrderBean, BaseViewHolder> {

    /**
     * Every row's listener uses this one manager, so sliding one row can close the others that
     * were registered as open.
     */
    public final SlideLayoutManager slideHelper = new SlideLayoutManager();

    public WxOrderAdapter() {
        super(R.layout.item_wx_order);
        addChildClickViewIds(R.id.tv_evaluate, R.id.ll_contact_service, R.id.tv_copy, R.id.iv_del);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RecoveryOrderBean item) {
        helper.setText(R.id.tv_name, item.getOrder_goods_name());
        SlideLayout slideLayout = helper.getView(R.id.sl_slide);
        slideLayout.setSlideState(false, false);
        // A new listener is attached on each bind, so a recycled SlideLayout reports to
        // slideHelper for the row it now shows.
        slideLayout.setOnStateChangeListener(new SlideLayout.SlideStateListener() {
            @Override
            public boolean onPreSlide(SlideLayout slideLayout) {
                //在每一次侧滑展开前，关闭已经展开的Item
                slideHelper.closeOtherLayouts(slideLayout);
                return false;
            }

            @Override
            public void onSlideStateChanged(SlideLayout slideLayout, boolean isOpen) {
                //侧滑打开或关闭时，记录当前侧滑页面的状态
                slideHelper.registerLayout(slideLayout, isOpen);
            }
        });
        ImageView imageView = helper.getView(R.id.iv_header);
        // Types 3, 16, 18 and 25 show the message icon, types 14, 15 and 17 show the QQ icon, and
        // any other value, such as 5, shows the friend icon.
        switch (item.getRecover_type()) {
            case 3:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 16:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 14:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 17:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 15:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 18:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 25:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            default:
                imageView.setImageResource(R.mipmap.ic_from_wx_friend);
                break;
        }
        helper.setText(R.id.tv_no, "订单号：" + item.getSn());
        // Multiplying by 1000L does the arithmetic in long, so a seconds value like 1,700,000,000
        // becomes 1,700,000,000,000 milliseconds without int overflow.
        helper.setText(R.id.tv_time, "预约时间：" + DateUtil.switchFomatTime(item.getCreate_time() * 1000L));
        // Order type 3 is labeled free instead of showing a money amount.
        helper.setText(R.id.tv_price, item.getOrder_type() == 3 ? "免费" : "￥" + item.getOrder_money());
        TextView tv_evaluate = helper.getView(R.id.tv_evaluate);
        LinearLayout ll_contact_service = helper.getView(R.id.ll_contact_service);
        // Both views are reset to GONE first, so a recycled row never keeps the state of a
        // previous order.
        tv_evaluate.setVisibility(View.GONE);
        ll_contact_service.setVisibility(View.GONE);
        ll_contact_service.setVisibility((boolean) SPCommonUtil.get("order_service_on", false) ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_status, item.getStatus_user_txt());
        // The evaluate button appears only for admin status 12 or 13; for any other status it
        // stays hidden by the reset above.
        if (item.getStatus_admin() == 12 || item.getStatus_admin() == 13) {
            tv_evaluate.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_service_name, (String) SPCommonUtil.get("order_service_title", ""));

    }


    public void closeSlide(int position) {
        SlideLayout view = (SlideLayout) getViewByPosition(position, R.id.sl_slide);
        view.close();
    }
}
