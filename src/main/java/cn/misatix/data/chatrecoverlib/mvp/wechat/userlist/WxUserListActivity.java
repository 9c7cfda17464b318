/*
 * Shows the WeChat accounts passed in through the launching intent and lets the user pick one to
 * parse. initToolbar reads the bundle written by createArguments and binds the views.
 * initEventAndData then hands the list to a WechatParsePresenter, which calls back into
 * showUserList, the parsing-dialog methods and onUserParsed. Tapping a row asks the presenter to
 * parse that user, and a parsed user opens ChatGroupActivity with that user as its argument.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;

import app.recover.core.AppResources;
import app.privotra.popup.LoadingDialog;
import app.wechat.parse.WechatParseContract;
import app.wechat.parse.WechatParsePresenter;
import app.util2.WxDbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WxUserListActivity extends BaseActivity<WechatParsePresenter> implements View.OnClickListener, WechatParseContract.WechatParseViewContract {

    public TextView hitView, titleView;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    /**
     * Created on the first showLoading2 call and reused for later messages, so
     * dismissParsingDialog does nothing before that call.
     */
    public LoadingDialog loadingDialog = null;
    public WxUserAdapter adapter;
    public List<WxUserBean> userList = new ArrayList<>();

    public static final String KEY_DATA = "key_for_data";
    /**
     * The cast means the passed List must itself be Serializable, or it throws ClassCastException.
     */
    public static Bundle createArguments(List<WxUserBean> users){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, (Serializable) users);
        return bundle;
    }

    private void initViews() {
        titleView = findViewById(AppResources.IdRes.tv_navigation_bar_center);
        hitView = findViewById(AppResources.IdRes.tv_hit);
        recyclerView = findViewById(AppResources.IdRes.rv_wx_user);
        emptyLayout = findViewById(AppResources.IdRes.ll_container_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WxUserAdapter();
        recyclerView.setAdapter(adapter);
        WxDbHelper.initSqlCipher(getApplicationContext());
        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(this);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The row is looked up in the adapter's data, which showUserList replaces, not in the
            // userList field.
            WxUserBean bean = (WxUserBean) adapter.getData().get(position);
            mPresenter.parseUser(bean);
        });
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // initEventAndData passes this list to the presenter, so it has to be read before that
        // call.
        userList = (List<WxUserBean>) bundle.getSerializable(KEY_DATA);
    }

    private void showLoading2(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setContent(content);
        loadingDialog.show();
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_wx_user_list;
    }
    @Override
    public void initEventAndData() {
        mPresenter.parseUserList(userList);
    }
    @Override
    public void initToolbar() {
        // userList is read first, then the views are bound, because titleView must exist before
        // its text is set.
        getBundleData();
        initViews();

        titleView.setText("微信账号");
        changStatusDark(true);
    }
    @Override
    public void inject() {
        // A presenter that is already assigned is kept.
        if(mPresenter==null){
            mPresenter = new WechatParsePresenter();
        }
    }

    @Override
    public void showUserList(List<WxUserBean> lists) {
        // A non-empty list shows the hint and the list; an empty one shows only the empty-state
        // layout.
        if(lists.size()>0){
            hitView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            hitView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setNewInstance(lists);
    }

    @Override
    public void showParsingDialog(String msg) {
        showLoading2(msg);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastRepeatClick rejects are ignored, so a quick double tap finishes the
        // screen once.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == AppResources.IdRes.iv_navigation_bar_left) {
            finish();
        }
    }

    @Override
    public void dismissParsingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUserParsed(WxUserBean user) {
        startActivity(ChatGroupActivity.class, ChatGroupActivity.buildArgs(user));
    }
}
