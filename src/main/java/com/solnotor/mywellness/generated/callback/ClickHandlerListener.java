package com.solnotor.mywellness.generated.callback;

import android.view.View;

/** A click listener that reports its source id to the binding that owns it. */
public final class ClickHandlerListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public ClickHandlerListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
