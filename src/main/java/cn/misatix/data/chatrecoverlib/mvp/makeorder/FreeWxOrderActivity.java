/*
 * Screen for a free WeChat recovery order. It reads the recovery type, the check result and the
 * page config from the intent extras, shows a header chosen by type and lists the free service
 * explanation. It then collects phone, WeChat, QQ and a note. Tapping the pay container checks
 * login and the phone number, optionally shows a confirmation dialog from config, and then asks
 * RecoveryOrderPresenterImpl to create the order. The presenter's showMakeOrder callback opens the
 * success dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.data.lib.chat.R;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.WxOrderDialog;
import app.util2.DeviceInfo;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.blankj.utilcode.util.RegexUtils;

public class FreeWxOrderActivity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {

    /**
     * These keys are shared by createArguments, which writes them, and getBundleData, which reads
     * them back from the intent extras.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    public ImageView headerImage;

    public TextView nameText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;
    public ScrollView scrollView;

    public int recoverType;// 页面类型
    public String checkResult;// 查询结果
    public RecoverPageConfigBean configData;// 所有配置数据

    public RecyclerView explainRecycler;

    /**
     * Holds the scroll view's top edge on screen once scrollToInput has measured it. Zero means
     * not yet measured.
     */
    public int scrollY = 0;

    public OrderSuccessDialog successDialog;
    public WxOrderDialog beforeSubmitDialog;

    public FreeWxOrderActivity() {
    }

    /**
     * Packs the three values under the KEY_ constants. The config bean goes in as a Serializable,
     * so it arrives as a deserialized object.
     */
    public static Bundle createArguments(int recoverType, String checkResult, RecoverPageConfigBean configData) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        args.putString(KEY_CHECK_RESULT, checkResult);
        args.putSerializable(KEY_CONFIG_DATA, configData);

        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_order;
    }

    @Override
    public void initToolbar() {

        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        // The bundle must be read before initViews, because initExplainRecycler reads configData
        // to fill the explanation list.
        getBundleData();

        initViews();

    }

    private void initViews() {
        headerImage = (ImageView) findViewById(R.id.iv_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        wxEdit = (EditText) findViewById(R.id.et_wx);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        initExplainRecycler();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
    }

    private void initExplainRecycler() {
        explainRecycler = findViewById(R.id.rv_explain);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(adapter);
        // The list shows the config's free-service explanation strings, one row per string,
        // through WxServiceExplainAdapter.
        adapter.setNewInstance(configData.getService_explain().getContent_free());
    }

    @Override
    public void initEventAndData() {
        // Type 3 selects the chat-record header and title. Every other value selects the friend
        // header, including 0 when no extras were passed.
        if (recoverType != 3){// wx朋友
            headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
            nameText.setText("微信好友恢复检测");
        }else {
            headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
            nameText.setText("微信聊天记录恢复检测");
        }
    }

    @Override
    public void inject() {
        // The presenter is created only once, so a repeated inject keeps the existing instance.
        if (mPresenter == null){
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_CHECK_RESULT);
            configData = (RecoverPageConfigBean) bundle.getSerializable(KEY_CONFIG_DATA);
        }
    }

    /**
     * location is the target's absolute screen y. For example, a field at y=900 with the scroll
     * view's top at y=200 scrolls by 700 pixels.
     */
    public void scrollToInput(int location) {
        // Only the first call scrolls, because scrollY stays non-zero after the first measurement
        // and is never reset here.
        if (scrollY == 0) {
            int[] locations = new int[2];
            // 获取在整个屏幕内的绝对坐标
            scrollView.getLocationOnScreen(locations);
            scrollY = locations[1];
            scrollView.fling(location - scrollY);
            scrollView.smoothScrollBy(0, location - scrollY);
        }
    }

    @Override
    public void onClick(View view) {

        // Taps that isFastRepeatClick reports as too quick are ignored, which keeps a double tap
        // from submitting twice.
        if (isFastRepeatClick()){
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left){
            finish();
        }else if (id == R.id.ll_container_pay){
            // An anonymous user is sent to login, and the order is not submitted.
            if (!SimplifyUtil.checkLogin()){
                SchemeUrls.openLogin(this);
                return;
            }
            // An empty phone number shows a toast and scrolls the phone field into view. Only the
            // phone is required; the WeChat, QQ and note fields may be empty.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] locations = new int[2];
                // 获取在整个屏幕内的绝对坐标
                phoneEdit.getLocationOnScreen(locations);
                scrollToInput(locations[1]);
                return;
            }
            // RegexUtils.isMobileExact applies a strict mobile-number pattern, so any number with
            // separators or spaces is rejected here.
            if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }

            submitOrder();
        }
    }

    private void submitOrder() {
        // Only the exact value "on" shows the pre-submit dialog. Any other value submits straight
        // away.
        if (configData.getBefore_submit_hint().getOnoff().equals("on")){//显示
            if (beforeSubmitDialog == null){
                beforeSubmitDialog = new WxOrderDialog(this);
            }
            // The listener is set again on each submit, so the reused dialog submits the field
            // values as they are when its button is tapped. The order type is sent as the decimal
            // string of recoverType.
            beforeSubmitDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.makeRecoveryOrder(""+recoverType, phoneEdit.getText().toString(), qqEdit.getText().toString(),
                            wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), checkResult, contentEdit.getText().toString(), false);
                }
            });
            beforeSubmitDialog.setContentText(configData.getBefore_submit_hint().getContent());
            beforeSubmitDialog.show();
        }else {
            mPresenter.makeRecoveryOrder(""+recoverType, phoneEdit.getText().toString(), qqEdit.getText().toString(),
                    wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), checkResult, contentEdit.getText().toString(), false);
        }

    }


    /**
     * Among the presenter callbacks, only showMakeOrder acts. The text-config, urgent-order,
     * pay-result, goods, order-detail and refresh callbacks are left empty on this screen.
     */
    @Override
    public void showTextConfig(TextConfigBean bean) {

    }

    @Override
    public void showMakeOrder(MakeOrderBean bean) {

        showSubmitSucceedHint();

    }

    @Override
    public void showUrgentOrder(MakeOrderBean bean, String desc) {

    }

    @Override
    public void showWxPayResult(int type) {
    }

    @Override
    public void showGoodList(GoodListBean bean) {

    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean bean) {

    }

    @Override
    public void refreshOrder() {

    }

    /**
     * The success dialog is built once and reused. Its content is set from the config's
     * submit_succeed_hint each time it is shown.
     */
    private void showSubmitSucceedHint(){
        if (successDialog == null){
            successDialog = new OrderSuccessDialog(this);
        }
        successDialog.setContent(configData.getSubmit_succeed_hint().getContent());
        successDialog.show();

    }

}
