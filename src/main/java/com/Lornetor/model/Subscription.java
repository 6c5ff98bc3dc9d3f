/*
 * Holds two subscription flags read from JSON, for news and noticeboard updates, both false until
 * set.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Subscription implements Serializable {
    @SerializedName("news") private boolean news;
    /**
     * The JSON key is the singular noticeboard; SerializedName keeps that key fixed if the field
     * is renamed.
     */
    @SerializedName("noticeboard") private boolean noticeboards;

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public boolean isNoticeboards() {
        return noticeboards;
    }

    public void setNoticeboards(boolean noticeboards) {
        this.noticeboards = noticeboards;
    }
}
