/*
 * Shows a limited-time discount offer with the original and current price, the amount saved, a
 * coupon hint, a countdown and a choice of payment channel. The constructor strips labels from the
 * two price strings and fills in the texts. It then picks which channels to show from SimplifyUtil
 * and preselects one. show dims the host activity and starts a countdown, read from SPCommonUtil
 * preferences, that dismisses the dialog when it runs out. The dismiss listener undoes the dimming
 * and disposes of the countdown, and tapping the pay container hands the selected channel code to
 * the listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import app.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PromotionDialog  {

    public Context context;
    public androidx.appcompat.app.AlertDialog dialog;
    public    TextView oldPriceText,newPriceText,hintText,priceText,hourText,minuteText,secondText;
    public    FrameLayout    payContainer;
    public    ImageView    closeButton;
    /**
     * Subscription for the running countdown; it is disposed of on dismiss so ticks stop touching
     * the views.
     */
    public   Disposable disposable;
    public    LinearLayout   wechatLayout,alipayLayout,wxH5Layout;
    public Listener    listener;
    /**
     * The price strings must become plain integers once the two label words are removed, since
     * initView parses them with Integer.parseInt.
     */
    public    String    originalPrice;
    public    String    currentPrice;
    public Activity activity;
    public    ImageView    wechatIcon,alipayIcon,wxH5Icon;
    public TextView    wechatText,alipayText,wxH5Text;
    public String productName;
    /** 1:wechat  6:wechatH5      2:alipay  */
    public int    selectedChannel = 1 ;

    /**
     * Filled by initPayChannels from SimplifyUtil before any channel is preselected.
     */
    public boolean showWechat = false,showWxH5 =false,showAlipay = false;

    public PromotionDialog(Context context, Activity activity, String originalPrice, String currentPrice, String productName) {
        super();
        this.context = context;
        this.originalPrice =originalPrice;
        this.currentPrice = currentPrice;
        this.activity = activity;
        this.productName = productName;
        initView();
        initPayChannels();
    }

    private void startCountdown(){
        // The interval is read in seconds, stored as a string, and the show timestamp in
        // milliseconds; elapsed time is computed in whole seconds.
        final String timeInterval = (String)SPCommonUtil.get("time_interval","0");
        long show_promotiondialog =  (Long) SPCommonUtil.get("show_promotiondialog",0L) ;
        long current = (System.currentTimeMillis()-show_promotiondialog)/1000L;
        // An interval of 1800 with a timestamp 600 seconds old leaves 1200 seconds.
        long remainingSeconds = Long.parseLong(timeInterval) - (current);
        // Less than 2 seconds elapsed counts as a fresh show and gets the full interval.
        if(current<2L){
            remainingSeconds = Long.parseLong(timeInterval);
        }
        // An offer that has already expired starts no countdown, and the clock texts are not
        // updated.
        if(remainingSeconds<0){
            return;
        }
        final long totalSeconds = remainingSeconds;
        // Emits 0 to totalSeconds-1, one per second with no initial delay, and delivers each value
        // on the Android main thread scheduler, which the text updates below rely on.
        disposable = Flowable.intervalRange(0, totalSeconds, 0,1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // Values run from totalSeconds down to 1, because the emitted index stops
                        // at totalSeconds-1.
                        long newtotalSeconds = totalSeconds - (aLong );
                        if(newtotalSeconds<=0){
                            dismiss();
                        }else{
                            long hour = 0;
                            long minute = 0;
                            long sec = newtotalSeconds;

                            // Splits the value into hours, minutes and seconds; 3725 gives 1 hour,
                            // 2 minutes and 5 seconds, shown as 01, 02 and 05.
                            if(newtotalSeconds>=60){
                                minute = newtotalSeconds/60;
                                sec = newtotalSeconds%60;

                                if(minute>=60){
                                    hour = minute/60;
                                    minute = minute%60;
                                }
                            }
                            // Each part is padded with a zero to two digits; 100 hours or more
                            // print in full.
                            if(hour<10){
                                hourText.setText("0"+hour);
                            }else{
                                hourText.setText(hour+"");
                            }

                            if(minute<10){
                                minuteText.setText("0"+minute);
                            }else{
                                minuteText.setText(minute+"");
                            }

                            if(sec<10){
                                secondText.setText("0"+sec);
                            }else{
                                secondText.setText(sec+"");
                            }

                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion after the last tick closes the dialog, which also triggers
                        // the dismiss listener.
                        dismiss();
                    }
                }).subscribe();

    }

    public void setOnDialogClickListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onPayChannelSelected(int payType);

        void cancel();

    }

    private void initView() {

        // Same interval preference as the countdown, used here only to compute the minutes in the
        // hint.
        String timeInterval = (String)SPCommonUtil.get("time_interval","0");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_limited_time_new_promotion, null);

        // Custom numeric font from assets, applied only to the amount-saved text.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/promotion_num.ttf");

        closeButton = view.findViewById(R.id.iv_close);
        wechatLayout = view.findViewById(R.id.ll_wx);
        alipayLayout = view.findViewById(R.id.ll_ali);
        wxH5Layout = view.findViewById(R.id.ll_wx_h5);
        wechatIcon = view.findViewById(R.id.iv_wx);
        alipayIcon = view.findViewById(R.id.iv_ali);
        wxH5Icon = view.findViewById(R.id.iv_wx_h5);
        wechatText = view.findViewById(R.id.tv_wx);
        alipayText = view.findViewById(R.id.tv_ali);
        wxH5Text = view.findViewById(R.id.tv_wx_h5);
        hintText = view.findViewById(R.id.tv_dialog_promotion_hint);

        oldPriceText = view.findViewById(R.id.tv_dialog_promotion_oldprice);
        newPriceText = view.findViewById(R.id.tv_dialog_promotion_newprice);
        // Strikes through the original price.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);

        priceText = view.findViewById(R.id.tv_dialog_promotion_price);
        priceText.setTypeface(typeface);
        hourText = view.findViewById(R.id.tv_houre);
        minuteText = view.findViewById(R.id.tv_minure);
        secondText = view.findViewById(R.id.tv_second);

        payContainer = view.findViewById(R.id.ll_container_pay);


        // Removes the two label words so the rest can be parsed; any other non-digit left over
        // makes Integer.parseInt throw.
        originalPrice = originalPrice.replace("原价","");
        originalPrice = originalPrice.replace("元","");

        currentPrice = currentPrice.replace("原价","");
        currentPrice = currentPrice.replace("元","");

        if(!TextUtils.isEmpty(originalPrice)){
            oldPriceText.setText("原价¥"+Integer.parseInt(originalPrice)+"元");
        }

        if(!TextUtils.isEmpty(currentPrice)){
            newPriceText.setText("现价¥"+Integer.parseInt(currentPrice)+"元");
        }

        if(!TextUtils.isEmpty(originalPrice)&&!TextUtils.isEmpty(currentPrice)){
            // The amount saved is floored at 0; an original price of 98 and a current price of 68
            // give 30.
            int cutPrice = Integer.parseInt(originalPrice)-Integer.parseInt(currentPrice);
            if(cutPrice<0){
                cutPrice = 0;
            }
            priceText.setText(cutPrice+"元");

            int totalMunites = 0;
            int total = Integer.parseInt(timeInterval);
            // Rounds the interval up to whole minutes: 1800 seconds gives (1860-1)/60 = 30, and
            // 1801 gives 31. An interval of 0 or less leaves 0.
            if(total>0){
                total = total+60;
                totalMunites  = (total-1)/60;
            }


            String hint = "注："+cutPrice+"元优惠券仅限"+productName+"商品使用，"+totalMunites+"分钟内有效";
            hintText.setText(hint);
        }


        // Channel codes are 1 for the wechat row, 2 for the alipay row and 6 for the wxH5 row.
        wechatLayout.setOnClickListener((v) -> {
            selectPayChannel(1);
        });

        alipayLayout.setOnClickListener((v) -> {
            selectPayChannel(2);
        });
        wxH5Layout.setOnClickListener((v) -> {
            selectPayChannel(6);
        });


        closeButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                setWindowDim(activity,true);
                listener.cancel();
            }
        });

        // Payment starts from the whole container and reports the code from the last
        // selectPayChannel call; the dialog stays open.
        payContainer.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onPayChannelSelected(selectedChannel);
            }
        });

        builder.setView(view);
        dialog = builder.create();
        // Runs however the dialog closes, so the dimming is undone and the countdown stopped on
        // every path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setWindowDim(activity,false);
                if(null!=disposable&&!disposable.isDisposed()){
                    disposable.dispose();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

    }

    private void initPayChannels(){
        // The array order is wechat, wxH5, alipay; a null or shorter array falls back to wechat
        // and alipay.
        Boolean[] showPayChannelBoolean= SimplifyUtil.getShowPayChannelBoolean();
        if(null!=showPayChannelBoolean&&showPayChannelBoolean.length>=3){
            showWechat = showPayChannelBoolean[0];
            showWxH5 = showPayChannelBoolean[1];
            showAlipay = showPayChannelBoolean[2];
        }else{
            showWechat = true;
            showWxH5 = false;
            showAlipay = true;
            selectPayChannel(1);
        }

        if(showAlipay){
            alipayLayout.setVisibility(View.VISIBLE);
        }else{
            alipayLayout.setVisibility(View.GONE);
        }
        if(showWxH5){
            wxH5Layout.setVisibility(View.VISIBLE);
        }else{
            wxH5Layout.setVisibility(View.GONE);
        }
        if(showWechat){
            wechatLayout.setVisibility(View.VISIBLE);
        }else{
            wechatLayout.setVisibility(View.GONE);
        }
         // When both wechat options are enabled, only the plain wechat row is shown.
         if(showWechat&&showWxH5){
            wechatLayout.setVisibility(View.VISIBLE);
            wxH5Layout.setVisibility(View.GONE);
        }

        // Preselects the first enabled channel in the order wechat, wxH5, alipay. With none
        // enabled, all three rows are hidden and selectedChannel keeps its earlier value.
        if(showWechat){
            selectPayChannel(1);
        }else if(showWxH5){
            selectPayChannel(6);
        }else if(showAlipay){
            selectPayChannel(2);
        }else{
            wechatLayout.setVisibility(View.GONE);
            wxH5Layout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the code and swaps the three selection icons; a code other than 1, 6 or 2 is stored
     * but leaves the icons unchanged.
     */
    public void selectPayChannel(int payType) {
        this.selectedChannel =payType;
        if (payType == 1) {
            wechatIcon.setImageResource(R.mipmap.ic_promotion_pay_select);
            wxH5Icon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            alipayIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
        }else if(payType == 6){
            wechatIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            wxH5Icon.setImageResource(R.mipmap.ic_promotion_pay_select);
            alipayIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
        } else if(payType == 2) {
            wechatIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            wxH5Icon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            alipayIcon.setImageResource(R.mipmap.ic_promotion_pay_select);
        }

    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
            // Dimming is applied only when the dialog was not already showing, but the countdown
            // restarts from the stored preferences on every call.
            setWindowDim(activity,true);
        }
        startCountdown();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dims by lowering the activity window's alpha to 0.65 and setting FLAG_DIM_BEHIND; false
     * restores alpha 1 and clears the flag, and a null activity does nothing.
     */
    public static void setWindowDim(Activity activity, boolean isDim){

        if(null!=activity){
            if(isDim){
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.65f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }else{
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Checks both the dialog and the subscription for null, so it can run from the countdown as
     * well as from the close button.
     */
    public void dismiss() {
        if(null!=dialog){
            dialog.dismiss();
        }
        if(null!=disposable&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

}
