package com.solnotor.mywellness.sdk.android.tg_user_profile.model;

import java.util.Date;

/** An entry of the user's logbook: a performed workout, by its id and day. */
public class LogbookItem {
    private Date date;
    private int idCr;

    public Date getDate() { return date; }

    public LogbookItem setDate(Date date) { this.date = date; return this; }

    public int getIdCr() { return idCr; }

    public LogbookItem setIdCr(int idCr) { this.idCr = idCr; return this; }
}
