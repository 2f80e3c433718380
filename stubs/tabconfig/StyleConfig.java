// Stand-in for the tab strip library's style config (the library is served on JitPack only): the
// selected and unselected text colours, the indicator colour (tabColor) and the indicator bar's size in
// px (0: the default).
package tabconfig;

public class StyleConfig {
    public int selectColor = 0xff222222;
    public int unselectColor = 0xff8a8a8a;
    public int tabColor = 0xff3a8ee6;
    public int width;
    public int height;
    public int radius;
    public int offset;
}
