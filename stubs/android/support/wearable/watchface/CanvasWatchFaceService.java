// Stand-in for the Wear support library's canvas watch-face service (CanvasWatchFaceService).
package android.support.wearable.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

/** A watch face drawn on a canvas: its engine draws each frame into a bitmap through {@code onDraw}. */
public abstract class CanvasWatchFaceService extends WatchFaceService {

    /** Creates the engine. */
    @Override
    public abstract Engine onCreateEngine();

    /** The canvas engine. */
    public class Engine extends WatchFaceService.Engine {

        private Bitmap frame;

        /** Draws a frame of the display's size now, through {@link #onDraw(Canvas, Rect)}. */
        public void invalidate() {
            Point size = new Point();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
            Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            onDraw(new Canvas(bitmap), new Rect(0, 0, size.x, size.y));
            frame = bitmap;
        }

        /** The last frame drawn (null before the first), for the host to show or save. */
        public Bitmap getFrame() {
            return frame;
        }

        /** Draws the face. */
        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
