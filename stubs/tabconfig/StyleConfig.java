// Stand-in for the tab strip library's style config (the library is served on JitPack only): the
// selected and unselected text colours, the indicator colour (tabColor) and the strip's sizes.
package tabconfig;

public class StyleConfig {
    public int selectColor = 0xff222222;
    public int unselectColor = 0xff8a8a8a;
    public int tabColor = 0xff3a8ee6;
    public int startMargin;
    public int textSize;
    public int tabSpacing;
    public int indicatorHeight;
    public int bottomMargin;
}
