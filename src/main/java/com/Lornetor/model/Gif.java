/*
 * Turns a Photo into a Gif by copying its id, url, width, height and album id; equality also
 * compares the Photo fields through callSuper.
 */
package com.Lornetor.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Gif extends Photo implements Serializable {

    public static Gif convert(Photo photo) {
        Gif gif = new Gif();
        gif.setId(photo.getId());
        gif.setUrl(photo.getUrl());
        gif.setWidth(photo.getWidth());
        gif.setHeight(photo.getHeight());
        gif.setAlbumId(photo.getAlbumId());
        return gif;
    }
}
