/*
 * Shows the current account's QR card with avatar and name, plus rows that open a QR scanner, a
 * username search and a phone search. createView builds the QR view inside a custom-measured
 * container, then bindQrContent fills it, wires the clicks and applies theme colors. Scanning
 * first checks the camera permission and then calls startQrScanner, whose scanned text goes to the
 * nested QrLoginListener: one link prefix is opened, and a login-token prefix is sent to the
 * server as an accept request. Sharing draws the QR view into a bitmap, writes it on a background
 * executor and saves it to media with QrSaveCallback. While the scan dialog is open, it is kept in
 * scanDialog so that pause, resume and activity results reach its related fragment.
 */
package com.soldelio.home.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.arch.core.util.Function;

import app.binding.FragmentAddFriendBinding;
import links.LinkOpener;
import app.util.SingleFreeExecutors;

import com.soldelio.compat.telegram.ThemeCompatFragment;
import com.soldelio.search.SimpleSearchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.iiiilii_2;
import org.telegram.ui.CameraScanActivity;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RLottieDrawable;
import org.telegram.ui.Components.RLottieImageView;
import org.telegram.ui.QrActivity;
import org.telegram.ui.i1i1ll11;

public class AddFriendFragment extends ThemeCompatFragment {

    /**
     * Null until createView inflates it and again after clearViews, so every method that touches
     * views checks it first.
     */
    private FragmentAddFriendBinding binding = null;
    private FrameLayout qrContainer;
    /**
     * Draws the QR code itself; its center-changed listener supplies the rectangle where
     * centerLogo is placed.
     */
    private QrActivity.i1i1ill_2 qrView;
    /**
     * Animated logo laid over the QR center; it stays GONE until the QR view reports a center area
     * with positive size.
     */
    private RLottieImageView centerLogo;
    /**
     * Set by startQrScanner and cleared when the dialog is dismissed; while set, lifecycle calls
     * and activity results are forwarded to its relateFragment.
     */
    private iiiilii_2 scanDialog;

    /**
     * Handles scanner callbacks for one host fragment and routes scanned text by its prefix. The
     * response of the last login-token request is kept in authorization, so the later confirmation
     * callback can tell whether the accept succeeded.
     */
    public static class QrLoginListener implements CameraScanActivity.ll1il1i_2 {

        private final BaseFragment fragment;
        /**
         * Holds whatever response handleLoginResult last received, which may be null after an
         * error; it is checked in i1i1ll.
         */
        private TLObject authorization = null;

        public QrLoginListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean ilill1li(BaseFragment fragment, boolean buttonVisible, Function<Boolean, Void> setButtonVisible) {
            if (buttonVisible) {
                AndroidUtilities.runOnUIThread(() -> showNoQrDialog(fragment, setButtonVisible));
                return true;
            }
            return false;
        }

        @Override
        public boolean iiil1i1i(BaseFragment fragment, String content, boolean buttonVisible, Function<Boolean, Void> setButtonVisible) {
            if (content.startsWith("https://t.me/")) {
                AndroidUtilities.runOnUIThread(() -> notifyAccepted(setButtonVisible));
            } else if (content.startsWith("tg://login?token=")) {
                AndroidUtilities.runOnUIThread(() -> acceptLoginToken(content, fragment, setButtonVisible), 750);
            } else {
                AndroidUtilities.runOnUIThread(() -> showInvalidQrDialog(fragment, setButtonVisible));
            }
            return true;
        }

        @Override
        public void i1i1ill(String content) {
            if (content.startsWith("https://t.me/")) {
                LinkOpener.open(fragment.getContext(), Uri.parse(content), true, false, null);
                AndroidUtilities.runOnUIThread(this::showScanSuccess, 100);
            } else if (content.startsWith("tg://login?token=") && authorization instanceof TLRPC.TL_authorization) {
                AndroidUtilities.runOnUIThread(this::showAnotherClientOk, 100);
            }
        }

        private void showInvalidQrDialog(BaseFragment fragment, Function<Boolean, Void> setButtonVisible) {
            // Without a context the method returns without showing a dialog and without calling
            // setButtonVisible.
            Context context = fragment.getContext();
            if (context == null) return;
            AlertDialog.Builder builder = AlertsCreator.createSimpleAlert(context, LocaleController.getString(R.string.AuthAnotherClient), LocaleController.getString(R.string.scan_invalidate_qr));
            builder.setPositiveButton(LocaleController.getString(R.string.sure), null);
            // Dismissing the alert hides the button again through the callback.
            builder.setOnDismissListener(dialog -> setButtonVisible.apply(false));
            builder.create().show();
        }

        private void showAnotherClientOk() {
            BulletinFactory.of(fragment)
                    .createSimpleBulletin(R.raw.contact_check, LocaleController.getString(R.string.AuthAnotherClientOk))
                    .show();
        }

        private void showScanSuccess() {
            BulletinFactory.of(fragment)
                    .createSimpleBulletin(R.raw.contact_check, LocaleController.getString(R.string.scan_success))
                    .show();
        }

        private void showLoginError() {
            AlertsCreator.showSimpleAlert(fragment, LocaleController.getString(R.string.AuthAnotherClient), LocaleController.getString(R.string.ErrorOccurred));
        }

        /**
         * Strips the prefix, decodes the token, sends an accept request and shows a dialog while
         * the request is pending. Any exception, such as text that is not valid Base64, is logged,
         * shows the error alert and makes the button visible again.
         */
        private void acceptLoginToken(String content, BaseFragment fragment, Function<Boolean, Void> setButtonVisible) {
            try {
                // The regexes turn each '/' into '_' and each '+' into '-', so standard Base64
                // text also decodes with the URL_SAFE flag. For example, "a+b/" becomes "a-b_"
                // before decoding.
                byte[] token = Base64.decode(content.substring("tg://login?token=".length()).replaceAll("\\/", "_").replaceAll("\\+", "-"), Base64.URL_SAFE);
                TLRPC.TL_auth_acceptLoginToken req = new TLRPC.TL_auth_acceptLoginToken();
                req.token = token;
                // The dialog uses the listener's own fragment, while the request below goes
                // through the fragment passed in by the scanner.
                Context context = this.fragment.getContext();
                AlertDialog progressDialog = null;
                if (context != null) {
                    progressDialog = new AlertDialog(context, 3);
                    progressDialog.show();
                }
                // The lambda below can only capture an effectively final variable, so the
                // possibly-null dialog is copied here.
                AlertDialog finalProgressDialog = progressDialog;
                fragment.getConnectionsManager().sendRequest(req, (response, error) ->
                        onLoginResponse(finalProgressDialog, context, setButtonVisible, response, error));

            } catch (Exception e) {
                FileLog.e("Failed to pass qr code auth", e);
                AndroidUtilities.runOnUIThread(this::showLoginError);
                setButtonVisible.apply(true);
            }
        }

        private void onLoginResponse(AlertDialog progressDialog, Context context, Function<Boolean, Void> setButtonVisible, TLObject response, TLRPC.TL_error error) {
            // Reposts the result to the UI thread, because handleLoginResult dismisses and shows
            // dialogs.
            AndroidUtilities.runOnUIThread(() -> handleLoginResult(progressDialog, response, error, context, setButtonVisible));
        }

        private void handleLoginResult(AlertDialog progressDialog, TLObject response, TLRPC.TL_error error, Context context, Function<Boolean, Void> setButtonVisible) {
            // The dialog is dismissed before anything else, so it closes even when the method
            // returns early because the context is null.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The response is recorded before the success check, so a failed request leaves
            // authorization null or a non-authorization object.
            authorization = response;
            if (error == null && response instanceof TLRPC.TL_authorization) {
                setButtonVisible.apply(true);
            } else {
                if (context == null) return;
                String errorMessage;
                // Message choice: a missing error gives the generic text; the text
                // "AUTH_TOKEN_EXCEPTION" gives the already-logged-in text; any other error gives
                // the generic text plus the server's error text on a new line.
                if (error == null) {
                    errorMessage = LocaleController.getString(R.string.ErrorOccurred);
                } else if (error.text != null && error.text.equals("AUTH_TOKEN_EXCEPTION")) {
                    errorMessage = LocaleController.getString(R.string.AccountAlreadyLoggedIn);
                } else {
                    errorMessage = LocaleController.getString(R.string.ErrorOccurred) + "\n" + error.text;
                }
                AlertDialog.Builder builder = AlertsCreator.createSimpleAlert(context, LocaleController.getString(R.string.AuthAnotherClient), errorMessage);
                builder.setPositiveButton(LocaleController.getString(R.string.sure), null);
                builder.setOnDismissListener(dialog -> setButtonVisible.apply(false));
                builder.create().show();
            }
        }

        /**
         * Same alert layout as the invalid-QR dialog, with the no-QR message; dismissing it hides
         * the button.
         */
        private static void showNoQrDialog(BaseFragment fragment, Function<Boolean, Void> setButtonVisible) {
            Context context = fragment.getContext();
            if (context == null) return;
            AlertDialog.Builder builder = AlertsCreator.createSimpleAlert(context, LocaleController.getString(R.string.AuthAnotherClient), LocaleController.getString(R.string.scan_no_qr));
            builder.setPositiveButton(LocaleController.getString(R.string.sure), null);
            builder.setOnDismissListener(dialog -> setButtonVisible.apply(false));
            builder.create().show();
        }

        private static void notifyAccepted(Function<Boolean, Void> setButtonVisible) {
            setButtonVisible.apply(true);
        }

    }

    /**
     * Positive-button handler of the camera-denied dialog. It opens this package's
     * application-details settings screen and only logs a failure, such as no activity being able
     * to handle the intent. The dialog and index parameters exist only to match the listener
     * signature.
     */
    private void openAppSettings(AlertDialog alertDialog, int i) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + ApplicationLoader.applicationContext.getPackageName()));
            getParentActivity().startActivity(intent);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    private void copyUsername(String username, View v) {
        // The copied value is the public username only, not the phone number or the display name
        // shown when there is none.
        AndroidUtilities.addToClipboard(username);
        BulletinFactory.of(this).createSimpleBulletin(R.raw.copy, LocaleController.getString(R.string.UsernameCopied)).show();
    }

    private void onPhoneSearchClick(View view) {
        i1i1ll11 dialog = new i1i1ll11(this, getContext(), false, 1);
        dialog.show();
    }

    private void onUsernameSearchClick(View view) {
        presentFragment(new SimpleSearchActivity());
    }

    private void onShareClick(View view) {
        shareQrCode();
    }

    /**
     * If the camera permission is missing, it requests it with code 34.
     * onRequestPermissionsResultFragment then starts the scanner when the permission is granted.
     * Otherwise the scanner opens at once.
     */
    private void onScanClick(View view) {
        if (getParentActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (getParentActivity() != null) {
                getParentActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 34);
            }
        } else {
            startQrScanner();
        }
    }

    /**
     * Works out the label and link for the QR code. A public username is used when it exists.
     * Without one, a phone number that others can find is used with a leading '+', and
     * linksEnabled is false. Otherwise username stays null and linksEnabled is true. Example: no
     * public username, findable phone "123", so username becomes "+123" and webLink ends in
     * "/+123".
     */
    private void bindQrContent() {
        applyThemeColors();
        TLRPC.User user = UserConfig.getInstance(currentAccount).getCurrentUser();
        String username = null;
        String publicUsername = null;
        String shortName = null;
        boolean canBeFoundByPhone = false;
        boolean linksEnabled = false;
        String webLink;
        AvatarDrawable avatarDrawable = null;

        if (user != null) {
            publicUsername = UserObject.getPublicUsername(user);
            username = publicUsername;
            if (username == null) {
                canBeFoundByPhone = canBeFoundByPhone();
                linksEnabled = !canBeFoundByPhone;
                shortName = UserObject.getUserName(user);
                username = canBeFoundByPhone ? user.phone : username;
                // Adds '+' only when it is missing, so a stored "+123" is not doubled.
                if (canBeFoundByPhone && username != null && !username.startsWith("+"))
                    username = "+" + username;
            }
            avatarDrawable = new AvatarDrawable(user);
        }
        webLink = "https://" + MessagesController.getInstance(currentAccount).linkPrefix + "/" + username;

        // View setup runs only while the binding exists; the QR content update below has its own
        // null check.
        if (binding != null) {
            binding.getRoot().setOverScrollMode(View.OVER_SCROLL_NEVER);

            binding.scan.setIcon(R.drawable.ic_scan);
            binding.scan.setTitle(LocaleController.getString(R.string.scan));
            binding.scan.setArrowIcon(R.drawable.ic_tab_setting_arrow);
            binding.addForUsername.setIcon(R.drawable.ic_add_username);
            binding.addForUsername.setTitle(LocaleController.getString(R.string.search_name_des));
            binding.addForUsername.setArrowIcon(R.drawable.ic_tab_setting_arrow);
            binding.addForPhone.setIcon(R.drawable.ic_add_phone);
            binding.addForPhone.setTitle(LocaleController.getString(R.string.search_phone_number_des));
            binding.addForPhone.setArrowIcon(R.drawable.ic_tab_setting_arrow);
            // Current user info
            binding.userAvatar.setRoundRadius(AndroidUtilities.dp(28));
            binding.userAvatar.setUser(user, avatarDrawable);
            binding.userUsername.setFakeBold(true);
            // Shows "@" plus the public username when it exists, otherwise the account's display
            // name.
            binding.userUsername.setText(publicUsername != null ? "@" + publicUsername : UserObject.getUserName(user));
            binding.userUserCopy.setImageResource(R.drawable.ic_coin_copy);
            binding.qrDownload.setImageResource(R.drawable.ic_de_download);
            binding.qrRoot.refreshWallpaper();
            // Relies on createView having created centerLogo before it calls this method.
            centerLogo.playAnimation();
            // Mirrors the horizontal padding so the 16 dp side sits on the start edge in both
            // layout directions.
            if (LocaleController.isRTL) {
                binding.scan.setPadding(AndroidUtilities.dp(18), AndroidUtilities.dp(10), AndroidUtilities.dp(16), AndroidUtilities.dp(10));
                binding.addForUsername.setPadding(AndroidUtilities.dp(18), AndroidUtilities.dp(10), AndroidUtilities.dp(16), AndroidUtilities.dp(10));
                binding.addForPhone.setPadding(AndroidUtilities.dp(18), AndroidUtilities.dp(10), AndroidUtilities.dp(16), AndroidUtilities.dp(10));
            } else {
                binding.scan.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(10), AndroidUtilities.dp(18), AndroidUtilities.dp(10));
                binding.addForUsername.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(10), AndroidUtilities.dp(18), AndroidUtilities.dp(10));
                binding.addForPhone.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(10), AndroidUtilities.dp(18), AndroidUtilities.dp(10));
            }
            // Binding click listeners
            binding.scan.setOnClickListener(this::onScanClick);
            binding.addForUsername.setOnClickListener(this::onUsernameSearchClick);
            binding.addForPhone.setOnClickListener(this::onPhoneSearchClick);
            // Effectively final copy for the click lambda; it may be null when the account has no
            // public username.
            String copiedUsername = publicUsername;
            binding.userUserCopyClick.setOnClickListener(v -> copyUsername(copiedUsername, v));
            binding.qrDownload.setOnClickListener(this::onShareClick);
        }
        if (qrView != null) {
            // The short display name is preferred as the label; it is only set when there is no
            // public username.
            qrView.illll1l1(webLink, shortName != null ? shortName : username, canBeFoundByPhone, linksEnabled);
        }
    }

    @Override
    public void clearViews() {
        super.clearViews();
        binding = null;
        qrView = null;
        qrContainer = null;
        centerLogo = null;
    }


    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar actionBar = super.createActionBar(context);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setCastShadows(false);
        actionBar.setTitle(LocaleController.getString(R.string.add_friend));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only item id -1 is handled; it closes this fragment.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        return actionBar;
    }

    @Override
    public View createView(Context context) {
        binding = FragmentAddFriendBinding.inflate(LayoutInflater.from(context));
        qrView = new QrActivity.i1i1ill_2(context);
        qrView.setStartAttempts(3);
        qrView.setQrMarginSE(AndroidUtilities.dp(12));
        qrView.setDisableDrawText(true);
        // Four ARGB colors passed together to the QR view's color setter.
        int code = 0xFF71B654;
        int dot = 0xFF2C9077;
        int ring1 = 0xFF9ABB3E;
        int ring2 = 0xFF68B55E;
        qrView.i1lli1(code, dot, ring1, ring2);
        // Shared between the center listener, which fills it, and the container's measure and
        // layout, which read it; it is in the QR view's coordinates.
        Rect centerBounds = new Rect();
        centerLogo = new RLottieImageView(context);
        centerLogo.setVisibility(View.GONE);
        centerLogo.setAutoRepeat(true);
        centerLogo.setAnimation(R.raw.qr_code_logo_2, 60, 60);
        qrView.setCenterChangedListener((l, t, r, b) -> updateLogoBounds(centerBounds, l, t, r, b));
        qrContainer = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                // Centers the QR view vertically. For example, a 600 px container and a 500 px QR
                // view give qy = 50, and the logo is shifted by the same 50 px because its bounds
                // are relative to the QR view.
                int qy = (getMeasuredHeight() - qrView.getMeasuredHeight()) / 2;
                qrView.layout(0, qy, qrView.getMeasuredWidth(), qy + qrView.getMeasuredHeight());
                if (centerLogo.getVisibility() != View.GONE) {
                    centerLogo.layout(centerBounds.left, qy + centerBounds.top, centerBounds.left + centerLogo.getMeasuredWidth(), qy + centerBounds.top + centerLogo.getMeasuredHeight());
                }
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                int viewportSize;
                if (widthMode == MeasureSpec.UNSPECIFIED && width == 0) {
                    Point realScreenSize = AndroidUtilities.getRealScreenSize();
                    viewportSize = realScreenSize.x;
                } else {
                    viewportSize = width;
                }
                int measureHeight;
                if (heightMode == MeasureSpec.EXACTLY) {
                    measureHeight = height;
                } else {
                    int ph;
                    if (heightMode == MeasureSpec.UNSPECIFIED && height == 0) {
                        ph = Integer.MAX_VALUE;
                    } else {
                        ph = height;
                    }
                    measureHeight = Math.min(ph, getMeasuredWidth());
                }

                super.onMeasure(MeasureSpec.makeMeasureSpec(viewportSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
                if (centerLogo.getVisibility() != View.GONE) {
                    // The logo is measured to exactly the QR center rectangle, so it fills that
                    // area whatever its animation size.
                    centerLogo.measure(MeasureSpec.makeMeasureSpec(centerBounds.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(centerBounds.height(), MeasureSpec.EXACTLY));
                }
            }
        };
        // Starts the QR view at the current progress of the root's motion drawable.
        qrView.setPosAnimationProgress(binding.qrRoot.getCurrMotionDrawable().progress);
        qrView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        qrContainer.addView(qrView);
        qrContainer.addView(centerLogo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = AndroidUtilities.dp(46);
        params.rightMargin = AndroidUtilities.dp(48);
        // Index 0 places the QR container before the inflated children of qrRoot, with a 46 dp
        // left margin and a 48 dp right margin.
        binding.qrRoot.addView(qrContainer, 0, params);
        fragmentView = binding.getRoot();
        bindQrContent();
        return fragmentView;
    }

    /**
     * Decides whether others can find the account by phone. The first AllowAll, AllowContacts or
     * DisallowAll rule in the phone-visibility list sets selected to 0, 1 or 2; with no such rule
     * it stays 2, and a null list returns false. A value of 0 or 1 returns true. With 2, the
     * added-by-phone list decides: null or empty returns true, its first AllowAll returns true,
     * its first DisallowAll or AllowContacts returns false, and no match falls through to false.
     */
    private boolean canBeFoundByPhone() {
        ArrayList<TLRPC.PrivacyRule> rules = ContactsController.getInstance(currentAccount).getPrivacyRules(ContactsController.PRIVACY_RULES_TYPE_PHONE);
        if (rules == null) {
            return false;
        }
        int selected = 2;
        for (int a = 0; a < rules.size(); a++) {
            TLRPC.PrivacyRule rule = rules.get(a);
            if (rule instanceof TLRPC.TL_privacyValueAllowAll) {
                selected = 0;
                break;
            } else if (rule instanceof TLRPC.TL_privacyValueDisallowAll) {
                selected = 2;
                break;
            } else if (rule instanceof TLRPC.TL_privacyValueAllowContacts) {
                selected = 1;
                break;
            }
        }
        if (selected == 2) {
            rules = ContactsController.getInstance(currentAccount).getPrivacyRules(ContactsController.PRIVACY_RULES_TYPE_ADDED_BY_PHONE);
            if (rules == null || rules.size() == 0) {
                return true;
            }
            for (int a = 0; a < rules.size(); a++) {
                TLRPC.PrivacyRule rule = rules.get(a);
                if (rule instanceof TLRPC.TL_privacyValueAllowAll) {
                    return true;
                } else if (rule instanceof TLRPC.TL_privacyValueDisallowAll) {
                    return false;
                } else if (rule instanceof TLRPC.TL_privacyValueAllowContacts) {
                    return false;
                }
            }
        } else if (selected == 0 || selected == 1) {
            return true;
        }
        return false;
    }

    /**
     * Called whenever the QR view's center area changes. Requesting a layout also re-measures the
     * container, which sizes and places the logo from the new bounds.
     */
    private void updateLogoBounds(Rect centerBounds, int l, int t, int r, int b) {
        centerBounds.set(l, t, r, b);
        if (centerBounds.width() > 0 && centerBounds.height() > 0) {
            centerLogo.setVisibility(View.VISIBLE);
        } else {
            centerLogo.setVisibility(View.GONE);
        }
        qrView.requestLayout();
    }

    private void applyThemeColors() {
        // Skipped without a binding. Each call builds new background drawables, so colors follow
        // the current theme on every call.
        if (binding == null) return;
        binding.getRoot().setBackgroundColor(Theme.getColor(Theme.iliiiill));
        binding.userUsername.setTextColor(Theme.getColor(Theme.il1l1l1i));
        binding.userUserCopy.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.iii1lll1), PorterDuff.Mode.SRC_IN));
        // Download button
        GradientDrawable downloadBg = new GradientDrawable();
        downloadBg.setCornerRadius(AndroidUtilities.dp(15));
        downloadBg.setColor(Theme.getColor(Theme.iliiiill));
        binding.qrDownload.setBackground(downloadBg);
        binding.qrDownload.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN));
        // Dividers
        binding.dividerScan.setBackgroundColor(Theme.getColor(Theme.illi1l1l));
        binding.dividerContact.setBackgroundColor(Theme.getColor(Theme.illi1l1l));
        binding.dividerUser.setBackgroundColor(Theme.getColor(Theme.illi1l1l));
        // Borders
        GradientDrawable border1 = new GradientDrawable();
        border1.setCornerRadius(AndroidUtilities.dp(8));
        border1.setStroke(1, Theme.getColor(Theme.illi1l1l));
        binding.border1.setBackground(border1);
        GradientDrawable border2 = new GradientDrawable();
        border2.setCornerRadius(AndroidUtilities.dp(8));
        border2.setStroke(1, Theme.getColor(Theme.illi1l1l));
        binding.border2.setBackground(border2);
        // QR view theme
        binding.qrRoot.applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isPaused check keeps the scan fragment from being paused twice; onResume uses the
        // opposite check.
        if (scanDialog != null && scanDialog.relateFragment != null && !scanDialog.relateFragment.isPaused()) {
            scanDialog.relateFragment.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        if (getParentActivity() == null) {
            return;
        }
        if (requestCode == 34) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrScanner();
            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getParentActivity());
                builder.setMessage(AndroidUtilities.replaceTags(LocaleController.getString(R.string.QRCodePermissionNoCameraWithHint)));
                builder.setPositiveButton(LocaleController.getString(R.string.PermissionOpenSettings), this::openAppSettings);
                builder.setNegativeButton(LocaleController.getString(R.string.ContactsPermissionAlertNotNow), null);
                builder.setTopAnimation(R.raw.permission_request_camera, 72, false, Theme.getColor(Theme.iiiiilll));
                builder.show();
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareQrCode();
            }
        }
    }

    /**
     * Runs on the background executor. It replaces the previous cache file, writes the bitmap as
     * JPEG at quality 100, then recycles it, so the bitmap must not be used after this call. It
     * then saves a copy named with the current time in milliseconds and reports completion through
     * QrSaveCallback. Any failure is only logged.
     */
    private void writeQrImage(Bitmap bitmap) {
        File path = new File(FileLoader.getDirectory(0), "qrcache.jpg");
        if (path.exists()) {
            path.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            MediaController.saveFile(path.getAbsolutePath(), getContext(), 0, "qr_" + System.currentTimeMillis() + ".jpg", null, new QrSaveCallback(this));
        } catch (Throwable e) {
            FileLog.e(e);
        }
    }

    private void saveQrBitmap(Bitmap bitmap) {
        Activity activity = getParentActivity();
        // Since && binds tighter than ||, the write goes ahead on SDK levels above 28 unless
        // NO_SCOPED_STORAGE is set, or on any level when write permission is already granted.
        if (Build.VERSION.SDK_INT > 28 && !BuildVars.NO_SCOPED_STORAGE || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SingleFreeExecutors.INSTANCE.getDefaultExecutor().execute(() -> writeQrImage(bitmap));
        } else {
            // The bitmap is dropped here; after a grant, onRequestPermissionsResultFragment draws
            // a new one.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        }
    }

    private void shareQrCode() {
        // Needs a binding, a laid-out QR view with positive size and an activity; otherwise
        // nothing happens.
        if (binding == null || qrView.getWidth() <= 0 || qrView.getHeight() <= 0 || getParentActivity() == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(qrView.getWidth(), qrView.getHeight(), Bitmap.Config.ARGB_8888);
        // Pauses the logo and moves it to a fixed frame while drawing, so each export shows the
        // same logo frame; the remembered frame and the animation are restored afterwards.
        centerLogo.stopAnimation();
        RLottieDrawable drawable = centerLogo.getAnimatedDrawable();
        int frame = 0;
        if (drawable != null) {
            frame = drawable.getCurrentFrame();
            drawable.setCurrentFrame(33, false);
        }
        // The share flag is on only while drawing into the bitmap and is turned off again before
        // the bitmap is saved.
        qrView.setForShare(true);
        Canvas canvas = new Canvas(bitmap);
        qrView.draw(canvas);
        // Detaches the canvas so only the bitmap remains referenced when it is passed on.
        canvas.setBitmap(null);
        if (drawable != null) {
            drawable.setCurrentFrame(frame, false);
        }
        qrView.setForShare(false);
        centerLogo.playAnimation();
        saveQrBitmap(bitmap);
    }

    private void startQrScanner() {
        // The dialog may be null; only a non-null dialog is stored with a dismiss listener that
        // clears the reference and ends the lifecycle forwarding.
        scanDialog = CameraScanActivity.illlliii(this, true, 4, new QrLoginListener(this));
        if (scanDialog != null) {
            scanDialog.setOnDismissListener(dialog -> scanDialog = null);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (binding != null) {
            binding.scan.applyTheme();
            binding.addForPhone.applyTheme();
            binding.addForUsername.applyTheme();
            applyThemeColors();
        }
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList themeDescriptions = super.getThemeDescriptions();
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.l1lll, null, null, null, null, Theme.ili1iii1));
        return themeDescriptions;
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if (scanDialog != null && scanDialog.relateFragment != null) {
            scanDialog.relateFragment.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanDialog != null && scanDialog.relateFragment != null && scanDialog.relateFragment.isPaused()) {
            scanDialog.relateFragment.onResume();
        }
    }
}
