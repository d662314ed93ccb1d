package com.meldanor.speedgo.roomdata;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One stored notification. Rows from FCM get a generated no and the login id in user_id; rows of
 * the automation log (AutoPushsFragment) keep the server's no and only remember is_read.
 */
@Entity
public class Pushs {
    @PrimaryKey(autoGenerate = true)
    public long no;
    public String type;
    public String date;
    public String id;
    public String market;
    public String title;
    public String content;
    public String user_id;
    public boolean is_read;

    // Selection on the list screens; not a column.
    @Ignore
    public boolean is_checked;

    public long getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
