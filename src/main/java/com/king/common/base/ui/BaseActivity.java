/*
 * Base for the app's screens. onCreate applies the saved language before the layout is inflated,
 * so resources resolve in that language. It then binds views and runs the subclass hooks, each of
 * which can use what the earlier ones set up. Runtime permission requests all go through one
 * request code and a single pending callback, which onRequestPermissionsResult answers. The
 * ButterKnife binding made in onCreate is released in onDestroy.
 */
package com.king.common.base.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.king.common.util.LanguageUtil;
import com.king.weather.R;
import com.king.weather.util.PermissionUtils;

/**
 * Sets the layout, binds the views, then runs the hooks in order: initData, initPresenter, initView,
 * initListener, loadData.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity {
    /**
     * Request code that tags this class's permission dialogs, so onRequestPermissionsResult can
     * pick out its own answers.
     */
    private static final int PERMISSION_REQUEST = 100;

    protected Activity activity;
    protected P mPresenter;
    Unbinder unbinder;
    /**
     * Callback of the one request waiting for an answer. A second request made before the first is
     * answered replaces it. It is cleared after use, so each answer is delivered once.
     */
    PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before setContentView so the layout's strings are inflated in the chosen language.
        LanguageUtil.getInstance().applyLanguage(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the bound views come from that layout; the
        // hooks after it can then use them.
        unbinder = ButterKnife.bind(this);
        initData();
        initPresenter();
        initView();
        initListener();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    /**
     * The title bar's back control closes the screen unless TitleBarHelper.init gives it a listener.
     */
    protected void initToolbar(LinearLayout toolbarLayout) {
        View back = toolbarLayout.findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks and answers when the
     * user has chosen.
     */
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stored only when a dialog is needed; when every permission is already held, the
                // callback is called directly and nothing is kept.
                permissionCallback = callback;
                // Asks for the whole array, not only the missing ones; e.g. with A held and B
                // missing, both A and B are requested.
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes, or with no pending callback, are left to the
        // superclass.
        if (requestCode == PERMISSION_REQUEST && permissionCallback != null) {
            if (PermissionUtils.allGranted(grantResults)) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }
            permissionCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate; subclasses that override onDestroy must still call
        // through to this.
        unbinder.unbind();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
