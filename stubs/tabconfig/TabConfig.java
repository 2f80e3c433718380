// Stand-in for the tab strip library's TabConfig (the library is served on JitPack only): the
// tab text colours and the view pager that the strip drives, made by its Builder.
package tabconfig;

import androidx.viewpager2.widget.ViewPager2;

public class TabConfig {
    public final int selectColor;
    public final int unselectColor;
    public final ViewPager2 viewPager;

    private TabConfig(Builder builder) {
        selectColor = builder.selectColor;
        unselectColor = builder.unselectColor;
        viewPager = builder.viewPager;
    }

    public static class Builder {
        private int selectColor = 0xff222222;
        private int unselectColor = 0xff8a8a8a;
        private ViewPager2 viewPager;
        private int titleViewId;

        public Builder setSelectColor(int color) {
            selectColor = color;
            return this;
        }

        public Builder setUnselectColor(int color) {
            unselectColor = color;
            return this;
        }

        public Builder setViewPager(ViewPager2 viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        /** The id of the text view inside each tab. */
        public Builder setTitleViewId(int id) {
            titleViewId = id;
            return this;
        }

        public TabConfig build() {
            return new TabConfig(this);
        }
    }
}
