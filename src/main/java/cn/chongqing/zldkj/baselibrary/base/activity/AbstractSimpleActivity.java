/*
 * Lifecycle skeleton shared by subclasses: onCreate wires the layout and views before any subclass
 * hook runs, and onDestroy releases the bindings through the stored Unbinder.
 */
package cn.chongqing.zldkj.baselibrary.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views (the *_ViewBinding classes), then runs
 * onViewCreated, initToolbar and initEventAndData in that order.
 */
public abstract class AbstractSimpleActivity extends AppCompatActivity {
    public AbstractSimpleActivity mActivity;
    private Unbinder mUnBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since binding looks the views up in it.
        setContentView(getLayoutId());
        mUnBinder = ButterKnife.bind(this);
        // Assigned before the hooks, so they and any listeners created in them can use mActivity.
        mActivity = this;
        onViewCreated();
        initToolbar();
        initEventAndData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnBinder stays null if onCreate stopped before binding.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    /**
     * 布局创建并绑定之后、初始化之前调用
     */
    public void onViewCreated() {
    }

    public abstract int getLayoutId();

    public abstract void initToolbar();

    public abstract void initEventAndData();
}
