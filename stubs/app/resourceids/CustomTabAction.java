// Stand-in for the tab strip library's custom indicator action (the library is served on JitPack
// only): the stand-in strip's navigator draws the indicator itself, so the action holds nothing.
package app.resourceids;

public class CustomTabAction {
}
