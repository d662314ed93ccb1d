package com.meldanor.speedgo.logic.curation.adapter;

import android.content.Context;

/**
 * The pall board (판매량 순위) list: the same numbered product rows, selection and MyBox state as
 * WeeklyPublicationAdapter, whose ViewHolder the list's screen binds its clicks to.
 */
public class PallBoardAdapter extends WeeklyPublicationAdapter {

    public PallBoardAdapter(Context context) {
        super(context);
    }
}
