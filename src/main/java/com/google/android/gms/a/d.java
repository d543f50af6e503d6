/*
 * Wraps a platform Fragment so that each overridden method forwards to the matching Fragment
 * getter, setter or action. Fragment-owned objects such as the activity, resources and view are
 * returned through f.a, and incoming wrapped views are turned back into View instances through f.a
 * before use. Parent and target fragments are wrapped again through the factory a, so an absent
 * fragment yields null instead of a wrapper around null.
 */
package com.google.android.gms.a;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Lint's NewApi check is suppressed for the whole class, covering calls such as getParentFragment
 * that the platform added at later API levels.
 */
@SuppressLint({"NewApi"})
public final class d extends e.a {
    private Fragment a;

    private d(Fragment fragment) {
        this.a = fragment;
    }

    // A null fragment gives null, which d() and h() rely on when no parent or target exists.
    public static d a(Fragment fragment) {
        if (fragment != null) {
            return new d(fragment);
        }
        return null;
    }

    @Override
    public com.google.android.gms.a.a a() {
        return f.a(this.a.getActivity());
    }

    @Override
    public void a(Intent intent) {
        this.a.startActivity(intent);
    }

    @Override
    public void a(Intent intent, int requestCode) {
        this.a.startActivityForResult(intent, requestCode);
    }

    @Override
    public void a(com.google.android.gms.a.a wrappedView) {
        // The cast throws ClassCastException if the unwrapped object is not a View.
        View view = (View) f.a(wrappedView);
        this.a.registerForContextMenu(view);
    }

    @Override
    public void a(boolean hasMenu) {
        this.a.setHasOptionsMenu(hasMenu);
    }

    @Override
    public Bundle b() {
        return this.a.getArguments();
    }

    @Override
    public void b(com.google.android.gms.a.a wrappedView) {
        View view = (View) f.a(wrappedView);
        this.a.unregisterForContextMenu(view);
    }

    @Override
    public void b(boolean menuVisible) {
        this.a.setMenuVisibility(menuVisible);
    }

    @Override
    public int c() {
        return this.a.getId();
    }

    @Override
    public void c(boolean retain) {
        this.a.setRetainInstance(retain);
    }

    @Override
    public e d() {
        return a(this.a.getParentFragment());
    }

    @Override
    public void d(boolean isVisibleToUser) {
        this.a.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public com.google.android.gms.a.a e() {
        return f.a(this.a.getResources());
    }

    @Override
    public boolean f() {
        return this.a.getRetainInstance();
    }

    @Override
    public String g() {
        return this.a.getTag();
    }

    @Override
    public e h() {
        return a(this.a.getTargetFragment());
    }

    @Override
    public int i() {
        return this.a.getTargetRequestCode();
    }

    @Override
    public boolean j() {
        return this.a.getUserVisibleHint();
    }

    @Override
    public com.google.android.gms.a.a k() {
        return f.a(this.a.getView());
    }

    @Override
    public boolean l() {
        return this.a.isAdded();
    }

    @Override
    public boolean m() {
        return this.a.isDetached();
    }

    @Override
    public boolean n() {
        return this.a.isHidden();
    }

    @Override
    public boolean o() {
        return this.a.isInLayout();
    }

    @Override
    public boolean p() {
        return this.a.isRemoving();
    }

    @Override
    public boolean q() {
        return this.a.isResumed();
    }

    @Override
    public boolean r() {
        return this.a.isVisible();
    }
}
