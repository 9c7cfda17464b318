/*
 * Shows one engineer's profile and a contact form, then places a recovery order through the
 * presenter. initToolbar reads the launch extras built by buildArguments before initViews fills in
 * the engineer, the service label and the explanation list, so both the engineer and the page
 * config must be present. A tap on the pay container checks login and the phone number.
 * submitOrder then either calls the presenter at once or first shows a confirmation dialog, as the
 * page config decides, and the presenter's showMakeOrder callback shows the configured success
 * text.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;
import app.privotra.contract.MakeOrderContract;
import app.privotra.contract.MakeOrderPresenterImpl;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.WxOrderDialog;
import app.util2.DeviceInfo;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class WxCoderDetailActivity extends BaseActivity<MakeOrderPresenterImpl> implements MakeOrderContract.MakeOrderView, View.OnClickListener {


    /**
     * These four fields are set only by getBundleData; without extras they keep their defaults
     * (null, and 0 for recoverType).
     */
    public EngineerBean engineer;
    public int recoverType;
    public String checkResult;
    public RecoverPageConfigBean pageConfig;

    public TextView titleView, nameText, levelText, descripText, serviceNameText;
    public ImageView headerImage;
    public EditText phoneEdit, wxEdit, qqEdit, contentEdit;
    public NestedScrollView scrollView;
    public RecyclerView explainRecycler;
    public WxOrderDialog submitHintDialog;
    public OrderSuccessDialog succeedHintDialog;
    /**
     * Screen y of the scroll view, stored on the first scroll adjustment; 0 means it has not been
     * stored yet.
     */
    public int scrollOffset;

    /**
     * Bundle keys written by buildArguments and read back by getBundleData.
     */
    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    private void initExplainList(){
        explainRecycler = (RecyclerView) findViewById(AppResources.IdRes.rv_explain);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(adapter);
        // The rows come from the free-content list in the config's service explanation.
        adapter.setNewInstance(pageConfig.getService_explain().getContent_free());
    }

    private void initViews(){
        titleView = (TextView) findViewById(AppResources.IdRes.tv_navigation_bar_center);
        headerImage = (ImageView) findViewById(AppResources.IdRes.iv_header);
        nameText = (TextView) findViewById(AppResources.IdRes.tv_name);
        levelText = (TextView) findViewById(AppResources.IdRes.tv_level);
        descripText = (TextView) findViewById(AppResources.IdRes.tv_descrip);
        serviceNameText = (TextView) findViewById(AppResources.IdRes.tv_service_name);
        phoneEdit = (EditText) findViewById(AppResources.IdRes.et_phone);
        wxEdit = (EditText) findViewById(AppResources.IdRes.et_wx);
        qqEdit = (EditText) findViewById(AppResources.IdRes.et_qq);
        contentEdit = (EditText) findViewById(AppResources.IdRes.ed_content);
        scrollView = (NestedScrollView) findViewById(AppResources.IdRes.scroll_view);
        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_container_pay).setOnClickListener(this);

        initExplainList();

        nameText.setText(engineer.getName());

        // Levels 3 and 4 each get their own title; every other level falls back to the basic
        // title.
        switch (engineer.getLevel()) {
            case 3:
                levelText.setText("中级工程师");
                break;
            case 4:
                levelText.setText("高级工程师");
                break;
            default:
                levelText.setText("普通工程师");
                break;

        }

        descripText.setText("擅长：" + engineer.getSkill());

        ((RequestBuilder) Glide.with(this).load(engineer.getAvatar()).circleCrop()).into(headerImage);

        // Type 3 picks the chat-record recovery label; any other type shows the friend-recovery
        // label.
        if (recoverType != 3) {
            serviceNameText.setText("微信好友恢复检测");
        } else {
            serviceNameText.setText("微信聊天记录恢复检测");
        }

    }

    /**
     * If the config's pre-submit switch is anything but "on", the order goes straight to the
     * presenter. Otherwise the same call waits until the user confirms in the dialog. The type is
     * sent as its decimal string, so 3 becomes "3".
     */
    private void submitOrder() {
        if (!pageConfig.getBefore_submit_hint().getOnoff().equals("on")) {
            mPresenter.makeRecoveryOrder(recoverType + "", phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(),
                    DeviceInfo.getDeviceInfo(),
                    checkResult,
                    contentEdit.getText().toString());
            return;
        }

        // The dialog is built once and reused, while its listener and text are set again on each
        // submit. The form fields are read inside onClick, so the order uses their values at the
        // moment of confirmation.
        if (submitHintDialog == null) {
            submitHintDialog = new WxOrderDialog(this);
        }

        submitHintDialog.setListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mPresenter.makeRecoveryOrder(recoverType + "", phoneEdit.getText().toString(),
                        qqEdit.getText().toString(),
                        wxEdit.getText().toString(),
                        DeviceInfo.getDeviceInfo(),
                        checkResult,
                        contentEdit.getText().toString());
            }
        });

        submitHintDialog.setContentText(pageConfig.getBefore_submit_hint().getContent());
        submitHintDialog.show();

    }
    /**
     * One success dialog is reused, and its text is refreshed from the config on each show.
     */
    private void showSubmitSucceedHint() {
        if (succeedHintDialog == null) {
            succeedHintDialog = new OrderSuccessDialog(this);
        }
        succeedHintDialog.setContent(pageConfig.getSubmit_succeed_hint().getContent());
        succeedHintDialog.show();
    }

    /**
     * If a key is missing, the matching field gets the Bundle default: 0 for the type and null for
     * the others.
     */
    private void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            engineer = (EngineerBean) bundle.getSerializable(KEY_DATA);
            checkResult = bundle.getString(KEY_CHECK_RESULT);
            pageConfig = (RecoverPageConfigBean) bundle.getSerializable(KEY_CONFIG_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_wx_coder_detail;
    }

    @Override
    public void initEventAndData() {


    }

    @Override
    public void initToolbar() {
        // The extras are read first because initViews uses engineer, recoverType and pageConfig.
        getBundleData();
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        initViews();

    }

    /**
     * A presenter is built only when none exists, so calling inject again keeps the same instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MakeOrderPresenterImpl();
        }
    }

    /**
     * Takes a screen y coordinate and scrolls by its distance below the scroll view's top. For
     * example, y 900 with the view at 200 scrolls by 700.
     */
    public void adjustScrollOffset(int y){

        // Only scrolls while the scroll view's screen offset has not been recorded yet
        if (scrollOffset == 0){
            int offset[] = new int[2];
            scrollView.getLocationOnScreen(offset);
            // Once a non-zero offset is stored, later calls do nothing. A scroll view at screen y
            // 0 leaves the offset at 0, so each call scrolls again.
            scrollOffset = offset[1];

            int y0 = y - scrollOffset;
            // fling uses y0 as a vertical velocity, and smoothScrollBy then animates the same
            // distance.
            scrollView.fling(y0);
            scrollView.smoothScrollBy(0, y0);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that the base class reports as fast repeats are dropped.
        if (isFastRepeatClick()) {
            return;
        }

        int id = view.getId();
        if (id == AppResources.IdRes.iv_navigation_bar_left) {
            finish();
        } else if (id == AppResources.IdRes.ll_container_pay) {
            // A user who is not logged in is sent to login, and the form is left as it is.
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(this);
                return;
            }

            // With an empty phone field, the form scrolls to that field's screen position.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int offset[] = new int[2];
                phoneEdit.getLocationOnScreen(offset);
                adjustScrollOffset(offset[1]);
                return;
            }

            // A number that is present but fails the library's exact mobile pattern only gets a
            // toast, with no scroll.
            if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }

            submitOrder();

        }
    }

    /**
     * Packs the launch extras under the same keys that getBundleData reads, so callers need not
     * know the key names.
     */
    public static Bundle buildArguments(int recoverType, String checkResult, EngineerBean data, RecoverPageConfigBean config){
        Bundle args = new Bundle();
        args.putInt(WxCoderDetailActivity.KEY_RECOVER_TYPE, recoverType);
        args.putString(WxCoderDetailActivity.KEY_CHECK_RESULT, checkResult);
        args.putSerializable(WxCoderDetailActivity.KEY_DATA, data);
        args.putSerializable(WxCoderDetailActivity.KEY_CONFIG_DATA, config);
        return args;
    }

    /**
     * Success callback from the presenter. The returned bean is not used, and only the configured
     * success text is shown.
     */
    @Override
    public void showMakeOrder(MakeOrderBean data) {
        showSubmitSucceedHint();
    }
}
