/*
 * Kinds of ment content. Each pairs a type string, returned by toString, with a numeric id from
 * getId. Ids run 0 to 12, each used once. Type strings repeat ("photo" twice, "share_photo"
 * twice), so only the id tells those pairs apart.
 */
package com.Lornetor.model;

public enum MentOp {
    MENT_ONLY_TEXT("text", 0),
    MENT_WITH_IMAGE("photo", 1),
    MENT_WITH_IMAGES("photo", 7),
    MENT_WITH_FILES("file", 2),
    MENT_WITH_LINK("link", 3),
    MENT_WITH_VIDEO("video", 9),
    MENT_WITH_ADS("ads", 12),

    MENT_INCLUDING_SHARE_WITH_TEXT("share_text", 4),
    MENT_INCLUDING_SHARE_WITH_IMAGE("share_photo", 5),
    MENT_INCLUDING_SHARE_WITH_IMAGES("share_photo", 8),
    MENT_INCLUDING_SHARE_WITH_LINK("share_link", 6),

    MENT_PREVIEW("preview", 10),
    MENT_REVIEW_PROMPT("review_prompt", 11);

    private String type;
    private int id;

    MentOp(String type, int id) { this.type = type; this.id = id; }

    public int getId() {
        return id;
    }

    @Override public String toString() { return type; }
}
