/*
 * Carries one video's id, publish date, channel id and channel title, and its own title and image
 * string. It can be written into a Parcel and rebuilt from one so it can travel between Android
 * components. writeToParcel emits the six strings in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Getters and setters
 * give mutable access after construction.
 */
package com.briveren.videos.bestofyoutube.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideosModel implements Parcelable {
    String videoId;
    String pubDate;
    String channelID;
    String title;
    String img;
    String channelTitle;


    public VideosModel(){}

    public VideosModel(String videoId, String pubDate, String channelID, String title, String img, String channelTitle) {
        this.videoId = videoId;
        this.pubDate = pubDate;
        this.channelID = channelID;
        this.title = title;
        this.img = img;
        this.channelTitle = channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    /**
     * Reads must follow the write order in writeToParcel; since every field is a String, swapping
     * two lines would assign values to the wrong fields without any error.
     */
    protected VideosModel(Parcel in) {
        videoId = in.readString();
        pubDate = in.readString();
        channelID = in.readString();
        title = in.readString();
        img = in.readString();
        channelTitle = in.readString();
    }
    
    /**
     * Parcelable requires a public static field named CREATOR; the framework uses it to rebuild
     * single instances and typed arrays.
     */
    public static final Creator<VideosModel> CREATOR = new Creator<VideosModel>() {
        @Override
        public VideosModel createFromParcel(Parcel in) {
            return new VideosModel(in);
        }

        @Override
        public VideosModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new VideosModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after the round trip.
        dest.writeString(videoId);
        dest.writeString(pubDate);
        dest.writeString(channelID);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(channelTitle);
    }
}
