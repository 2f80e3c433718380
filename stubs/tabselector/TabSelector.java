// Stand-in for the tab strip library's tab layout (the library is served on JitPack only): a row
// of tabs made by a BaseTabAdapter. A tap selects a tab and turns the configured ViewPager2 to
// it, and a page change selects its tab; the selected tab takes the select colour and the
// navigator's indicator.
package tabselector;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import tabadapter.BaseTabAdapter;
import tabconfig.StyleConfig;
import tabconfig.TabConfig;
import app.resourceids.CustomTabAction;
import tabnavigator.Axis;
import tabtext.ChatSyncHandler;

/**
 * Lays the tabs out left to right in one row, each centred vertically, and measures the row as the
 * sum of tab widths and margins. setupWithAdapter stores the config, copies its colours into
 * styleConfig, moves the page callback from the old pager to the new one, and makes rebuild the
 * adapter's observer. rebuild recreates every tab and reselects the old index, clamped to the last
 * tab (index 4 with three tabs gives 2). select recolours the text only once a style exists, then
 * scrolls just far enough to show the tab. The navigator draws the indicator over the tabs, unless
 * a CustomTabAction subclass is set, which draws beneath them.
 */
public class TabSelector extends ViewGroup {
    private final Axis navigator = new Axis(this);
    private StyleConfig styleConfig;
    private TabConfig tabConfig;
    private BaseTabAdapter<?> adapter;
    private ViewPager2 viewPager;
    protected int lastMeasuredWidth;
    private CustomTabAction action;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TabSelector(Context context) {
        this(context, null);
    }

    public TabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Axis getNavigator() {
        return navigator;
    }

    public StyleConfig getStyleConfig() {
        return styleConfig;
    }

    public BaseTabAdapter<?> getAdapter() {
        return adapter;
    }

    public void setTabConfig(TabConfig config) {
        tabConfig = config;
        if (adapter != null) {
            setupWithAdapter(config, adapter);
        }
    }

    /** The indicator bar's colour and size. */
    public void setIndicatorConfig(StyleConfig style) {
        if (styleConfig == null) {
            styleConfig = new StyleConfig();
        }
        styleConfig.tabColor = style.tabColor;
        styleConfig.width = style.width;
        styleConfig.height = style.height;
        styleConfig.radius = style.radius;
        styleConfig.offset = style.offset;
        navigator.applyStyle(styleConfig);
        invalidate();
    }

    /** The whole style; its indicator sizes as setIndicatorConfig takes them. */
    public void setStyleConfig(StyleConfig config) {
        config.width = config.indicatorWidth;
        config.height = config.indicatorHeight;
        config.radius = config.indicatorRadius;
        config.offset = config.indicatorOffset;
        setIndicatorConfig(config);
    }

    public void setAdapter(BaseTabAdapter<?> adapter) {
        setupWithAdapter(null, adapter);
    }

    /**
     * The library's custom indicator action; a plain CustomTabAction leaves the indicator to the
     * stand-in's navigator, a subclass draws it instead.
     */
    public void setCusAction(CustomTabAction action) {
        this.action = action != null && action.getClass() != CustomTabAction.class ? action : null;
        requestLayout();
    }

    /** Selects the tab at index and turns the view pager to it. */
    public void selectTab(int index) {
        select(index);
        ViewPager2 pager = viewPager != null ? viewPager : tabConfig != null ? tabConfig.viewPager : null;
        if (pager != null) {
            pager.setCurrentItem(index, false);
        }
    }

    /** The index of the selected tab. */
    public int getItem() {
        return navigator.selectedIndex;
    }

    public void setupWithAdapter(TabConfig config, BaseTabAdapter<?> adapter) {
        // An adapter set on its own takes the config given earlier.
        if (config == null) {
            config = tabConfig;
        }
        if (config != null) {
            tabConfig = config;
            if (styleConfig == null) {
                styleConfig = new StyleConfig();
            }
            styleConfig.selectColor = config.selectColor;
            styleConfig.unselectColor = config.unselectColor;
            navigator.applyStyle(styleConfig);
            if (viewPager != config.viewPager) {
                if (viewPager != null) {
                    viewPager.unregisterOnPageChangeCallback(pageCallback);
                }
                viewPager = config.viewPager;
                if (viewPager != null) {
                    viewPager.registerOnPageChangeCallback(pageCallback);
                }
            }
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setObserver(this::rebuild);
        }
        rebuild();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        removeAllViews();
        BaseTabAdapter raw = adapter;
        if (raw == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < raw.getItemCount(); i++) {
            View tab = inflater.inflate(raw.getLayoutId(), this, false);
            raw.bindView(tab, raw.getItem(i), i);
            final int index = i;
            tab.setOnClickListener(v -> {
                select(index);
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(tab);
        }
        select(Math.min(navigator.selectedIndex, Math.max(0, getChildCount() - 1)));
    }

    private void select(int index) {
        navigator.selectedIndex = index;
        if (styleConfig != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int color = i == index ? styleConfig.selectColor : styleConfig.unselectColor;
                if (tabConfig != null && tabConfig.textId != 0 && child.findViewById(tabConfig.textId) != null) {
                    child = child.findViewById(tabConfig.textId);
                }
                if (child instanceof ChatSyncHandler) {
                    ((ChatSyncHandler) child).setChangeColor(color);
                } else if (child instanceof TextView) {
                    ((TextView) child).setTextColor(color);
                }
            }
            navigator.textSelected = true;
        }
        View selected = getChildAt(index);
        if (selected != null && getWidth() > 0) {
            // Scrolls just enough to show the whole selected tab.
            int scroll = Math.min(selected.getLeft(), Math.max(getScrollX(), selected.getRight() - getWidth()));
            scrollTo(Math.max(0, scroll), 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (action != null) {
            View selected = getChildAt(navigator.selectedIndex);
            if (selected != null) {
                action.paint.setColor(styleConfig != null ? styleConfig.tabColor : 0xff3a8ee6);
                action.onValueChanged(new android.graphics.Rect(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom()));
                action.draw(canvas);
            }
            super.dispatchDraw(canvas);
            return;
        }
        super.dispatchDraw(canvas);
        navigator.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        lastMeasuredWidth = resolveSize(width, widthMeasureSpec);
        setMeasuredDimension(lastMeasuredWidth,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            left += lp.leftMargin;
            int top = (height - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + lp.rightMargin;
        }
        if (action != null) {
            action.config(this);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /** Rebuilds the tabs from the adapter's items. */
    public void notifyDataChanged() {
        rebuild();
    }
}
