/*
 * A LinearLayout that paints a patterned background through a single drawable shared by all its
 * methods. The constructor builds a wallpaper store holding two entries and configures the
 * drawable. It then schedules refreshPattern on the theme queue, which later posts applyTheme to
 * push the selected entry's colours into the drawable. refreshWallpaper picks the wallpaper for
 * index 0 or 1, depending on whether the current theme passes iilllil(). It loads that wallpaper's
 * bitmap, or renders a default SVG pattern at the view's size when there is none, and hands the
 * bitmap to setPattern on the UI thread. setPattern can fade it in over 250 ms. onDraw stretches
 * the drawable over the whole view each frame.
 */
package com.soldelio.home.dialogs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeAware;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.messenger.SvgHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.iiilliil_2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.iiiii11;

public class QrContainer extends LinearLayout implements ThemeAware {

    private iiilliil_2 wallpaperStore;
    private ValueAnimator animator;
    /**
     * Read once from the selected account when the view is created; the store built in the
     * constructor and refreshPattern both use this value, so a later account switch does not reach
     * this view.
     */
    private int accountId = UserConfig.selectedAccount;
    private iiiii11 motionDrawable = new iiiii11();

    public QrContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * wallpaperStore must exist before refreshPattern runs on themeQueue 25 ms later; that call
     * then posts applyTheme back to this view 17 ms after.
     */
    public QrContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        wallpaperStore = createTheme(accountId);
        motionDrawable.setCallback(this);
        motionDrawable.ill111li(this);
        motionDrawable.iilllil(1.0f);
        motionDrawable.l1llili(true);
        motionDrawable.l11lill(AndroidUtilities.dp(8));
        setWillNotDraw(false);
        Utilities.themeQueue.postRunnable(this::refreshPattern, 25);
    }

    /**
     * Drops the result if there is no pair, or no wallpaper for this index, or the loaded id no
     * longer matches the stored wallpaper's id, or the bitmap is null, so a stale load cannot
     * replace the current choice. Example: a result arriving 40 ms after the request is shown at
     * once, while one arriving after 200 ms fades in.
     */
    private void onWallpaperLoaded(boolean isDarkTheme, long startTimeMs, Pair<Long, wallpapers.ChatSyncHandler> pair) {
        if (pair == null ||
                wallpaperStore.lili1il(isDarkTheme ? 1 : 0) == null) {
            return;
        }
        long id = pair.first;
        final Bitmap bitmap = pair.second.bitmap;
        if (id != wallpaperStore.lili1il(isDarkTheme ? 1 : 0).id || bitmap == null) {
            return;
        }
        long dt = SystemClock.elapsedRealtime() - startTimeMs;
        setPattern(bitmap, motionDrawable.ii11l1ii(), dt > 150);
    }


    /**
     * 刷新pattern
     */
    private void refreshPattern() {
        wallpaperStore.i1lilli1(accountId);
        postDelayed(this::applyTheme, 17);
    }

    /**
     * Runs on the theme queue, posted from refreshWallpaper, and rasterises the SVG at the view's
     * current width and height. It then moves to the UI thread before setPattern touches the
     * drawable and starts the animator.
     */
    private void loadDefaultPattern() {
        // 加载默认的pattern 图案。
        // Load default pattern from a raw resource
         final Bitmap bitmap =  SvgHelper.getBitmap(R.raw.default_pattern,getWidth(), getHeight(), Color.BLACK);
        AndroidUtilities.runOnUIThread(() -> applyBitmap(bitmap));
    }

    private void applyBitmap(Bitmap bitmap) {
        // The default pattern always uses type 34 and always fades in.
        setPattern(bitmap, 34, true);
    }

    private void onFadeUpdate(ValueAnimator animator) {
        motionDrawable.iilllil((float) animator.getAnimatedValue());
    }

    /**
     * A null bitmap leaves the current pattern untouched. Any fade still running is cancelled
     * first, so two animators never drive the value at once. Without animation the value is set
     * straight to 1.
     */
    private void setPattern(Bitmap bitmap, int patternType, boolean animate) {
        if (bitmap != null) {
            motionDrawable.lil111(patternType, bitmap, true);
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            if (animate) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.addUpdateListener(this::onFadeUpdate);
                animator.setDuration(250);
                animator.start();
            } else {
                motionDrawable.iilllil(1f);
            }
        }
    }

    /**
     * Appends two entries in this order: "Blue" with il1111 set to 99, then "Dark Blue" with
     * il1111 set to 0.
     */
    private iiilliil_2 createTheme(int accountId) {
        iiilliil_2 store = new iiilliil_2(accountId);
        store.il1111 = "\uD83C\uDFE0";
        iiilliil_2.ilill1li_2 darkBlue = new iiilliil_2.ilill1li_2();
        darkBlue.ilill1li = Theme.lllllli("Blue");
        darkBlue.il1111 = 99;
        store.i1i1ill.add(darkBlue);
        darkBlue = new iiilliil_2.ilill1li_2();
        darkBlue.ilill1li = Theme.lllllli("Dark Blue");
        darkBlue.il1111 = 0;
        store.i1i1ill.add(darkBlue);
        return store;
    }

    @NonNull
    public iiiii11 getCurrMotionDrawable() {
        return motionDrawable;
    }

    /**
     * Uses index 0 when there is no current theme or it fails iilllil(), and 1 otherwise;
     * applyTheme uses the same rule. With no wallpaper, the default pattern is rendered 35 ms
     * later on the theme queue. Otherwise the load is requested and its start time is captured for
     * the fade decision in onWallpaperLoaded.
     */
    public void refreshWallpaper() {
        Theme.ill11i11_2 theme = Theme.ii1iiil1();
        final int isDarkTheme = theme == null || !theme.iilllil() ? 0 : 1;
        TLRPC.WallPaper wallPaper = wallpaperStore.lili1il(isDarkTheme);
        if (wallPaper != null) {
            motionDrawable.i11ll(wallPaper.settings.intensity);
        }
        if (wallPaper == null) {
            Utilities.themeQueue.postRunnable(this::loadDefaultPattern, 35);
        } else {
            long startTimeMs = SystemClock.elapsedRealtime();
            wallpaperStore.il1il11l(isDarkTheme, pair -> onWallpaperLoaded(isDarkTheme != 0, startTimeMs, (Pair) pair));
        }
    }

    @Override
    public void applyTheme() {
        if (wallpaperStore == null || motionDrawable == null) {
            return;
        }
        // Passes the four values of the store entry for the chosen index to the drawable.
        Theme.ill11i11_2 theme = Theme.ii1iiil1();
        int isDarkTheme = theme == null || !theme.iilllil() ? 0 : 1;
        iiilliil_2.ilill1li_2 entry = wallpaperStore.illlllil(isDarkTheme);
        motionDrawable.il1li1l1(entry.ii11l1ii, entry.iiili1ii, entry.iiliiill, entry.iillli1l);
        motionDrawable.ll1li1l(motionDrawable.iiliiill());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are reset on every draw so the drawable always covers the view's current size
        // before its two draw calls run.
        motionDrawable.setBounds(0, 0, getWidth(), getHeight());
        motionDrawable.iii1ii1i(canvas);
        motionDrawable.ll1il1i(canvas);
    }
}
