/*
 * A compound LinearLayout that inflates a list of up to six payment-channel rows and tracks which
 * one is selected, identified by the integer codes 1, 2, 6, 7, 9 and 10. A host first calls
 * setPayChannelView to choose the visible rows, then may set a default through
 * setInitDefSelectPayChannel or showRecommendText; all of them end in selectChannel, which stores
 * the code and swaps the checked icon. User taps go through an install check, then selectChannel,
 * then the two optional listeners. Programmatic selection never fires either listener, so
 * getSelectPayChannel is the way to read a selection made in code.
 */
package com.misatix.inlandlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import lib.common.base.R;
import app.lib.utils.listener.OnViewClickListener;
import app.sharing.AppInstallChecker;

public class PayChannelView extends LinearLayout {


    /**
     * Enable flags for the six rows, written only by setPayChannelView and read by
     * selectIfEnabled; until setPayChannelView runs they are all false, so selectIfEnabled selects
     * nothing.
     */
    public boolean wxEnabled = false;
    public boolean wxH5Enabled = false;
    public boolean aliEnabled = false;
    public boolean aliH5Enabled = false;
    public boolean wxMiniEnabled = false;
    public boolean aliScanEnabled = false;

    /**
     * Last code passed to selectChannel; starts at 1, though no icon shows it as checked until
     * selectChannel is first called.
     */
    public int selectedPayChannel = 1;

    public LinearLayout llWx;
    public ImageView ivWx;
    public LinearLayout llWxH5;
    public ImageView ivWxH5;
    public LinearLayout llAli;
    public ImageView ivAli;
    public LinearLayout llAliH5;
    public ImageView ivAliH5;

    public LinearLayout llContainerRecommendAli;
    public TextView tvRecommendAli;
    public LinearLayout llContainerRecommendAliH5;
    public TextView tvRecommendAliH5;
    public LinearLayout llContainerRecommendWx;
    public TextView tvRecommendWx;
    public LinearLayout llContainerRecommendWxH5;
    public TextView tvRecommendWxH5;

    public LinearLayout llAliScan;
    public ImageView ivAliScanIcon;
    public TextView tvAliScan;
    public LinearLayout llContainerRecommendAliScan;
    public TextView tvRecommendAliScan;
    public ImageView ivAliScan;

    public LinearLayout llWxMini;
    public ImageView ivWxMiniIcon;
    public TextView tvWxMini;
    public LinearLayout llContainerRecommendWxMini;
    public TextView tvRecommendWxMini;
    public ImageView ivWxMini;
    /**
     * Stored by setInitDefSelectPayChannel; the constructor does not apply this initial value to
     * the icons.
     */
    public String defaultPayChannels = "1,2";

    /**
     * Stores the comma-separated list, then applies only its first entry as the current selection,
     * regardless of the enable flags and without notifying listeners.
     */
    public void setInitDefSelectPayChannel(String defaultPayChannels) {
        this.defaultPayChannels = defaultPayChannels;
        setInitDefSelectPayChannelView(defaultPayChannels);
    }

    private void setInitDefSelectPayChannelView(String payChannel) {

        // Null or empty input falls back to code 2, because TextUtils.isEmpty treats null as
        // empty.
        if (TextUtils.isEmpty(payChannel)) {
            selectChannel(2);
        } else {
            // Only the first entry is used: "6,1" selects 6, ",1" yields an empty first entry and
            // falls through to 2, and an unknown entry such as "3" also selects 2.
            String[] payChannels = payChannel.split(",");
            if (payChannels[0].equals("1")) {
                selectChannel(1);
            } else if (payChannels[0].equals("2")) {
                selectChannel(2);
            } else if (payChannels[0].equals("6")) {//微信h5
                selectChannel(6);
            } else if (payChannels[0].equals("7")) {//支付宝h5
                selectChannel(7);
            } else if (payChannels[0].equals("9")) {//微信小程序
                selectChannel(9);
            } else if (payChannels[0].equals("10")) {//支付宝扫码
                selectChannel(10);
            } else {
                selectChannel(2);
            }
        }
    }

    /**
     * One callback per row, fired only after a tap on that row has passed its install check and
     * the row has become selected.
     */
    public interface OnPayClickListener {
        void onWxClick();

        void onWxH5Click();

        void onAliClick();

        void onAliH5Click();

        void onWxMiniClick();

        void onAliScanClick();
    }

    /**
     * Receives the code of the row the user just tapped (1, 2, 6, 7, 9 or 10); not called when
     * selection changes in code.
     */
    public interface OnSelectPayChangeListener {
        void onSelectPayChannel(int type);
    }

    public OnPayClickListener payClickListener;
    public OnSelectPayChangeListener selectChangeListener;


    public void setOnPayClickListener(OnPayClickListener listener) {
        this.payClickListener = listener;
    }


    public void setOnSelectPayChangeListener(OnSelectPayChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public PayChannelView(Context context) {
        this(context, null);
    }

    public PayChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so the layout is inflated and the click handlers
     * are attached exactly once per instance.
     */
    public PayChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Inflating with this as the root attaches the layout to this view and returns this view
        // itself, so view.findViewById and the plain findViewById calls below search the same
        // tree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_in_activity, this);
        llWx = view.findViewById(R.id.ll_wx);
        ivWx = view.findViewById(R.id.iv_wx);
        llWxH5 = view.findViewById(R.id.ll_wx_h5);
        ivWxH5 = view.findViewById(R.id.iv_wx_h5);
        llAli = view.findViewById(R.id.ll_ali);
        ivAli = view.findViewById(R.id.iv_ali);
        llAliH5 = view.findViewById(R.id.ll_ali_h5);
        ivAliH5 = view.findViewById(R.id.iv_ali_h5);

        llContainerRecommendAli = (LinearLayout) findViewById(R.id.ll_container_recommend_ali);
        tvRecommendAli = (TextView) findViewById(R.id.tv_recommend_ali);
        llContainerRecommendAliH5 = (LinearLayout) findViewById(R.id.ll_container_recommend_ali_h5);
        tvRecommendAliH5 = (TextView) findViewById(R.id.tv_recommend_ali_h5);
        llContainerRecommendWx = (LinearLayout) findViewById(R.id.ll_container_recommend_wx);
        tvRecommendWx = (TextView) findViewById(R.id.tv_recommend_wx);
        llContainerRecommendWxH5 = (LinearLayout) findViewById(R.id.ll_container_recommend_wx_h5);
        tvRecommendWxH5 = (TextView) findViewById(R.id.tv_recommend_wx_h5);
        llAliScan = (LinearLayout) findViewById(R.id.ll_ali_scan);
        ivAliScanIcon = (ImageView) findViewById(R.id.iv_ali_scan_icon);
        tvAliScan = (TextView) findViewById(R.id.tv_ali_scan);
        llContainerRecommendAliScan = (LinearLayout) findViewById(R.id.ll_container_recommend_ali_scan);
        tvRecommendAliScan = (TextView) findViewById(R.id.tv_recommend_ali_scan);
        ivAliScan = (ImageView) findViewById(R.id.iv_ali_scan);

        llWxMini = (LinearLayout) findViewById(R.id.ll_wx_mini);
        ivWxMiniIcon = (ImageView) findViewById(R.id.iv_wx_mini_icon);
        tvWxMini = (TextView) findViewById(R.id.tv_wx_mini);
        llContainerRecommendWxMini = (LinearLayout) findViewById(R.id.ll_container_recommend_wx_mini);
        tvRecommendWxMini = (TextView) findViewById(R.id.tv_recommend_wx_mini);
        ivWxMini = (ImageView) findViewById(R.id.iv_wx_mini);

        // Each handler follows the same order: install check, selectChannel, then the click
        // callback and the change callback. A failed check shows a toast and returns before any
        // state changes, so the previous selection stays and neither listener runs.
        llWx.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
                    Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Selecting before the callbacks means a listener that calls getSelectPayChannel
                // already sees the new code.
                selectChannel(1);

                if (payClickListener != null) {
                    payClickListener.onWxClick();
                }
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectPayChannel(1);
                }
            }
        });


        llWxH5.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
                    Toast.makeText(context,
                            "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                selectChannel(6);

                if (payClickListener != null) {
                    payClickListener.onWxH5Click();
                }
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectPayChannel(6);
                }
            }
        });

        // This row selects code 2 and notifies the listeners without any install check.
        llAli.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                selectChannel(2);

                if (payClickListener != null) {
                    payClickListener.onAliClick();
                }
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectPayChannel(2);
                }
            }
        });

        // The llAliH5 row (code 7) checks the same package as the llAliScan row, not the one the
        // llWx rows check.
        llAliH5.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!AppInstallChecker.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                    Toast.makeText(context,
                            "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                selectChannel(7);

                if (payClickListener != null) {
                    payClickListener.onAliH5Click();
                }
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectPayChannel(7);
                }
            }
        });

        llWxMini.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!AppInstallChecker.isAppInstalled(context,
                        "com.tencent.mm")) {
                    Toast.makeText(context,
                            "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                selectChannel(9);

                if (payClickListener != null) {
                    payClickListener.onWxMiniClick();
                }
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectPayChannel(9);
                }
            }
        });

        llAliScan.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!AppInstallChecker.isAppInstalled(context,
                        "com.eg.android.AlipayGphone")) {
                    Toast.makeText(context,
                            "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                selectChannel(10);

                if (payClickListener != null) {
                    payClickListener.onAliScanClick();
                }
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectPayChannel(10);
                }
            }
        });
    }

    /**
     * The array is read by position: 0 llWx, 1 llWxH5, 2 llAli, 3 llAliH5, 4 llWxMini, 5
     * llAliScan. Entries beyond six are ignored, and a null element throws NullPointerException
     * when unboxed into the boolean field.
     */
    public void setPayChannelView(Boolean[] enables) {
        if (enables != null && enables.length >= 6) {
            wxEnabled = enables[0];
            wxH5Enabled = enables[1];
            aliEnabled = enables[2];
            aliH5Enabled = enables[3];
            wxMiniEnabled = enables[4];
            aliScanEnabled = enables[5];
        } else {
            // A null or short array shows only the llWx and llAli rows. For example, a
            // five-element array is discarded completely, not partially applied.
            wxEnabled = true;
            wxH5Enabled = false;
            aliEnabled = true;
            aliH5Enabled = false;
            wxMiniEnabled = false;
            aliScanEnabled = false;
        }

        // Visibility is first set from the raw flags; the two blocks below may then override it,
        // so all six rows are assigned here before any collapsing happens.
        if (wxMiniEnabled) {
            llWxMini.setVisibility(VISIBLE);
        } else {
            llWxMini.setVisibility(GONE);
        }
        if (wxH5Enabled) {
            llWxH5.setVisibility(VISIBLE);
        } else {
            llWxH5.setVisibility(GONE);
        }
        if (wxEnabled) {
            llWx.setVisibility(VISIBLE);
        } else {
            llWx.setVisibility(GONE);
        }

        if (aliScanEnabled) {
            llAliScan.setVisibility(VISIBLE);
        } else {
            llAliScan.setVisibility(GONE);
        }
        if (aliH5Enabled) {
            llAliH5.setVisibility(VISIBLE);
        } else {
            llAliH5.setVisibility(GONE);
        }
        if (aliEnabled) {
            llAli.setVisibility(VISIBLE);
        } else {
            llAli.setVisibility(GONE);
        }

        // When more than one WeChat channel is enabled, only the plain WeChat channel is kept
        if ((wxEnabled && wxH5Enabled) ||
                (wxEnabled && wxMiniEnabled) ||
                (wxH5Enabled && wxMiniEnabled)) {
            // wxEnabled is forced to true even when it was false. For example, flags {false, true,
            // false, false, true, false} enable llWxH5 and llWxMini, yet end with only llWx
            // visible and wxEnabled true.
            wxEnabled = true;
            wxH5Enabled = false;
            wxMiniEnabled = false;
            llWx.setVisibility(VISIBLE);
            llWxH5.setVisibility(GONE);
            llWxMini.setVisibility(GONE);
        }

        // Likewise only the plain Alipay channel is kept when several Alipay channels are enabled
        if ((aliEnabled && aliH5Enabled) ||
                (aliEnabled && aliScanEnabled) ||
                (aliH5Enabled && aliScanEnabled)) {
            // Same forcing for this group: flags {false, false, false, true, false, true} end with
            // aliEnabled true, only llAli visible, and aliH5Enabled and aliScanEnabled cleared, so
            // selectIfEnabled(7) or selectIfEnabled(10) then does nothing.
            aliEnabled = true;
            aliH5Enabled = false;
            aliScanEnabled = false;
            llAli.setVisibility(VISIBLE);
            llAliH5.setVisibility(GONE);
            llAliScan.setVisibility(GONE);
        }
    }

    /**
     * Stores the code first, then sets the checked image on the one matching row and the unchecked
     * image on the other five. Any other code, such as 3, still updates selectedPayChannel but
     * leaves every icon as it was. The enable flags are not consulted, so a hidden row can become
     * the selection.
     */
    public void selectChannel(int index) {

        selectedPayChannel = index;

        if (index == 1) {

            ivWx.setImageResource(R.mipmap.i_file_item_checked);
            ivWxH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAli.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxMini.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliScan.setImageResource(R.mipmap.i_file_item_unchecked);

        } else if (index == 6) {

            ivWx.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxH5.setImageResource(R.mipmap.i_file_item_checked);
            ivAli.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxMini.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliScan.setImageResource(R.mipmap.i_file_item_unchecked);

        } else if (index == 2) {

            ivWx.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAli.setImageResource(R.mipmap.i_file_item_checked);
            ivAliH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxMini.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliScan.setImageResource(R.mipmap.i_file_item_unchecked);

        } else if (index == 7) {

            ivWx.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAli.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliH5.setImageResource(R.mipmap.i_file_item_checked);
            ivWxMini.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliScan.setImageResource(R.mipmap.i_file_item_unchecked);
        } else if (index == 9) {

            ivWx.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAli.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxMini.setImageResource(R.mipmap.i_file_item_checked);
            ivAliScan.setImageResource(R.mipmap.i_file_item_unchecked);
        } else if (index == 10) {

            ivWx.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAli.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliH5.setImageResource(R.mipmap.i_file_item_unchecked);
            ivWxMini.setImageResource(R.mipmap.i_file_item_unchecked);
            ivAliScan.setImageResource(R.mipmap.i_file_item_checked);
        }
    }

    /**
     * Returns whatever code was last passed to selectChannel, including codes no row matches, or 1
     * if selectChannel has never run.
     */
    public int getSelectPayChannel() {
        return selectedPayChannel;
    }

    /**
     * All six badge containers are hidden first, so at most one badge is visible after the call.
     * An unknown channel code leaves every badge hidden and sets no text.
     */
    public void showRecommendText(int channel, String text) {
        llContainerRecommendWx.setVisibility(GONE);
        llContainerRecommendWxH5.setVisibility(GONE);
        llContainerRecommendAli.setVisibility(GONE);
        llContainerRecommendAliH5.setVisibility(GONE);
        llContainerRecommendWxMini.setVisibility(GONE);
        llContainerRecommendAliScan.setVisibility(GONE);

        if (channel == 1) {
            llContainerRecommendWx.setVisibility(VISIBLE);
            tvRecommendWx.setText(text);
        } else if (channel == 6) {
            llContainerRecommendWxH5.setVisibility(VISIBLE);
            tvRecommendWxH5.setText(text);
        } else if (channel == 2) {
            llContainerRecommendAli.setVisibility(VISIBLE);
            tvRecommendAli.setText(text);
        } else if (channel == 7) {
            llContainerRecommendAliH5.setVisibility(VISIBLE);
            tvRecommendAliH5.setText(text);
        } else if (channel == 9) {
            llContainerRecommendWxMini.setVisibility(VISIBLE);
            tvRecommendWxMini.setText(text);
        } else if (channel == 10) {
            llContainerRecommendAliScan.setVisibility(VISIBLE);
            tvRecommendAliScan.setText(text);
        }

        // The badge is shown whether or not its row is enabled, but the selection moves to it only
        // when its flag allows; for example, channel 6 with wxH5Enabled false shows the
        // llContainerRecommendWxH5 badge and keeps the previous selection.
        selectIfEnabled(channel);
    }

    /**
     * Selects the given code only if its row's enable flag is set, otherwise leaves the selection
     * unchanged. Like the other programmatic paths, it does not call either listener.
     */
    public void selectIfEnabled(int paychannel) {
        if (paychannel == 6 && wxH5Enabled) {
            selectChannel(6);
        } else if (paychannel == 7 && aliH5Enabled) {
            selectChannel(7);
        } else if (paychannel == 9 && wxMiniEnabled) {
            selectChannel(9);
        } else if (paychannel == 1 && wxEnabled) {
            selectChannel(1);
        } else if (paychannel == 10 && aliScanEnabled) {
            selectChannel(10);
        } else if (paychannel == 2 && aliEnabled) {
            selectChannel(2);
        }
    }
}
