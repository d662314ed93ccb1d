package com.meldanor.speedgo.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a spinner selection on only when the position changes, so the call a spinner makes for
 * its first position when it is laid out, and re-selecting the same entry, start nothing.
 */
public class OnItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {
    private final AdapterView.OnItemSelectedListener listener;
    private int lastPosition = 0;

    public OnItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != lastPosition) {
            lastPosition = position;
            listener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        listener.onNothingSelected(parent);
    }
}
