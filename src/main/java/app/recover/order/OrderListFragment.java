/*
 * Shows a list of recovery orders with pull-to-refresh and routes user actions to its presenter.
 * Pull-to-refresh, the first load in initData and each time the fragment becomes visible ask the
 * presenter for page pageNum. The presenter answers through showOrderList, which replaces the list
 * on page 1 and appends otherwise. Row buttons copy the order number, open a feedback dialog, open
 * a service web page or confirm deletion. The presenter reports delete results back as
 * removeOrderItem or refreshOrderItem at the same adapter position. Both dialogs are created on
 * first use and then reused for every row.
 */
package app.recover.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import app.recover.core.AppResources;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BaseFragment;
import app.privotra.popup.OrderFeedbackDialog;
import app.ui.dialog.BaseDialog;
import app.util.AppHelper;

import cn.misatix.data.chatrecoverlib.mvp.order.WxOrderAdapter;
import cn.misatix.data.chatrecoverlib.mvp.order.WxOrderDetailActivity;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import java.util.List;

public class OrderListFragment extends BaseFragment<OrderListPresenter> implements OrderListContract.OrderListView {

    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public WxOrderAdapter orderAdapter;
    /**
     * Every assignment in this class sets it to 1, so showOrderList takes the replace branch
     * unless outside code raises it.
     */
    public int pageNum = 1;
    /**
     * Reused across rows, then cleared in onCommentSuccess so the next comment builds a new
     * dialog.
     */
    public OrderFeedbackDialog commentDialog;
    public BaseDialog deleteDialog;

    /**
     * Reads views from getView(), so it must run after the layout is inflated; initData calls it
     * before the first load.
     */
    private void initViews2() {
        refreshLayout = getView().findViewById(AppResources.IdRes.swipe_refresh_layout);
        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(AppResources.ColorRes.blue_198CFF));
        // Resets to page 1 so the reply replaces the list instead of appending to it.
        refreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            presenter.loadOrderList(pageNum);
        });

        recyclerView = getView().findViewById(AppResources.IdRes.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new WxOrderAdapter();
        recyclerView.setAdapter(orderAdapter);

        // Dispatches clicks on child views inside a row by view id. For deletes, the position
        // passed here is later used to remove or reset that row.
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecoveryOrderBean item = (RecoveryOrderBean) adapter.getItem(position);
            String log = "item.getRecover_type():" + item.getRecover_type();
            if (view.getId() == AppResources.IdRes.tv_copy) {
                // 复制
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", item.getSn()));
                showToast("复制到粘贴板成功");
            } else if (view.getId() == AppResources.IdRes.tv_evaluate) {
                // 评价
                showCommentDialog(item);
            } else if (view.getId() == AppResources.IdRes.ll_contact_service) {
                String orderServiceUrl = (String) SPCommonUtil.get("order_service_url", "");
                String url = AppHelper.buildServiceLink(orderServiceUrl);
                String orderId = item.getSn();
                // Tags the service link with the order number. For example, sn 123 adds
                // "&c6=order-123", joined with & directly.
                url = url + "&c6=order-" + orderId;
                openActivityWithBundle(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms(url, (String) SPCommonUtil.get("order_service_title", "")));
            } else if (view.getId() == AppResources.IdRes.iv_del) {
                // 删除
                showDeleteDialog(item.getId(), position);
            }
        });

        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                RecoveryOrderBean item = (RecoveryOrderBean) adapter.getItem(position);
                // Tapping the row itself opens the order detail screen, keyed by the order id.
                openActivityWithBundle(WxOrderDetailActivity.class,
                        WxOrderDetailActivity.buildBundle(item.getId()));
            }
        });
        // The spacer footer sits after the data rows, and the empty layout shows when there are no
        // orders.
        orderAdapter.addFooterView(AppHelper.createSpacer(getActivity()));
        orderAdapter.setEmptyView(AppResources.LayoutRes.layout_wx_no_data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        // When the fragment is shown again, it reloads the current page only if logged in, and
        // always posts StatusBarIconEvent(false).
        if (!hidden){
            if (SimplifyUtil.checkLogin()) {
                presenter.loadOrderList(pageNum);
            }
            EventBus.getInstance().post(new StatusBarIconEvent(false));
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.fragment_wx_order_list;
    }

    @Override
    public void initData() {
        initViews2();
        // Without a login nothing loads here; the presenter's LoginEvent subscription later loads
        // page 1.
        if (SimplifyUtil.checkLogin()) {
            presenter.loadOrderList(pageNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCommentSuccess() {
        showToast("评论成功");
        commentDialog = null;
    }

    @Override
    public void initViews() {
        // Creates the presenter only if one has not already been set.
        if (presenter == null) {
            presenter = new OrderListPresenter();
        }
    }

    /**
     * Lets outside callers force a reload from page 1.
     */
    public void refreshOrderList() {
        pageNum = 1;
        presenter.loadOrderList(pageNum);
    }

    @Override
    public void showOrderList(List<RecoveryOrderBean> paginationBean) {
        // Stops the refresh spinner in both branches.
        refreshLayout.setRefreshing(false);
        if (pageNum == 1) {
            orderAdapter.setNewInstance(paginationBean);
            recyclerView.smoothScrollToPosition(0);
        } else {
            orderAdapter.addData(paginationBean);
        }

    }

    /**
     * The single dialog is reused, but the engineer number and submit listener are rebound on each
     * call, so a submit goes to the order tapped last.
     */
    private void showCommentDialog(RecoveryOrderBean order) {
        if (commentDialog == null) {
            commentDialog = new OrderFeedbackDialog(getActivity());
        }
        commentDialog.setEngineerName(order.getEngineer_sn() + "");
        commentDialog.setFeedbackListener(new OrderFeedbackDialog.FeedbackListener() {
            @Override
            public void onSubmit(String value1, String value2) {
                presenter.commentOrder(order.getId(), value1, value2);
            }
        });
        commentDialog.show();
    }

    /**
     * The dialog is built once, but its listener is replaced on every call, so confirming deletes
     * the current id and position.
     */
    private void showDeleteDialog(int id, int position) {
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(getActivity(), "确定删除这项订单吗", null, null);
        }
        deleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                presenter.deleteOrder(id, position);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void removeOrderItem(int moderPosition) {
        orderAdapter.remove(moderPosition);
    }

    @Override
    public void refreshOrderItem(int moderPosition) {
        // After a failed delete, closes the slide state of the row at that position.
        orderAdapter.closeSlide(moderPosition);
    }
}
