/*
 * Shows a horizontally paging, auto-looping carousel of banner images whose height follows the
 * available width. BannerView wraps a Banner and feeds it BannerInfo items through
 * BannerViewAdapter, which builds one BannerPageView per page and passes each item's image URL and
 * target link to loadImage. Margins, aspect ratio and two theme color keys live on the outer view:
 * onMeasure reads the margins and ratio, pages copy the margins when built, and applyTheme or
 * setColors recolor the indicator dots. setData both supplies the items and toggles the view's
 * visibility.
 */
package banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.youth.banner.Banner;
import com.soldelio.config.bean.BannerInfo;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.Indicator;
import app.image.ImageTargetBase;
import theme.ThemeAware;
import com.youth.banner.util.BannerUtils;
import app.util.CommonUtilsKt;
import app.util.RecyclerViewUtils;

import links.LinkOpener;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;

public class BannerView extends FrameLayout implements ThemeAware {
    private Banner<BannerInfo, BannerViewAdapter> banner;
    private int marginStart;
    private int marginEnd;
    // Width-to-height ratio of the banner content area.
    private float aspectRatio;
    /**
     * Theme color key, resolved through Theme.getColor, whose alpha-51 version (51 of 255, about
     * 20% opacity) paints the unselected indicator dots.
     */
    private int backgroundColor;
    /**
     * Theme color key for the selected indicator dot.
     */
    private int indicatorColor;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Defaults are 16dp side margins and the Theme keys below; setWHAspect, setMargins and
        // setColors can change them later.
        aspectRatio = 3.8139534F;
        marginStart = AndroidUtilities.dp(16);
        marginEnd = AndroidUtilities.dp(16);
        backgroundColor = Theme.l11l11i;
        indicatorColor = Theme.iliiiill;
        banner = new Banner<>(context);
        // Pages advance automatically every 5000 ms. The dots are 5dp wide with 4dp between them
        // and sit 4dp above the bottom edge.
        banner.setAdapter(new BannerViewAdapter())
                .setIndicator(new CircleIndicator(context))
                .setLoopTime(5000L)
                .isAutoLoop(true)
                .setIndicatorWidth(BannerUtils.dp2px(5.0F), BannerUtils.dp2px(5.0F))
                .setIndicatorSpace(BannerUtils.dp2px(4.0F))
                .setIndicatorNormalColor(ColorUtils.setAlphaComponent(Theme.getColor(backgroundColor), 51))
                .setIndicatorSelectedColor(Theme.getColor(indicatorColor))
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, BannerUtils.dp2px(4.0F)))
                .setIndicatorGravity(1);
        // The Banner fills this view (-1 is MATCH_PARENT in both directions), so its size is
        // whatever onMeasure sets.
        addView(banner, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setMargins(int start, int end) {
        // Skips the layout pass when nothing changed. The new margins feed the height that
        // onMeasure computes; each BannerPageView copies the margins only when it is constructed.
        if (marginStart != start || marginEnd != end) {
            this.marginStart = start;
            this.marginEnd = end;
            requestLayout();
        }
    }

    @Override
    public void applyTheme() {
        // The banner stores the dot colors as resolved ints, so both keys are looked up again
        // through Theme.getColor. The indicator view is then invalidated so the dots redraw.
        banner.setIndicatorNormalColor(ColorUtils.setAlphaComponent(Theme.getColor(backgroundColor), 51)).setIndicatorSelectedColor(Theme.getColor(indicatorColor));
        Indicator indicator = banner.getIndicator();
        if (indicator != null) {
            indicator.getIndicatorView().invalidate();
        }

        // Passes the banner to RecyclerViewUtils.applyThemeToChildren so its page views are
        // handled as well; setColors skips this step.
        RecyclerViewUtils.applyThemeToChildren(banner);
    }

    public void setColors(int backgroundColor, int indicatorColor) {
        // Only the indicator depends on these keys, so only it is recolored. Nothing happens if
        // both keys are unchanged.
        if (this.backgroundColor != backgroundColor || this.indicatorColor != indicatorColor) {
            this.backgroundColor = backgroundColor;
            this.indicatorColor = indicatorColor;
            banner.setIndicatorNormalColor(ColorUtils.setAlphaComponent(Theme.getColor(backgroundColor), 51)).setIndicatorSelectedColor(Theme.getColor(this.indicatorColor));
            Indicator indicator = banner.getIndicator();
            if (indicator != null) {
                indicator.getIndicatorView().invalidate();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used and its mode is ignored; both results are
        // EXACTLY specs (1073741824 is MeasureSpec.EXACTLY).
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // h is the width left for content after both margins and horizontal padding, clamped at
        // zero.
        int h = Math.max(0, w - this.marginStart - this.marginEnd - this.getPaddingStart() - this.getPaddingEnd());
        // With no room for content the view measures as 0 by 0, so the division below never sees a
        // zero width.
        if (h == 0) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(0, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 1073741824));
        } else {
            // Height is the content width divided by aspectRatio, plus vertical padding. Example:
            // width 1080 with 48px margins and no padding leaves 984, and 984 / 3.8139534 gives
            // about 258 px of content height.
            int contentHeight = (int) Math.max((float) h / this.aspectRatio, 0.0F);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(contentHeight + this.getPaddingTop() + this.getPaddingBottom(), 1073741824));
        }

    }

    public void setData(@Nullable List<BannerInfo> banners) {
        // A null or empty list clears the banner and hides the view with GONE (8), so it takes no
        // space. Any items make it VISIBLE (0).
        if (banners != null && !banners.isEmpty()) {
            this.banner.setDatas(banners);
            this.setVisibility(0);
        } else {
            this.banner.setDatas(null);
            this.setVisibility(8);
        }

    }

    public void setWHAspect(float aspect) {
        // Uses an exact float comparison, so any different ratio triggers a new measure.
        if (aspectRatio != aspect) {
            this.aspectRatio = aspect;
            requestLayout();
        }
    }

    /**
     * Connects Banner data to page views: the Banner calls onCreateHolder for each new page and
     * onBindView when a page shows an item.
     */
    private class BannerViewAdapter extends BannerAdapter<BannerInfo, BannerViewHolder> {
        public BannerViewAdapter() {
            // Starts with a null data list; items arrive later through Banner.setDatas.
            super(null);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BannerInfo data, int position, int size) {
            this.bindItem(holder, data, position, size);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            BannerPageView view = new BannerPageView(parent.getContext());
            // Pages fill the RecyclerView cell; the margins inside each page create the side gaps.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            return new BannerViewHolder(view);
        }

        public void bindItem(BannerViewHolder holder, BannerInfo info, int position, int size) {
            // A missing item or image clears the page. The URL itself may still be empty, and
            // loadImage treats that as no image too.
            if (info != null && info.getImage() != null) {
                holder.view.loadImage(info.getImage().getUrl(), info.getTarget());
            } else {
                holder.view.loadImage(null, null);
            }

        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerPageView view;

        public BannerViewHolder(BannerPageView view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Stacks a placeholder with a rounded background under a BackupImageView with rounded corners.
     * It is an inner class because it reads the outer view's margins.
     */
    public class BannerPageView extends FrameLayout implements ThemeAware {
        private ImageView placeholderView;
        private BackupImageView imageView;

        public BannerPageView(Context context) {
            this(context, null);
        }

        public BannerPageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BannerPageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.placeholderView = new ImageView(context);
            this.placeholderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.placeholderView.setImageResource(R.drawable.ic_media_place);
            // Both children take the outer view's margins as they are at this moment; later
            // setMargins calls do not reach this page.
            MarginLayoutParams lp1 = new FrameLayout.LayoutParams(-1, -1);
            lp1.setMarginStart(BannerView.this.marginStart);
            lp1.setMarginEnd(BannerView.this.marginEnd);
            this.addView(this.placeholderView, lp1);
            this.imageView = new BackupImageView(context);
            this.imageView.setRoundRadius(AndroidUtilities.dp(8.0F));
            MarginLayoutParams lp2 = new FrameLayout.LayoutParams(-1, -1);
            lp2.setMarginStart(BannerView.this.marginStart);
            lp2.setMarginEnd(BannerView.this.marginEnd);
            // Added after the placeholder, so the image draws on top of it.
            this.addView(this.imageView, lp2);
            // Paints the placeholder background at once instead of waiting for a theme change.
            this.applyTheme();
        }

        private static void openLink(String link, View view) {
            LinkOpener.INSTANCE.openUrl(view.getContext(), link);
        }

        /**
         * Builds a new drawable on each call so the color comes from the current theme. The 8dp
         * corners match the image's round radius.
         */
        private Drawable createBackground() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Theme.getColor(Theme.i1l1il1));
            drawable.setCornerRadius(AndroidUtilities.dp(8.0F));
            return drawable;
        }

        @Override
        public void applyTheme() {
            this.placeholderView.setBackground(this.createBackground());
        }

        public void loadImage(String imageUrl, String linkUrl) {
            // Pages are reused, so every branch replaces the click listener; otherwise a page
            // could keep the link of an earlier item.
            if (TextUtils.isEmpty(imageUrl)) {
                this.imageView.setImageDrawable(null);
                this.imageView.setOnClickListener(null);
            } else {
                RequestManager glide = CommonUtilsKt.getGlideForView(this.imageView);
                // With no RequestManager for this view the image is not loaded, yet the click link
                // below is still set.
                if (glide != null) {
                    glide.asDrawable().load(imageUrl).into(new ImageTargetBase(this.imageView));
                }

                if (TextUtils.isEmpty(linkUrl)) {
                    this.imageView.setOnClickListener(null);
                } else {
                    // Captures linkUrl for the click; openLink hands it to LinkOpener with the
                    // clicked view's context.
                    this.imageView.setOnClickListener(view -> openLink(linkUrl, view));
                }
            }

        }
    }
}
