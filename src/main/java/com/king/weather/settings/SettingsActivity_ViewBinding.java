/*
 * Binds SettingsActivity's annotated fields to views found under source and routes clicks on seven
 * cards to the activity's handlers. The constructor looks up each view and throws if an id is
 * missing or the view has the wrong type. Each clickable view is kept in a field so unbind can
 * detach its listener. unbind nulls the activity's fields and those listeners, and a second call
 * throws.
 */
package com.king.weather.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.king.weather.R;
import com.king.weather.ui.view.StripCardView;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the next unbind finds it null and throws.
     */
    private SettingsActivity target;

    /**
     * Kept only so unbind can remove the listeners set here. The theme, pendant and feedback cards
     * have no click handler and so no such field.
     */
    private View viewUpdate;
    private View viewCompany;
    private View viewPush;
    private View viewLanguage;
    private View viewLocation;
    private View viewPraise;
    private View viewAbout;

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.settings_update, "field 'mUpdate' and method 'update'");
        target.mUpdate = Utils.castView(view, R.id.settings_update, "field 'mUpdate'", StripCardView.class);
        viewUpdate = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run the
        // first one, so a fast double tap calls update() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.update();
            }
        });
        // Bound as a plain field with no click handler, as are mPendant and mFeedback.
        target.mTheme = Utils.findRequiredViewAsType(source, R.id.settings_theme, "field 'mTheme'", StripCardView.class);
        view = Utils.findRequiredView(source, R.id.settings_company, "field 'mCompany' and method 'gotoCompanySettingsActivity'");
        target.mCompany = Utils.castView(view, R.id.settings_company, "field 'mCompany'", StripCardView.class);
        viewCompany = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoCompanySettingsActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_push, "field 'mPush' and method 'gotoPushSettingsActivity'");
        target.mPush = Utils.castView(view, R.id.settings_push, "field 'mPush'", StripCardView.class);
        viewPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoPushSettingsActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_language, "field 'mLanguage' and method 'gotoLanguageSettingsActivity'");
        target.mLanguage = Utils.castView(view, R.id.settings_language, "field 'mLanguage'", StripCardView.class);
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoLanguageSettingsActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_location, "field 'mLocation' and method 'requestLocation'");
        target.mLocation = Utils.castView(view, R.id.settings_location, "field 'mLocation'", StripCardView.class);
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.requestLocation();
            }
        });
        target.mPendant = Utils.findRequiredViewAsType(source, R.id.settings_pendant, "field 'mPendant'", StripCardView.class);
        view = Utils.findRequiredView(source, R.id.settings_praise, "field 'mPraise' and method 'gotoPraise'");
        target.mPraise = Utils.castView(view, R.id.settings_praise, "field 'mPraise'", StripCardView.class);
        viewPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoPraise();
            }
        });
        target.mFeedback = Utils.findRequiredViewAsType(source, R.id.settings_feedback, "field 'mFeedback'", StripCardView.class);
        view = Utils.findRequiredView(source, R.id.settings_about, "field 'mAbout' and method 'gotoAboutActivity'");
        target.mAbout = Utils.castView(view, R.id.settings_about, "field 'mAbout'", StripCardView.class);
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoAboutActivity();
            }
        });
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.settings_banner_container, "field 'mBannerContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local so the activity's fields can still be cleared after
        // this.target is nulled.
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target before the rest makes any later unbind throw, even if this call fails
        // partway through.
        this.target = null;

        target.mToolbarLayout = null;
        target.mUpdate = null;
        target.mTheme = null;
        target.mCompany = null;
        target.mPush = null;
        target.mLanguage = null;
        target.mLocation = null;
        target.mPendant = null;
        target.mPraise = null;
        target.mFeedback = null;
        target.mAbout = null;
        target.mBannerContainer = null;
        // Removing each listener drops its reference to the activity, so the views no longer keep
        // the activity reachable.
        this.viewUpdate.setOnClickListener(null);
        this.viewUpdate = null;
        this.viewCompany.setOnClickListener(null);
        this.viewCompany = null;
        this.viewPush.setOnClickListener(null);
        this.viewPush = null;
        this.viewLanguage.setOnClickListener(null);
        this.viewLanguage = null;
        this.viewLocation.setOnClickListener(null);
        this.viewLocation = null;
        this.viewPraise.setOnClickListener(null);
        this.viewPraise = null;
        this.viewAbout.setOnClickListener(null);
        this.viewAbout = null;
    }
}
