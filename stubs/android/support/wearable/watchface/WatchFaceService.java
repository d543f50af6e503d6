// Stand-in for the Wear support library's watch-face service (WatchFaceService) and its engine: no screen.
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

/** A watch face: the host creates its engine through {@link #onCreateEngine()}. */
public abstract class WatchFaceService extends WallpaperService {

    /** Creates the engine. */
    @Override
    public abstract Engine onCreateEngine();

    /**
     * The watch-face engine. The host drives it by calling the same methods the system would:
     * ambient changed, properties, time tick, tap.
     */
    public class Engine extends WallpaperService.Engine {

        private boolean visible;
        private boolean ambient;

        public boolean isInAmbientMode() {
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

        /** A tap (gesture 0 touch, 1 touch cancelled, 2 tap) at x, y. */
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        /** The device's properties, e.g. "low_bit_ambient". */
        public void onPropertiesChanged(Bundle properties) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        /** The minute tick. */
        public void onTimeTick() {
        }

        /** Sets how the system draws its cards and indicators over the face; none are drawn here. */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }
    }
}
