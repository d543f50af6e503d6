// Stand-in for the Wear support library's watch-face service (WatchFaceService) and its engine: no screen, frames go into a bitmap.
package android.support.wearable.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

/** A watch face: the host creates its engine through {@link #onCreateEngine()}. */
public abstract class c extends WallpaperService {

    /** Creates the engine. */
    public abstract a b();

    @Override
    public Engine onCreateEngine() {
        return b();
    }

    /**
     * The watch-face engine. It is also the canvas engine of {@link android.support.wearable.b.a},
     * which inherits it as its member {@code a} (Java source can't nest a class {@code a} in a class
     * {@code a}). The host drives it by calling the same methods the system would: {@code a(boolean)}
     * ambient changed, {@code a(Bundle)} properties, {@code b()} time tick, {@code a(int,int,int,long)} tap.
     */
    public class a extends Engine {

        private boolean visible;
        private boolean ambient;
        private Bitmap frame;

        /** Invalidate: draws a frame of the display's size now, through {@link #a(Canvas, Rect)}. */
        public void a() {
            Point size = new Point();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
            Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            a(new Canvas(bitmap), new Rect(0, 0, size.x, size.y));
            frame = bitmap;
        }

        /** The last frame drawn (null before the first), for the host to show or save. */
        public Bitmap getFrame() {
            return frame;
        }

        /** In ambient mode. */
        public boolean c() {
            return ambient;
        }

        /** Visibility as the host last reported it through {@link #onVisibilityChanged(boolean)}. */
        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        /** Draws the face. */
        public void a(Canvas canvas, Rect bounds) {
        }

        /** A tap (gesture 0 touch, 1 touch cancelled, 2 tap) at x, y. */
        public void a(int gesture, int x, int y, long eventTime) {
        }

        /** The device's properties, e.g. "low_bit_ambient". */
        public void a(Bundle properties) {
        }

        /** Ambient mode changed. */
        public void a(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        /** The minute tick. */
        public void b() {
        }

        /** Sets how the system draws its cards and indicators over the face; none are drawn here. */
        public void a(d style) {
        }
    }
}
