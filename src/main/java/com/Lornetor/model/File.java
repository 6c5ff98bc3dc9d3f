/*
 * Describes an attached file by name, url and size. Equality and hashing use only url, so two
 * entries with the same url count as the same file.
 */
package com.Lornetor.model;

import android.os.Build;

import com.Lornetor.utils.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "url")
public class File implements Serializable {

    @SerializedName("name")
    protected String name;
    @SerializedName("url")
    protected String url;
    @SerializedName("size")
    protected long size;

    // Platforms below API 11 get the URL converted by ViewUtils.getHttpUrl.
    public String getUrl() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? ViewUtils.getHttpUrl(url) : url;
    }
}
