package com.hm.live.ui.widgets;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dispatch.ListenerRegistry;
import app.dispatch.SizeSurfaceListener;

/**
 * The program shown on an external (presentation) display. The renderer's external-screen preview
 * hands its SurfaceView on through ListenerRegistry.notifySurfaceSize; this dialog puts that view,
 * centred at the given size, on a black screen. It listens only while shown.
 */
public class PresentationDialog extends Presentation implements SizeSurfaceListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FrameLayout container;

    public PresentationDialog(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.BLACK);
        setContentView(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        ListenerRegistry.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void onSizeSurface(final SurfaceView surface, final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (container == null || surface == null) {
                    return;
                }
                if (surface.getParent() instanceof ViewGroup) {
                    ((ViewGroup) surface.getParent()).removeView(surface);
                }
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
                        height > 0 ? height : FrameLayout.LayoutParams.MATCH_PARENT,
                        android.view.Gravity.CENTER);
                container.addView(surface, params);
            }
        });
    }
}
