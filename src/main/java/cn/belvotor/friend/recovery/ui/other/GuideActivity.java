/*
 * Shows one of five guide articles, chosen by an integer in the launching intent's extras, under a
 * fixed navigation title. createArguments builds those extras and initToolbar reads them into
 * guideType. initEventAndData then sets the image, title and body text for that type, and the left
 * navigation button closes the screen.
 */
package cn.belvotor.friend.recovery.ui.other;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import app.main.business.core.base.ui.BasePresenter;

public class GuideActivity extends BaseActivity<BasePresenter> {
    public static final String TYPE_KEY = "key_for_type";

    @BindView(R.id.iv_guide)
    public ImageView ivGuide;
    @BindView(R.id.tv_guide_title)
    public TextView tvGuideTitle;
    @BindView(R.id.tv_guide_content)
    public TextView tvGuideContent;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;

    /**
     * Stays 0 until getBundleData runs. The switch has no case for 0, so an unset or unknown type
     * leaves the layout's default image and text in place.
     */
    public int guideType =0;
    private void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            guideType = bundle.getInt(TYPE_KEY,0);
        }
    }

    /**
     * Returns extras holding the type under TYPE_KEY. Values 1 to 5 select an article; for
     * example, createArguments(3) selects ic_guide3 and guide_content_3.
     */
    public static Bundle createArguments(int type){
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY,type);
        return bundle;
    }


    /**
     * Relies on guideType having already been read from the extras, and that read happens only in
     * initToolbar. If this method ran first, the switch would see 0 and fill in nothing.
     */
    @Override
    public void initEventAndData() {
        switch (guideType){
            case 1:
                ivGuide.setImageResource(R.mipmap.ic_guide1);
                tvGuideTitle.setText("微信好友拉黑和删除的区别！");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_1));
                break;
            case 2:
                ivGuide.setImageResource(R.mipmap.ic_guide2);
                tvGuideTitle.setText("微信号开头为wxid代表什么？");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_2));
                break;
            case 3:
                ivGuide.setImageResource(R.mipmap.ic_guide3);
                tvGuideTitle.setText("您的数据真的彻底删除了吗？");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_3));
                break;
            case 4:
                ivGuide.setImageResource(R.mipmap.ic_guide4);
                tvGuideTitle.setText("手机恢复出厂设置对手机有影响吗？");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_4));
                break;
            case 5:
                ivGuide.setImageResource(R.mipmap.ic_guide5);
                tvGuideTitle.setText("数据恢复，恢复原理分析");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_5));
                break;
        }
    }

    @Override
    public void initToolbar() {
        getBundleData();
        changStatusDark(true);
        tvNavigationBarCenter.setText("新手指南");
    }

    /**
     * Creates a plain BasePresenter only when none is set; nothing in this screen calls on it.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }




    @OnClick(R.id.iv_navigation_bar_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
