/*
 * Holds one playlist entry as plain mutable fields: its publish date, its channel id and channel
 * title, its title and image string, the playlist id, its position and the video id. Values come
 * either from the eight-argument constructor or from the no-argument constructor followed by
 * setters, and are read back through the matching getters. Unlike VideosModel, it has no Parcel
 * support.
 */
package com.briveren.videos.bestofyoutube.models;

public class PlaylistVideosModel {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * without the accessors.
     */
    String pubDate;
    String channelID;
    String title;
    String img;
    String channelTitle;
    String playlistID;
    /**
     * vidPosition is the only primitive field; the empty constructor leaves it at 0 while every
     * String field stays null.
     */
    int vidPosition;
    String videoID;

    public PlaylistVideosModel(){}

    /**
     * Arguments are assigned in declaration order with the video id last, whereas VideosModel
     * takes the video id first, so positional calls must follow this order.
     */
    public PlaylistVideosModel(String pubDate, String channelID, String title,
                               String img, String channelTitle, String playlistID,
                               int vidPosition, String videoID) {
        this.pubDate = pubDate;
        this.channelID = channelID;
        this.title = title;
        this.img = img;
        this.channelTitle = channelTitle;
        this.playlistID = playlistID;
        this.vidPosition = vidPosition;
        this.videoID = videoID;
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

    public String getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public int getVidPosition() {
        return vidPosition;
    }

    public void setVidPosition(int vidPosition) {
        this.vidPosition = vidPosition;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
