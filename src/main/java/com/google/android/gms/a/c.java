/*
 * Defers lifecycle calls until a delegate of type T exists. Each public call runs on the delegate
 * at once if it is set. Otherwise the call is queued with a state number, any saved-state bundle
 * is merged into b, and the abstract a(g) is invoked with listener d_3. When d_3 receives the
 * delegate, it stores it, replays the queue in insertion order, then clears the queue and the
 * merged bundle. Teardown methods d through g trim the queue instead of queueing.
 */
package com.google.android.gms.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.p;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class c<T extends b> {
    /**
     * Null until d_3 receives a delegate; every forwarding method checks it first.
     */
    private T a_4;

    private final g<T> d_3 = new g<T>() {
        @Override
        public void a(T t) {
            // Stored before replay because each queued callback reads a_4 rather than its
            // argument.
            c.this.a_4 = t;
            Iterator it = c.this.c_3.iterator();
            while (it.hasNext()) {
                ((a) it.next()).a(c.this.a_4);
            }
            // Clearing b makes later b(Bundle) calls ask the delegate instead of copying stale
            // pending state.
            c.this.c_3.clear();
            c.this.b = null;
        }
    };
    /**
     * Created lazily on the first deferred call and only appended at the tail, so state numbers
     * rise toward the end when calls arrive in lifecycle order.
     */
    private LinkedList<a> c_3;
    /**
     * Merged copy of every saved-state bundle passed to deferred calls, returned by b(Bundle)
     * while no delegate exists.
     */
    private Bundle b;

    // A queued lifecycle call and the state it belongs to.
    private interface a {
        void a(b lifecycleDelegate);

        /**
         * State numbers used: 0 for the activity/attrs call, 1 for a(Bundle), 2 for view creation,
         * 4 for b() and 5 for c().
         */
        int a();
    }

    // Drops queued calls whose state is at or above the given one.
    private void a(int state) {
        // Trims only from the tail. Example: queue states [0,1,2,4] with a(4) removes 4 and stops
        // at 2, leaving [0,1,2].
        while (!this.c_3.isEmpty() && this.c_3.getLast().a() >= state) {
            this.c_3.removeLast();
        }
    }

    // Runs the call now if the delegate exists, otherwise queues it and requests the delegate.
    private void a(Bundle savedInstanceState, a callback) {
        if (this.a_4 != null) {
            callback.a(this.a_4);
            return;
        }
        if (this.c_3 == null) {
            this.c_3 = new LinkedList();
        }
        this.c_3.add(callback);
        // The first bundle is cloned and later ones are merged in with putAll, so a later bundle's
        // keys overwrite earlier ones.
        if (savedInstanceState != null) {
            if (this.b == null) {
                this.b = (Bundle) savedInstanceState.clone();
            } else {
                this.b.putAll(savedInstanceState);
            }
        }
        // The delegate is requested again on every queued call, not just the first.
        a(this.d_3);
    }

    // Shows the error message and, when a resolution intent exists, a button that starts it.
    static void a(final FrameLayout frameLayout, com.google.android.gms.common.a availability) {
        final Context context = frameLayout.getContext();
        int statusCode = availability.a(context);
        String message = p.c(context, statusCode);
        String buttonText = p.e(context, statusCode);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        // Orientation 1 is a vertical stack, and -2 is WRAP_CONTENT for both dimensions.
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(message);
        linearLayout.addView(textView);
        final Intent resolutionIntent = availability.b(context, statusCode, null);
        // With no resolution intent, only the text is shown; a launch failure on click is logged,
        // not thrown.
        if (resolutionIntent != null) {
            Button button = new Button(context);
            button.setId(16908313);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(buttonText);
            linearLayout.addView(button);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(resolutionIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                    }
                }
            };
            button.setOnClickListener(clickListener);
        }
    }

    public static void b(FrameLayout frameLayout) {
        a(frameLayout, com.google.android.gms.common.a.a());
    }

    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // The frame is returned at once so the caller always gets a view; the queued callback
        // later replaces its contents with the delegate's view.
        final FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        a(savedInstanceState, new a() {
            @Override
            public int a() {
                return 2;
            }

            @Override
            public void a(b delegate) {
                frameLayout.removeAllViews();
                frameLayout.addView(c.this.a_4.a(layoutInflater, viewGroup, savedInstanceState));
            }
        });
        // Skipped when a(g) delivered the delegate synchronously, since the replay has already
        // filled the frame.
        if (this.a_4 == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    public T a() {
        return this.a_4;
    }

    public void a(final Activity activity, final Bundle attrs, final Bundle savedInstanceState) {
        a(savedInstanceState, new a() {
            @Override
            public int a() {
                return 0;
            }

            @Override
            public void a(b delegate) {
                c.this.a_4.a(activity, attrs, savedInstanceState);
            }
        });
    }

    public void a(final Bundle savedInstanceState) {
        a(savedInstanceState, new a() {
            @Override
            public int a() {
                return 1;
            }

            @Override
            public void a(b delegate) {
                c.this.a_4.a(savedInstanceState);
            }
        });
    }

    /**
     * Overridable hook for what the placeholder shows; the default fills it through
     * b(FrameLayout).
     */
    protected void a(FrameLayout frameLayout) {
        b(frameLayout);
    }

    protected abstract void a(g<T> listener);

    public void b() {
        a(null, new a() {
            @Override
            public int a() {
                return 4;
            }

            @Override
            public void a(b delegate) {
                c.this.a_4.a();
            }
        });
    }

    public void b(Bundle bundle) {
        if (this.a_4 != null) {
            // With neither a delegate nor pending state, the outgoing bundle is left untouched.
            this.a_4.b(bundle);
        } else if (this.b != null) {
            bundle.putAll(this.b);
        }
    }

    public void c() {
        a(null, new a() {
            @Override
            public int a() {
                return 5;
            }

            @Override
            public void a(b delegate) {
                c.this.a_4.b();
            }
        });
    }

    public void d() {
        if (this.a_4 != null) {
            this.a_4.c();
        } else {
            // Cancels a still-queued c() call; e, f and g likewise drop states 4 and up, 2 and up,
            // and 1 and up.
            a(5);
        }
    }

    public void e() {
        if (this.a_4 != null) {
            this.a_4.d();
        } else {
            a(4);
        }
    }

    public void f() {
        if (this.a_4 != null) {
            this.a_4.e();
        } else {
            a(2);
        }
    }

    public void g() {
        if (this.a_4 != null) {
            this.a_4.f();
        } else {
            a(1);
        }
    }

    /**
     * Unlike its siblings, this has no effect on the queue when no delegate exists.
     */
    public void h() {
        if (this.a_4 != null) {
            this.a_4.g();
        }
    }
}
