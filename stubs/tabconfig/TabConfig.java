// Stand-in for the tab strip library's TabConfig (the library is served on JitPack only): the
// tab text colours, the id of each tab's text view (0: the tab itself) and the view pager that the
// strip drives, made by its Builder.
package tabconfig;

import androidx.viewpager2.widget.ViewPager2;

public class TabConfig {
    public final int selectColor;
    public final int unselectColor;
    public final ViewPager2 viewPager;
    public final int textId;

    private TabConfig(Builder builder) {
        selectColor = builder.selectColor;
        unselectColor = builder.unselectColor;
        viewPager = builder.viewPager;
        textId = builder.textId;
    }

    public static class Builder {
        private int selectColor = 0xff222222;
        private int unselectColor = 0xff8a8a8a;
        private ViewPager2 viewPager;
        private int textId;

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

        /** The id of the text view inside each tab, as setTextId. */
        public Builder setTitleViewId(int id) {
            return setTextId(id);
        }

        public Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public TabConfig build() {
            return new TabConfig(this);
        }
    }
}
