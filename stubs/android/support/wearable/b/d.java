// Stand-in for the Wear support library's watch-face style (WatchFaceStyle) and its builder.
package android.support.wearable.b;

import android.app.Service;

/** How the system draws its cards and indicators over a face; no system UI is drawn here. */
public class d {

    /** Builder: {@code a(int)}, {@code b(boolean)}, {@code b(int)}, {@code a(boolean)}, {@code a()} build. */
    public static class a {

        public a(Service service) {
        }

        public a a(int mode) {
            return this;
        }

        public a b(boolean show) {
            return this;
        }

        public a b(int mode) {
            return this;
        }

        public a a(boolean show) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
