// Stand-in for the tab strip library's custom indicator action (the library is served on JitPack
// only): it marks the strip's custom indicator style, which the navigator (tabnavigator.Axis) draws.
package app.resourceids;

public class CustomTabAction {
}
