// Stand-in for the Wear support library's canvas watch-face service (CanvasWatchFaceService).
package android.support.wearable.b;

/**
 * A watch face drawn on a canvas. Its engine {@code a} is {@link c.a}, inherited: that engine
 * already draws into a bitmap through {@code a(Canvas, Rect)}.
 */
public abstract class a extends c {

    /** Creates the engine. */
    public abstract c.a a();

    @Override
    public c.a b() {
        return a();
    }
}
