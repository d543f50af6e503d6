// Stand-in for Google Play services' wearable data layer and the Bluetooth link (see README): host control.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One in-process data layer with two nodes, the phone and the watch. The host (start example,
 * tests) sets whether the link between them is up; everything else follows from that.
 */
public final class DataLayer {

    static final Node PHONE = new Node("phone-node");
    static final Node WATCH = new Node("watch-node");

    private static volatile boolean linkUp;
    private static final List<Map.Entry<Node, MessageApi.MessageListener>> listeners =
            new CopyOnWriteArrayList<>();
    private static final List<WearableListenerService> services = new CopyOnWriteArrayList<>();
    private static final Set<Class<?>> watchComponents = new CopyOnWriteArraySet<>();

    private DataLayer() {
    }

    /** Brings the link up or down and tells every listener service its connected nodes. */
    public static void setLinkUp(boolean up) {
        linkUp = up;
        for (WearableListenerService service : services) {
            List<Node> nodes = connectedNodes(nodeOf(service));
            post(() -> service.onConnectedNodes(nodes));
        }
    }

    public static boolean isLinkUp() {
        return linkUp;
    }

    /**
     * Places a component on the watch: the host knows which device each runs on (the watch face,
     * a wallpaper service, always runs there). It stays there after {@link #reset()}.
     */
    public static void runOnWatch(Class<?> component) {
        watchComponents.add(component);
    }

    /** Link down, no listeners, no listener services. */
    public static void reset() {
        linkUp = false;
        listeners.clear();
        services.clear();
    }

    /** The watch runs the watch face and the components placed there; all else is the phone. */
    static Node nodeOf(Context context) {
        return context instanceof WallpaperService || watchComponents.contains(context.getClass()) ? WATCH : PHONE;
    }

    static Node peerOf(Node node) {
        return node == PHONE ? WATCH : PHONE;
    }

    static List<Node> connectedNodes(Node local) {
        return linkUp ? Collections.<Node>singletonList(peerOf(local)) : Collections.<Node>emptyList();
    }

    static boolean hasCapability(Node node, String capability) {
        return node == PHONE && "stream_findphone".equals(capability);
    }

    static void addListener(Node node, MessageApi.MessageListener listener) {
        listeners.add(new SimpleEntry<>(node, listener));
    }

    static void removeListener(Node node, MessageApi.MessageListener listener) {
        listeners.removeIf(entry -> entry.getKey() == node && entry.getValue() == listener);
    }

    static void register(WearableListenerService service) {
        services.add(service);
    }

    static void unregister(WearableListenerService service) {
        services.remove(service);
    }

    /** Posts the message to every listener and listener service of the target node. */
    static void deliver(Node target, MessageEvent event) {
        List<Runnable> deliveries = new ArrayList<>();
        for (Map.Entry<Node, MessageApi.MessageListener> entry : listeners) {
            if (entry.getKey() == target) {
                MessageApi.MessageListener listener = entry.getValue();
                deliveries.add(() -> listener.onMessageReceived(event));
            }
        }
        for (WearableListenerService service : services) {
            if (nodeOf(service) == target) {
                deliveries.add(() -> service.onMessageReceived(event));
            }
        }
        for (Runnable delivery : deliveries) {
            post(delivery);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
