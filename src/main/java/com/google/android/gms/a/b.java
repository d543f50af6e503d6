package com.google.android.gms.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Receives the lifecycle calls that c forwards once it is available.
public interface b {
    /**
     * Each method is invoked by c with the matching arguments it received from its caller.
     */
    void a(Bundle savedInstanceState);
    View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState);
    void f();
    void e();
    void a(Activity activity, Bundle attributeSet, Bundle savedInstanceState);
    void g();
    void c();
    void b();
    void b(Bundle bundle);
    void a();
    void d();
}
