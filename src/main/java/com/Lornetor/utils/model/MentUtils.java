/*
 * Turns a class privacy label into an index from 0 to 6. It removes the phrase "only members" and
 * looks up what remains in a table of bracketed role sets; any remainder not in the table gives
 * -1.
 */
package com.Lornetor.utils.model;

import java.util.HashMap;
import java.util.Map;

public class MentUtils {

    private static final Map<String, Integer> classPrivacy = new HashMap<>();

    static {
        classPrivacy.put("[teacher/student/parent]", 0);
        classPrivacy.put("[teacher/student]", 1);
        classPrivacy.put("[teacher/parent]", 2);
        classPrivacy.put("[student/parent]", 3);
        classPrivacy.put("[teacher]", 4);
        classPrivacy.put("[student]", 5);
        classPrivacy.put("[parent]", 6);
    }

    public static int getPrivacyIndex(String privacy) {
        String value = privacy.replace("only members", "");

        if (value != null && classPrivacy.containsKey(value)) {
            return classPrivacy.get(value);
        } else {
            return -1;
        }
    }

}
