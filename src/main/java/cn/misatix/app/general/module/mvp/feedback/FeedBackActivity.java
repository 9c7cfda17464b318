/*
 * A screen that lists the user's feedback and lets them send new feedback. initEventAndData finds
 * the views, wires the back button and the add button, then sets up the list. A load is requested
 * only when the user is logged in; the presenter answers through showFeedbackList. Sending goes
 * through a reused FeedbackDialog and then feedBackAdd, and the presenter's onFeedbackAdded
 * callback reloads page 1. initToolbar picks the status bar colour from the application's package
 * name.
 */
package cn.misatix.app.general.module.mvp.feedback;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.base.AppUtils;
import app.util.StatusBarUtil;
import app.ui.widget.ClickListener;
import app.lib.general.module.config.R;
import app.feedback.FeedbackContract;
import app.feedback.FeedbackDialog;
import app.feedback.FeedbackPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity<FeedbackPresenterImpl> implements FeedbackContract.FeedbackView {

    public ImageView backButton;
    public LinearLayout addContainer;
    public RecyclerView recyclerView;
    public FeedBackListAdapter adapter;
    public LinearLayout emptyContainer;
    public TextView hintView;

    /**
     * Page requested from the presenter; onFeedbackAdded resets it to 1 along with hasMore.
     */
    public int pageIndex = 1;
    public boolean hasMore = true;
    public FeedbackDialog feedbackDialog;

    /**
     * Needs the views from initEventAndData. A logged-out user sees the empty view and no request
     * is made.
     */
    private void initRecyclerView() {
        // Starts with no data; rows arrive later through showFeedbackList.
        adapter = new FeedBackListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if (SimplifyUtil.checkLogin()) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mPresenter.loadFeedbackList(pageIndex);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused, so both inputs are cleared on each open. The listener
     * is set again each time and captures the current presenter.
     */
    private void showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(mActivity);
        }
        feedbackDialog.getDetailEdit().setText("");
        feedbackDialog.getRelationEdit().setText("");
        feedbackDialog.setOnDialogClickListener((detail, relation) -> {
            // When the detail is empty, a toast is shown and the dialog stays open; the contact
            // field may be empty.
            if (TextUtils.isEmpty(detail)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(relation, detail);
        });

        feedbackDialog.show();
    }

    public static void openFeedbackDialog(FeedBackActivity activity) {
        activity.showFeedbackDialog();
    }


    @Override
    public void showFeedbackList(List<UserFeedbackListBean> feedbackListBeans) {
        // A null or empty result shows the empty view and swaps in an empty list, so rows from an
        // earlier load don't stay on screen.
        if (ListUtils.isNullOrEmpty(feedbackListBeans)) {
            emptyContainer.setVisibility(View.VISIBLE);

            List<UserFeedbackListBean> list = new ArrayList<>();
            adapter.replaceData(list);
        } else {
            emptyContainer.setVisibility(View.GONE);
            adapter.replaceData(feedbackListBeans);
        }
    }

    @Override
    public void onFeedbackAdded() {
        // A user who is not logged in has no list to refresh, so the screen closes; otherwise the
        // list is reloaded from the first page.
        if (!SimplifyUtil.checkLogin()) {
            finish();
        } else {
            pageIndex = 1;
            hasMore = true;
            mPresenter.loadFeedbackList(pageIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initEventAndData() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        addContainer = findViewById(R.id.ll_container_add);
        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = findViewById(R.id.ll_container_empty);
        hintView = findViewById(R.id.tv_hit);
        hintView.setText("暂无反馈消息");
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        addContainer.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openFeedbackDialog(FeedBackActivity.this);
            }
        });

        initRecyclerView();
    }

    @Override
    public void initToolbar() {
        // One package name gets a light grey status bar; every other package uses the app colour,
        // set for both colour arguments.
        if (AppUtils.getApplication().getPackageName().equals("cn.mashanghudong.picture.recovery")) {
            Window window = getWindow();
            int statusColor = R.color.bg_f5f5f5;
            StatusBarUtil.setStatusBarColor(this, window, statusColor, statusColor);
        } else {
            Window window = getWindow();
            int statusColor = R.color.bg_app;
            StatusBarUtil.setStatusBarColor(this, window, statusColor, statusColor);
        }
    }

    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new FeedbackPresenterImpl();
        }
    }

}
