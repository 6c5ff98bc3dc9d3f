/*
 * Holds a class's per-section permissions as six Access objects read from a server JSON object.
 * fromJson fills the sections in a fixed order, each from its own boolean keys, and stops at the
 * first missing or mistyped value. It logs that failure and returns the object with only the
 * earlier sections set. toJson writes the object back through Gson, with section keys taken from
 * the SerializedName annotations.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Access;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString @EqualsAndHashCode(callSuper = false) @Getter @Setter
public class ClassAccess implements Serializable {
    @SerializedName("home")
    Access home;

    @SerializedName("noticeboard")
    Access noticeboard;

    @SerializedName("ting")
    Access ting;

    @SerializedName("counseling")
    Access counseling;

    @SerializedName("management")
    Access management;

    @SerializedName("topic")
    Access topic;

    /**
     * Sections read different flags: noticeboard adds can_notify, ting and management read
     * can_edit in place of can_write, and topic reads only can_use and can_edit; flags not read
     * keep Access's defaults.
     */
    public static ClassAccess fromJson(JsonObject json) {
        ClassAccess classAccess = new ClassAccess();

        try {
            JsonObject home = json.getAsJsonObject("home");
            classAccess.home = new Access();
            classAccess.home.setReadable(home.get("can_read").getAsBoolean());
            classAccess.home.setWritable(home.get("can_write").getAsBoolean());

            JsonObject noticeboard = json.getAsJsonObject("noticeboard");
            classAccess.noticeboard = new Access();
            classAccess.noticeboard.setReadable(noticeboard.get("can_read").getAsBoolean());
            classAccess.noticeboard.setWritable(noticeboard.get("can_write").getAsBoolean());
            classAccess.noticeboard.setNotifiable(noticeboard.get("can_notify").getAsBoolean());

            JsonObject ting = json.getAsJsonObject("ting");
            classAccess.ting = new Access();
            classAccess.ting.setReadable(ting.get("can_read").getAsBoolean());
            classAccess.ting.setEditable(ting.get("can_edit").getAsBoolean());

            JsonObject counseling = json.getAsJsonObject("counseling");
            classAccess.counseling = new Access();
            classAccess.counseling.setReadable(counseling.get("can_read").getAsBoolean());
            classAccess.counseling.setWritable(counseling.get("can_write").getAsBoolean());

            JsonObject management = json.getAsJsonObject("management");
            classAccess.management = new Access();
            classAccess.management.setReadable(management.get("can_read").getAsBoolean());
            classAccess.management.setEditable(management.get("can_edit").getAsBoolean());

            JsonObject topic = json.getAsJsonObject("topic");
            classAccess.topic = new Access();
            classAccess.topic.setUsable(topic.get("can_use").getAsBoolean());
            classAccess.topic.setEditable(topic.get("can_edit").getAsBoolean());
        } catch (ClassCastException | JsonSyntaxException | NullPointerException
                | UnsupportedOperationException | IllegalStateException e) {
            // For example, JSON without a ting object throws NullPointerException there, leaving
            // home and noticeboard filled and the last four sections null.
            AppUtils.printStackTrace(e);
        }

        return classAccess;
    }

    /**
     * Gson writes each Access reflectively, so a section's shape follows Access's own fields
     * rather than the can_ keys that fromJson reads.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
