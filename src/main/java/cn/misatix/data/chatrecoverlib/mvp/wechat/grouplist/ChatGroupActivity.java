/*
 * Hosts two switchable fragment tabs, a chat record list and a contact list, for the user passed
 * in the launching intent. initToolbar reads the user, then initTabs wires both tab views, clears
 * fragments left in the container after a recreation, creates both fragments and shows the message
 * one. Tab clicks reset the tab row, mark the clicked tab and hand its fragment to switchFragment,
 * which uses the shared currentFragment to know what to hide. initTabs must run before any click,
 * since resetTabSelection reads tabContainer and switchFragment reads both fragment fields.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.main.business.core.base.ui.BaseFragment;
import app.data.lib.chat.R;
import app.chat.export.ChatRecordFragment;
import app.chat.export.ChatRecordPresenter;
import app.chat.export.ContactListFragment;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

public class ChatGroupActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout tabContainer;

    /**
     * Fragment now visible in fl_container; it is null until the first switchFragment call, which
     * is why that call adds without hiding anything.
     */
    public BaseFragment currentFragment;
    public static final String KEY_FOR_DATA = "key_for_data";
    public ChatRecordFragment msgFragment;
    public ContactListFragment contactFragment;
    public WxUserBean user;

    @Override
    public void initEventAndData() {

    }

    private void initTabs() {
        findViewById(R.id.ll_tab_msg).setOnClickListener(this);
        findViewById(R.id.ll_tab_address_book).setOnClickListener(this);
        tabContainer = findViewById(R.id.ll_container_tab);

        // Tabs restored after a recreation are removed, so the new ones are not laid over them.
        androidx.fragment.app.FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_container) restored.remove(fragment);
        }
        // Committed synchronously so the removals are finished before the message fragment is
        // added to the same container below.
        restored.commitNowAllowingStateLoss();
        msgFragment = ChatRecordFragment.newInstance();
        contactFragment = ContactListFragment.createInstance();
        switchFragment(msgFragment);
        selectTab((LinearLayout) findViewById(R.id.ll_tab_msg));
    }

    // Shows or adds the given fragment, hiding the current one, and makes it current
    private void switchFragment(BaseFragment fragment) {
        // Three cases: added and hidden is shown while the current one is hidden; added and
        // already visible needs no transaction; not yet added is added to fl_container. For
        // example, from the message tab a contacts click adds contactFragment and hides
        // msgFragment, and a later message click shows msgFragment and hides contactFragment.
        if (fragment.isAdded()) {
            if (fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            }
        } else {
            if (!getSupportFragmentManager().getFragments().contains(fragment)) {
                if (currentFragment == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).hide(currentFragment).commitAllowingStateLoss();
                }
            }
        }

        currentFragment = fragment;
    }

    /**
     * Builds the extras this activity expects, storing the user as a Serializable under
     * KEY_FOR_DATA for getBundleData to read back.
     */
    public static Bundle buildArgs(WxUserBean user) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_FOR_DATA, user);
        return args;
    }

    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        user = (WxUserBean) args.getSerializable(KEY_FOR_DATA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        initTabs();
        changStatusDark(true);
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is set yet.
        if (mPresenter == null) {
            mPresenter = new ChatRecordPresenter();
        }
    }

    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_tab_msg) {

            resetTabSelection();
            selectTab((LinearLayout) v);

            switchFragment(msgFragment);
        } else if (v.getId() == R.id.ll_tab_address_book) {

            resetTabSelection();
            selectTab((LinearLayout) v);

            switchFragment(contactFragment);
        }
    }

    /**
     * Clears the selected state on each direct child of tabContainer before the clicked tab is
     * marked.
     */
    private void resetTabSelection() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Marks the tab and each of its direct children selected, so child views whose look depends on
     * the selected state change with it.
     */
    private void selectTab(LinearLayout tabLayout) {
        tabLayout.setSelected(true);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(true);
        }
    }

}
