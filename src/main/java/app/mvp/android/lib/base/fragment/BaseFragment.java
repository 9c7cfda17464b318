/*
 * Inflates the subclass's layout and binds its ButterKnife views into the fragment, then unbinds
 * them when the view is destroyed. Setup hooks run once the host activity exists, in a fixed
 * order, and default to no-ops, so subclasses override only what they need.
 */
package app.mvp.android.lib.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment: inflates getLayoutId() and binds its views; once the view and the host
 * are ready it runs initView, initData and loadData in that order. Showing or hiding the fragment
 * reaches onVisibilityChanged.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and null before it, which is why onDestroyView checks it before
     * unbinding.
     */
    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up first, so initData and loadData can use the bound views.
        initView();
        initData();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is true when the fragment has just been hidden; this is reached through show and
        // hide transactions, not through the ordinary lifecycle.
        onVisibilityChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void onVisibilityChanged(boolean hidden) {
    }

    /**
     * Returns null while the fragment is not attached, as getActivity does.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }
}
