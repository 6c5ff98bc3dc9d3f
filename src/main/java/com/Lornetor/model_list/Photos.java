/*
 * A list of photos with helpers to replace, remove, serialize and map them to large URLs. It also
 * provides a copying sublist and a conversion from photo posts that takes each post's first photo.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Photo;
import com.Lornetor.model.PhotoMent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Photos extends ArrayList<Photo> {

    /**
     * Clears the list first, so it ends up holding exactly the given photo.
     */
    public void setOnlyOnePhoto(Photo photo) {
        clear();
        add(photo);
    }

    /**
     * An absent photo makes indexOf return -1 and set throw IndexOutOfBoundsException.
     */
    public void put(Photo photo) {
        set(indexOf(photo), photo);
    }

    public void delete(Photo photo) {
        remove(photo);
    }

    public void delete(Photos photos) {
        for (Photo photo : photos) remove(photo);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public ArrayList<String> toUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (Photo photo : this) urls.add(photo.getLargeUrl());
        return urls;
    }

    @Override
    public List<Photo> subList(int start, int end) {
        return super.subList(start, end);
    }

    /**
     * Copies the range into a new Photos, so adding to or removing from either list later does not
     * change the other.
     */
    public Photos subPhotos(int start, int end) {
        Photos photos = new Photos();
        photos.addAll(subList(start, end));
        return photos;
    }

    public static Photos convert(PhotoMents photoMents) {
        Photos photos = new Photos();
        for (PhotoMent photoMent : photoMents) photos.add(photoMent.getPhotos().get(0));
        return photos;
    }

}
