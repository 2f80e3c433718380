// Stand-in for the host app's LaunchActivity, the launcher: it creates the fragment stack and shows
// the project's first screen, the intro while no account is signed in and the main screen once one is.
package org.telegram.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.soldelio.home.TabFragment;
import com.soldelio.login.intro.IntroActivityDe;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;

import app.analytics.AppLaunchTracker;
import app.startupconfig.AppConfigManager;
import app.userconfig.UserConfigManager;

public class LaunchActivity extends FragmentActivity implements NotificationCenter.NotificationCenterDelegate {
    public static LaunchActivity instance;
    public static boolean isForeground;

    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        actionBarLayout = new ActionBarLayout(this, true);
        setContentView(actionBarLayout);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.needSetDayNightTheme);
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

    /** The first screen of a signed-in account: the home tabs; after a sign-in they open on the chats. */
    BaseFragment createMainScreen(boolean afterSignIn) {
        Bundle args = new Bundle();
        args.putBoolean("reset_id", afterSignIn);
        args.putBoolean("after_signup", afterSignIn);
        return new TabFragment(args);
    }

    void showMainScreen() {
        showMainScreen(false);
    }

    void showMainScreen(boolean afterSignIn) {
        actionBarLayout.presentFragment(createMainScreen(afterSignIn), true);
    }

    /** The stand-in has no collapsible side layout. */
    public void setCollapsed(boolean collapsed) {
    }

    /** An account has just signed in: fetch what the app's backend holds for it. */
    void onSignedIn(int account) {
        AppConfigManager.Companion.getInstance().onActivationChanged(true);
        UserConfigManager.Companion.getOrCreate(account).refresh();
        showMainScreen(true);
    }

    /** Makes the account the selected one and shows its first screen in place of the whole stack. */
    public void switchToAccount(int account, boolean removeAll) {
        UserConfig.selectedAccount = account;
        UserConfig.getInstance(account).saveConfig(false);
        while (!actionBarLayout.fragmentsStack.isEmpty()) {
            actionBarLayout.closeLastFragment();
        }
        showMainScreen();
    }

    /** The bot web view open now, or null; the stand-in opens none from here. */
    public org.telegram.ui.bots.ii11il1l_2 lil1i1() {
        return null;
    }

    /** A day/night switch: the theme is put in use and every screen in the stack recolours itself. */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.needSetDayNightTheme && args[0] instanceof org.telegram.ui.ActionBar.Theme.ill11i11_2) {
            org.telegram.ui.ActionBar.Theme.applyTheme((org.telegram.ui.ActionBar.Theme.ill11i11_2) args[0]);
            for (BaseFragment fragment : actionBarLayout.fragmentsStack) {
                for (org.telegram.ui.ActionBar.ThemeDescription description : fragment.getThemeDescriptions()) {
                    description.onColorsChanged();
                }
            }
        }
        org.telegram.ui.Cells.i1ili1li_2.i1lilli1 = false;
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
        // Back closes the top screen without asking it first. In the host app, the top fragment's
        // onBackPressed can keep the screen open, for example to close a search. With only one
        // screen left, back leaves the activity.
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
