package com.lorviren.a4global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorviren.a4global.AppController;
import com.lorviren.a4global.R;

/**
 * Post item representation
 */
public class Post {

    @Expose
    @SerializedName(value = "user_fullname")
    public String userFullname;

    @Expose
    @SerializedName(value = "user_picture")
    public String userPicture;

    @Expose
    @SerializedName(value = "title")
    public String title;

    /**
     * The JSON key contains a space and a capital letter, "Post date". It must match the server's
     * key exactly or the field stays null.
     */
    @Expose
    @SerializedName(value = "Post date")
    public String postDate;

    @Expose
    @SerializedName(value = "body")
    public String body;

    /**
     * The server key is "Imagen", not "image". A missing key leaves this field null.
     */
    @Expose
    @SerializedName(value = "Imagen")
    public PostImage image;

    @Override
    public String toString() {
        return title;
    }

    public static class PostImage{
        public String url;

        public String getUrl(){
            // Prefixes the relative name with the server's files path, from the api_base_url
            // setting. For example, url "photo.jpg" gives that path followed by "photo.jpg". A null
            // url gives a path ending in "null".
            return AppController.getInstance().getString(R.string.api_base_url) + "sites/default/files/" + url;
        }
    }
}
