package com.midara.classroom.network.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates the layout, binds its views, then runs the hooks in order
 * (initArguments, initPresenter, initView, initListeners, initData).
 */
public abstract class BaseContentFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initArguments() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initPresenter();
        initView();
        initListeners();
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The view the consent popup is anchored to.
     */
    protected View getAgreementDialogArg() {
        return requireActivity().getWindow().getDecorView();
    }

    /**
     * Hides the fragment of class from and shows one of class to (added with args the first time)
     * in the container, on the back stack.
     */
    protected void switchFragment(Class<? extends Fragment> from, Class<? extends Fragment> to, Bundle args, int containerId) {
        FragmentManager manager = getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentByTag(from.getSimpleName());
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = manager.findFragmentByTag(to.getSimpleName());
        if (next == null) {
            next = manager.getFragmentFactory().instantiate(requireContext().getClassLoader(), to.getName());
            next.setArguments(args);
            transaction.add(containerId, next, to.getSimpleName());
        } else {
            transaction.show(next);
        }
        transaction.addToBackStack(to.getSimpleName()).commit();
    }
}
