// Stand-in for the host app's DocumentObject: thumbs of documents; here an SVG placeholder from the
// app's raw resources.
package org.telegram.messenger;

public class DocumentObject {
    public static SvgHelper.SvgDrawable getSvgThumb(int resId, int colorKey, float alpha) {
        // resId is ignored; the host draws that raw SVG resource.
        return new SvgHelper.SvgDrawable(colorKey, alpha);
    }

    /** A sticker's or emoji's placeholder in a theme key's colour at an alpha. */
    public static SvgHelper.SvgDrawable getCircleThumb(float radius, int colorKey, Object resourcesProvider, float alpha) {
        return new SvgHelper.SvgDrawable(colorKey, alpha);
    }
}
