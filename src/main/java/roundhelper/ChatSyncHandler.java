/*
 * Lets a view hand corner rounding to a helper. init reads the view's attributes and keeps the
 * view, and setSize supplies the bounds. preDraw and postDraw must be called as a pair around the
 * view's own drawing. The setters change one corner, the two corners of one side, all four
 * corners, or the stroke.
 */
package roundhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounds the corners of the view it is attached to: preDraw clips the canvas to the rounded
 * outline before the view draws, and postDraw ends the clip and draws the optional stroke.
 */
public interface ChatSyncHandler {
    void init(Context context, AttributeSet attrs, View view);

    void preDraw(Canvas canvas);

    void postDraw(Canvas canvas, int[] drawableState);

    void setSize(int width, int height);

    void setRadius(float radius);

    void setRadiusTop(float radius);

    void setRadiusBottom(float radius);

    void setRadiusLeft(float radius);

    void setRadiusRight(float radius);

    void setRadiusTopLeft(float radius);

    void setRadiusTopRight(float radius);

    void setRadiusBottomLeft(float radius);

    void setRadiusBottomRight(float radius);

    void setStrokeColor(int color);

    void setStrokeWidth(float strokeWidth);
}
