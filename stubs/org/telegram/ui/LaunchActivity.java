// Stand-in for the host app's LaunchActivity, the launcher: it creates the fragment stack and shows
// the project's first screen, the intro while no account is signed in and the main screen once one is.
package org.telegram.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.soldelio.login.intro.IntroActivityDe;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;

import app.analytics.AppLaunchTracker;
import app.startupconfig.AppConfigManager;
import app.userconfig.UserConfigManager;

public class LaunchActivity extends FragmentActivity {
    public static LaunchActivity instance;
    public static boolean isForeground;

    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        actionBarLayout = new ActionBarLayout(this, true);
        setContentView(actionBarLayout);
        // The launch reports read the stored version before storeAppVersion writes the new one.
        AppLaunchTracker.INSTANCE.reportLaunchType();
        AppLaunchTracker.INSTANCE.reportFirstOpen();
        AppLaunchTracker.INSTANCE.reportInstallStatus();
        AppLaunchTracker.INSTANCE.storeAppVersion();
        ApplicationLoader.markWarm();
        // Fetches the app config now if an account is signed in, else once one is.
        AppConfigManager.Companion.getInstance().onActivationChanged(false);
        if (UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated()) {
            UserConfigManager.Companion.getOrCreate(UserConfig.selectedAccount);
            showMainScreen();
        } else {
            actionBarLayout.presentFragment(new IntroActivityDe(), false);
        }
    }

    /** The first screen of a signed-in account. */
    BaseFragment createMainScreen() {
        return new DialogsActivity(null);
    }

    void showMainScreen() {
        actionBarLayout.presentFragment(createMainScreen(), true);
    }

    /** An account has just signed in: fetch what the app's backend holds for it. */
    void onSignedIn(int account) {
        AppConfigManager.Companion.getInstance().onActivationChanged(true);
        UserConfigManager.Companion.getOrCreate(account).refresh();
        showMainScreen();
    }

    /** The screen on top of the stack, or null when there is none. */
    public static BaseFragment liliil() {
        return instance == null ? null : instance.actionBarLayout.getLastFragment();
    }

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        actionBarLayout.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (actionBarLayout.fragmentsStack.size() > 1) {
            actionBarLayout.closeLastFragment();
        } else {
            super.onBackPressed();
        }
    }

    /** The answer to a permission request goes to the screen on top, which asked. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseFragment top = actionBarLayout.getLastFragment();
        if (top != null) {
            top.onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        }
    }
}
