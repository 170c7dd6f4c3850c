/*
 * Six string fields with a no-argument constructor and a getter and setter for each, which is the
 * shape Firebase's snapshot mapping needs. Each field stays null until set. MainActivity's parser
 * sets every field, and an absent key becomes "".
 */
package com.briveren.videos.bestofyoutube.models;

/**
 * One channel or playlist tile; filled from a Firebase node through its setters, or by the
 * screens' parsers.
 */
public class PlaylistModel {
    String id;
    String pubDate;
    String channelID;
    String title;
    String img;
    String channelTitle;

    public PlaylistModel(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }
}
