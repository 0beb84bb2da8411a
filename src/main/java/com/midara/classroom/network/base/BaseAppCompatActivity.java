/*
 * Base of the screens: onCreate sets the layout, binds views with ButterKnife and then calls the
 * subclass hooks. It also overlays an error view and a no-content view on the window's content.
 * Both overlays are created on their first show and are only toggled after that.
 */
package com.midara.classroom.network.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.midara.classroom.R;
import com.midara.classroom.view.ErrorView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout, binds its views, then runs the hooks in order
 * (onCreateBundle with the extras, initView, initData). Shows an error view with retry and a
 * no-content view over the content.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    private ErrorView errorView;
    private View noContentView;
    /**
     * Whether the error view is shown now.
     */
    protected boolean isShowErrorView;

    protected abstract int getLayoutId();

    protected abstract void onCreateBundle(Bundle arguments);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife looks the views up in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // getExtras is null when the intent carries no extras, so onCreateBundle may receive null.
        onCreateBundle(getIntent().getExtras());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public Context getContext() {
        return this;
    }

    public void showErrorView(ErrorView.RetryListener listener) {
        if (errorView == null) {
            errorView = new ErrorView(this);
            // Added last to android.R.id.content, so it draws over the screen's own views.
            content().addView(errorView);
        }
        // Each call replaces the retry listener, even when the view already exists.
        errorView.setRetryListener(listener);
        errorView.setVisibility(View.VISIBLE);
        isShowErrorView = true;
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // The flag is cleared even if the error view was never created.
        isShowErrorView = false;
    }

    public void showNoContentView() {
        if (noContentView == null) {
            // Inflating with the content as parent but without attaching gives the layout its
            // parent's layout params; addView then attaches it once.
            noContentView = getLayoutInflater().inflate(R.layout.layout_no_content, content(), false);
            content().addView(noContentView);
        }
        noContentView.setVisibility(View.VISIBLE);
    }

    public void hideNoContentView() {
        if (noContentView != null) {
            noContentView.setVisibility(View.GONE);
        }
    }

    private ViewGroup content() {
        return findViewById(android.R.id.content);
    }
}
