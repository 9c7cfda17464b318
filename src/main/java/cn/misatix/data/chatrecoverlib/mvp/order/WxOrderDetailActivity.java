/*
 * Shows the details of one recovery order. The order id comes from the launching intent's extras,
 * and the presenter loads the order, which showRecoveryOrder stores and binds into the header
 * views. showRecoveryOrder also asks for a service-explanation text config keyed by recovery type
 * and by whether order_type is 3. The explanation list is then filled by showTextConfig or
 * showPageConfig, and each replaces the adapter rows with its own list. Clicks copy the order or
 * engineer number, open a feedback dialog that posts a comment through the presenter, or open a
 * customer-service web page; all of them except back need a loaded order.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.recover.core.AppResources;
import app.recover.order.RecoverOrderContract;
import app.recover.order.RecoverOrderPresenter;
import app.privotra.popup.OrderFeedbackDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxServiceExplainAdapter;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class WxOrderDetailActivity extends BaseActivity<RecoverOrderPresenter> implements RecoverOrderContract.RecoverOrderView, View.OnClickListener {

    /**
     * Bundle key shared by buildBundle and getBundleData, so the id a caller packs is the one read
     * back here.
     */
    public static final String EXTRA_ID = "key_for_id";
    public ImageView stepOneIcon;
    public TextView stepOneText;
    public ImageView stepTwoIcon;
    public TextView stepTwoText;
    public ImageView stepThreeIcon;
    public TextView stepThreeText;
    public ImageView stepFourIcon;
    public TextView stepFourText;
    public ImageView stepFiveIcon;
    public TextView stepFiveText;
    public TextView nameText;
    public TextView typeText;
    public TextView noText;
    public TextView statusText;
    public TextView priceText;
    public TextView createTimeText;
    public TextView completeTimeText;
    public TextView engineerNoText;
    public TextView centerTitleText;
    public TextView evaluateText;
    public ImageView contactServiceIcon;


    public RecyclerView explainList;
    public WxServiceExplainAdapter explainAdapter;

    public LinearLayout completeTimeLayout;

    public LinearLayout engineerLayout;

    /**
     * Stays 0 when the activity starts without extras, and that 0 is then sent to loadOrderDetail.
     */
    public int orderId;

    public RecoveryOrderBean order;

    public RecoverPageConfigBean pageConfig;

    /**
     * Created on the first evaluate click and reused by later clicks until onCommentSuccess clears
     * it.
     */
    public OrderFeedbackDialog evaluateDialog;

    /**
     * The adapter starts empty; its rows come later from showTextConfig or showPageConfig through
     * setNewInstance.
     */
    private void setupExplainList(){
        explainList=findViewById(AppResources.IdRes.rv_explain);
        explainAdapter=new WxServiceExplainAdapter();
        explainList.setLayoutManager(new LinearLayoutManager(this));
        explainList.setAdapter(explainAdapter);

    }
    /**
     * Every lookup assumes the layout from getLayoutId is already the content view; a missing id
     * gives null, and the setOnClickListener calls below would then throw.
     */
    private void initViews(){
        centerTitleText=(TextView)findViewById(AppResources.IdRes.tv_navigation_bar_center);

        stepOneIcon=(ImageView) findViewById(AppResources.IdRes.iv_step_1);
        stepOneText=(TextView)findViewById(AppResources.IdRes.tv_step_1);
        stepTwoIcon=(ImageView) findViewById(AppResources.IdRes.iv_step_2);
        stepTwoText=(TextView)findViewById(AppResources.IdRes.tv_step_2);
        stepThreeIcon=(ImageView) findViewById(AppResources.IdRes.iv_step_3);
        stepThreeText=(TextView)findViewById(AppResources.IdRes.tv_step_3);
        stepFourIcon=(ImageView) findViewById(AppResources.IdRes.iv_step_4);
        stepFourText=(TextView)findViewById(AppResources.IdRes.tv_step_4);
        stepFiveIcon=(ImageView) findViewById(AppResources.IdRes.iv_step_5);
        stepFiveText=(TextView)findViewById(AppResources.IdRes.tv_step_5);

        nameText=(TextView)findViewById(AppResources.IdRes.tv_name);
        typeText=(TextView)findViewById(AppResources.IdRes.tv_type);
        noText=(TextView)findViewById(AppResources.IdRes.tv_no);
        statusText=(TextView)findViewById(AppResources.IdRes.tv_status);
        priceText=(TextView)findViewById(AppResources.IdRes.tv_price);
        createTimeText=(TextView)findViewById(AppResources.IdRes.tv_create_time);
        completeTimeText=(TextView)findViewById(AppResources.IdRes.tv_complete_time);
        engineerNoText=(TextView)findViewById(AppResources.IdRes.tv_engineer_no);
        evaluateText=(TextView)findViewById(AppResources.IdRes.tv_evaluate);
        contactServiceIcon=(ImageView) findViewById(AppResources.IdRes.iv_contact_service);
        completeTimeLayout=(LinearLayout)findViewById(AppResources.IdRes.ll_complete_time);
        engineerLayout=(LinearLayout)findViewById(AppResources.IdRes.ll_engineer_coder);

        // This activity is the single listener for all five clickable views, and onClick tells
        // them apart by id.
        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_copy).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_copy1).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_evaluate).setOnClickListener(this);
        findViewById(AppResources.IdRes.iv_contact_service).setOnClickListener(this);

        setupExplainList();

        // The stored flag defaults to false when it was never saved, so the contact-service icon
        // stays hidden unless the flag is true.
        boolean isOn=(boolean)SPCommonUtil.get("order_service_on",false);
        contactServiceIcon.setVisibility(isOn?View.VISIBLE:View.GONE);
    }

    private void submitEvaluate(){
        if(evaluateDialog==null){
            evaluateDialog=new OrderFeedbackDialog(this);
        }
        evaluateDialog.setEngineerName(""+order.getEngineer_sn());
        // The listener is set again on every show, so a reused dialog always submits the id of the
        // order currently held.
        evaluateDialog.setFeedbackListener(new OrderFeedbackDialog.FeedbackListener() {
            @Override
            public void onSubmit(String content, String number) {
                mPresenter.commentOrder(order.getId(),content,number);
            }
        });
        evaluateDialog.show();
    }


    /**
     * Bundle.getInt returns 0 when the key is absent, so extras without EXTRA_ID also leave
     * orderId at 0.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getInt(EXTRA_ID);
        }
    }

    /**
     * Callers pass the result as launch extras, and getBundleData reads the same key back.
     */
    public static Bundle buildBundle(int orderID) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ID, orderID);
        return bundle;
    }

    /**
     * Called only from showRecoveryOrder after order has been assigned, so order is non-null here.
     */
    private void bindOrderData(){
        nameText.setText(order.getOrder_goods_name());
        // Recovery types not listed leave the type label as the layout set it. Only types 17 and
        // 18 also rename the fourth step label.
        switch (order.getRecover_type()){
            case 2:
                typeText.setText("微信好友恢复");
                break;
            case 3:
                typeText.setText("微信聊天记录恢复");
                break;
            case 14:
                typeText.setText("QQ消息恢复");
                break;
            case 15:
                typeText.setText("QQ好友恢复");
                break;
            case 16:
                typeText.setText("微信ID加好友");
                break;
            case 17:
                typeText.setText("QQ消息清除");

                stepFourText.setText("清除数据");
                break;
            case 18:
                typeText.setText("微信消息清除");
                stepFourText.setText("清除数据");
                break;
            case 22:
                typeText.setText("微信备份服务");
                break;
            case 23:
                typeText.setText("QQ备份服务");
                break;
            case 24:
                typeText.setText("拉黑好友恢复");
                break;
            case 26:
                typeText.setText("陌陌恢复");
                break;
            case 27:
                typeText.setText("通讯录恢复");
                break;
            case 28:
                typeText.setText("聊天记录迁移");
                break;
        }

        order.getSn();
        noText.setText(order.getSn());
        // The evaluate link is hidden first and shown only when status_admin is 12 or 13; any
        // other status, such as 11, leaves it hidden.
        evaluateText.setVisibility(View.GONE);
        statusText.setText(order.getStatus_user_txt());
        if(order.getStatus_admin()==12||order.getStatus_admin()==13){
            evaluateText.setVisibility(View.VISIBLE);
        }

        // The check is an exact string comparison: "0.00" shows the free label, while "0" or "0.0"
        // would be shown as "¥0" or "¥0.0".
        if(!order.getOrder_money().equals("0.00")){
            priceText.setText("¥"+order.getOrder_money());
        }else{
            priceText.setText("免费");
        }

        // Times arrive in seconds and are scaled to milliseconds before formatting. The 1000L
        // keeps the product a long: 1,700,000,000 s becomes 1,700,000,000,000 ms, which is far
        // beyond int range.
        createTimeText.setText(DateUtil.switchFomatTime(order.getCreate_time()*1000L));
        // A finish time of 0 means the order has no completion time, so the whole row is hidden
        // rather than showing a formatted zero.
        if(order.getEngineer_finish_time()!=0L){
            completeTimeText.setText(DateUtil.switchFomatTime(order.getEngineer_finish_time()*1000L));
        }else{
            completeTimeLayout.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so the engineer row is hidden in both cases.
        if(!TextUtils.isEmpty(order.getEngineer_sn())){
            engineerNoText.setText(order.getEngineer_sn());
        }else{
            engineerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_wx_order_detail;
    }

    @Override
    public void initEventAndData() {
        // Sends orderId as read by getBundleData in initToolbar; if that has not run yet, the id
        // sent is 0.
        mPresenter.loadOrderDetail(orderId);

    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        // Must run before initEventAndData uses orderId.
        getBundleData();
        initViews();
    }

    @Override
    public void inject() {
        // An existing presenter is kept, so a second inject call does not replace it.
        if(mPresenter==null){
            mPresenter=new RecoverOrderPresenter();
        }
    }

    @Override
    public void onClick(View view) {
        // When isFastRepeatClick reports a repeat, the click is ignored entirely, including the
        // back button.
        if (isFastRepeatClick()) {
            return;
        }
        if(view.getId()==AppResources.IdRes.iv_navigation_bar_left){
            finish();
        }else if(view.getId()==AppResources.IdRes.tv_copy&&order!=null){
            ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("",order.getSn()));
            showToast("复制到粘贴板成功");
        }else if(view.getId()==AppResources.IdRes.tv_copy1&&order!=null){
            ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("",order.getEngineer_sn()));
            showToast("复制到粘贴板成功");
        }else if(view.getId()==AppResources.IdRes.tv_evaluate&&order!=null){
            submitEvaluate();
        }else if(view.getId()==AppResources.IdRes.iv_contact_service&&order!=null){
            // The stored service URL goes through AppHelper.buildServiceLink and is then tagged
            // with the order number, so for sn ABC the link ends in &c6=order-ABC. The page title
            // comes from another stored setting and is empty when unset.
            String service_url=AppHelper.buildServiceLink((String)SPCommonUtil.get("order_service_url",""));
            String order_sn=order.getSn();
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(service_url+"&c6=order-"+order_sn,(String)SPCommonUtil.get("order_service_title","")));
        }
    }

    @Override
    public void showRecoveryOrder(RecoveryOrderBean data) {
        // Every later handler and click reads this field; until this callback has run, the copy,
        // evaluate and contact-service clicks are ignored.
        order=data;
        // The free flag is 1 only for order_type 3. Below, it selects the first key of each pair;
        // any other order_type selects the second.
        int mianfei=0;
        if(data.getOrder_type()==3){
            mianfei=1;
        }
        // Types 22, 23 and 24 use a single key whatever the order type. A type not listed requests
        // no text config, so the explain list keeps whatever it already had. Each key here must
        // match the getter showTextConfig reads for the same type and flag: type 2 with flag 1
        // asks for ck1 and later reads getCk1.
        switch (data.getRecover_type()){
            case 2:
                //微信好友恢复
                mPresenter.loadTextConfig(""+(mianfei==1?"ck1":"ck14"));
                break;
            case 3:
                //微信聊天记录恢复
                mPresenter.loadTextConfig(""+(mianfei==1?"ck2":"ck15"));
                break;
            case 16:
                //微信ID加好友
                mPresenter.loadTextConfig(""+(mianfei==1?"ck3":"ck16"));
                break;
            case 14:
                //QQ消息恢复
                mPresenter.loadTextConfig(""+(mianfei==1?"ck4":"ck17"));
                break;
            case 17:
                //QQ消息清除
                mPresenter.loadTextConfig(""+(mianfei==1?"ck5":"ck18"));
                break;
            case 18:
                //微信消息清除
                mPresenter.loadTextConfig(""+(mianfei==1?"ck6":"ck19"));
                break;
            case 15:
                //QQ好友恢复
                mPresenter.loadTextConfig(""+(mianfei==1?"ck26":"ck27"));
                break;
            case 26:
                //陌陌恢复
                mPresenter.loadTextConfig(""+(mianfei==1?"ck45":"ck46"));
                break;
            case 27:
                //通讯录恢复
                mPresenter.loadTextConfig(""+(mianfei==1?"ck48":"ck49"));
                break;
            case 28:
                //聊天记录迁移
                mPresenter.loadTextConfig(""+(mianfei==1?"ck51":"ck52"));
                break;
            case 22:
                //微信备份服务
                mPresenter.loadTextConfig(""+("ck29"));
                break;
            case 23:
                //QQ备份服务
                mPresenter.loadTextConfig(""+("ck30"));
                break;
            case 24:
                //拉黑好友恢复
                mPresenter.loadTextConfig(""+("ck31"));
                break;
        }


        // bindOrderData reads the order field, so it must follow the assignment at the top of this
        // method.
        bindOrderData();
    }

    /**
     * Relies on order already being set. It picks the free content for order_type 3 and the paid
     * content otherwise. Whichever of this and showTextConfig runs last decides what the explain
     * list shows.
     */
    @Override
    public void showPageConfig(RecoverPageConfigBean data) {
        pageConfig=data;
        explainAdapter.setNewInstance(order.getOrder_type()==3?pageConfig.getService_explain().getContent_free():
                pageConfig.getService_explain().getContent_pay());
    }

    @Override
    public void showTextConfig(TextConfigBean data) {
        // The selected config string is parsed as a JSON array of strings, so ["a","b"] gives two
        // rows.
        Gson gson=new Gson();
        // Starts empty, so a recovery type with no case below clears the explain list.
        List<String> listexplain=new ArrayList<>();
        // Recomputes the free flag from the stored order exactly as showRecoveryOrder does, so the
        // getter chosen matches the key that was requested.
        int mianfei=0;
        if(order.getOrder_type()==3){
            mianfei=1;
        }

        switch (order.getRecover_type()){
            case 2:
                listexplain=gson.fromJson(mianfei==1?data.getCk1():data.getCk14(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 3:
                listexplain=gson.fromJson(mianfei==1?data.getCk2():data.getCk15(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 16:
                listexplain=gson.fromJson(mianfei==1?data.getCk3():data.getCk16(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 14:
                listexplain=gson.fromJson(mianfei==1?data.getCk4():data.getCk17(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 17:
                listexplain=gson.fromJson(mianfei==1?data.getCk5():data.getCk18(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 18:
                listexplain=gson.fromJson(mianfei==1?data.getCk6():data.getCk19(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 15:
                listexplain=gson.fromJson(mianfei==1?data.getCk26():data.getCk27(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 26:
                listexplain=gson.fromJson(mianfei==1?data.getCk45():data.getCk46(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 27:
                listexplain=gson.fromJson(mianfei==1?data.getCk48():data.getCk49(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 28:
                listexplain=gson.fromJson(mianfei==1?data.getCk51():data.getCk52(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 22:
                listexplain=gson.fromJson(data.getCk29(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 23:
                listexplain=gson.fromJson(data.getCk30(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
            case 24:
                listexplain=gson.fromJson(data.getCk31(),
                        new TypeToken<ArrayList<String>>(){}.getType());
                break;
        }
        // Replaces all adapter rows, including any set earlier by showPageConfig.
        explainAdapter.setNewInstance(listexplain);
    }

    @Override
    public void onCommentSuccess() {
        showToast("评论成功");
        // Dropping the reference makes the next evaluate click build a fresh dialog instead of
        // reusing this one.
        evaluateDialog=null;
    }
}
