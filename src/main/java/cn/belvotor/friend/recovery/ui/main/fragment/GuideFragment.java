/*
 * Shows a static guide screen with five image tiles, where tapping tile n opens the guide activity
 * with argument n (1 to 5). It loads no data, so it only needs a plain base presenter. The
 * generated view binding attaches the tile listeners and routes every tile tap to onViewClicked,
 * which chooses the argument from the view id.
 */
package cn.belvotor.friend.recovery.ui.main.fragment;

import android.view.View;

import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.other.GuideActivity;

import app.main.business.core.base.ui.BaseFragment;
import app.main.business.core.base.ui.BasePresenter;

public class GuideFragment extends BaseFragment {


    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    public void initViews() {
        // The presenter is created only when the base has none, so a repeated initViews keeps the
        // existing instance.
        if (presenter == null)
            presenter = new BasePresenter<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_gudie_1, R.id.iv_gudie_2, R.id.iv_gudie_3,  R.id.iv_gudie_4, R.id.iv_gudie_5})
    public void onViewClicked(View view) {
        // Each listed id maps to a fixed argument, for example iv_gudie_3 gives
        // createArguments(3). Any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.iv_gudie_1:
                openActivityWithBundle(GuideActivity.class, GuideActivity.createArguments(1));
                break;
            case R.id.iv_gudie_2:
                openActivityWithBundle(GuideActivity.class, GuideActivity.createArguments(2));
                break;
            case R.id.iv_gudie_3:
                openActivityWithBundle(GuideActivity.class, GuideActivity.createArguments(3));
                break;
            case R.id.iv_gudie_4:
                openActivityWithBundle(GuideActivity.class, GuideActivity.createArguments(4));
                break;
            case R.id.iv_gudie_5:
                openActivityWithBundle(GuideActivity.class, GuideActivity.createArguments(5));
                break;
            default:
                break;

        }
    }
}
