/*
 * Order-result screen with two actions. The back arrow just closes it. The back-home button opens
 * main tab 1, posts a BackupTypeThree event and a TabEvent(1) on the shared EventBus, and then
 * closes this screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.view.View;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.scheme.nav.SchemeUrls;
import app.data.lib.chat.R;
import app.backup.placeholder.BackupTypeThree;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.TabEvent;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sucess;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initEventAndData() {

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);

    }

    @Override
    public void inject() {
        if (mPresenter == null){
            // Nothing here calls the presenter, so a plain BasePresenter is enough to meet the
            // base activity's contract.
            mPresenter  = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left){
            finish();
        }else if (id == R.id.tv_back_home){
            // The tab is opened before the events are posted, and finish comes last, so listeners
            // see the events while the main screen is being shown.
            SchemeUrls.openMainTab(this,1);

            EventBus.getInstance().post(new BackupTypeThree());

            EventBus.getInstance().post(new TabEvent(1));
            finish();
        }
    }
}
