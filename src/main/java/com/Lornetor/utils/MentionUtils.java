/*
 * Handles @-mentions stored inline as "@[type:id:name]". searchMentions finds them with their
 * offsets, and convertContent replaces each one with its plain name and shifts the stored offsets.
 * setMentionLinks then puts click spans on those names, so it must run after conversion. While
 * typing, searchQuery and deleteSearchQuery read and remove the partial "@query" before the
 * cursor, and moveToMentionPage opens the screen for a mention's type.
 */
package com.Lornetor.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.ClickSpan;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.school.SchoolActivity_;
import com.Lornetor.view.ting.tingclazz.TingActivity_;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionUtils {

    /**
     * An owner type of "user" resolves to the signed-in user's id from Session rather than the
     * owner's id. Any other type, null included, uses the owner's own id.
     */
    public static String getMentionOwnerId(Ment ment) {
        if ("user".equals(ment.getOwner().getType())) {
            return Session.sharedManager().getUserId();
        } else {
            return ment.getOwner().getId();
        }
    }

    public static String searchQuery(int currentCursor, String content) {
        CLog.e("currentCursor : " + currentCursor + "  content : " + content);

        boolean isExist = false;
        String[] characters = content.split("");
        StringBuilder builder = new StringBuilder();

        // The bound i < characters.length makes a cursor past the end scan nothing, so the method
        // returns "".
        for (int i = currentCursor - 1; i >= 0 && i < characters.length; i--) {
            if (characters[i].equals("@")) {
                CLog.e("@ exist at : " + i);
                isExist = true;
                break;
            }

            builder.append(characters[i]);
        }

        CLog.e("@ exist : " + isExist);
        String query;

        if (!isExist) {
            query = "";
        } else {
            builder.reverse();
            query = builder.toString();
        }

        return query;
    }

    /**
     * Removes the "@" and the query typed after it, up to the cursor. Without an "@" the text is
     * left unchanged.
     */
    public static void deleteSearchQuery(EditText editText, int currentCursor) {
        String[] characters = editText.getText().toString().split("");
        int startIndex = -1;

        // Unlike searchQuery there is no upper bound here, so currentCursor must lie within the
        // text.
        for (int startPosition = currentCursor - 1; startPosition >= 0; startPosition--) {
            if (characters[startPosition].equals("@")) {
                startIndex = startPosition;
                break;
            }
        }

        if (startIndex != -1) {
            // replace removes characters from the "@" up to the one just before currentCursor.
            editText.getText().replace(startIndex, currentCursor, "");
        }
    }

    public static Mentions searchMentions(String content) {
        CLog.e("searchFormattedMention");
        Mentions mentions = new Mentions();

        // Group 1 is the lowercased type, and the two lazy groups are the id and the name, which
        // may span line breaks. For example, "@[class:7:Math]" matches with id "7" and name
        // "Math".
        Pattern nPattern = Pattern.compile("@\\[(" + Mention.Type.USER.name().toLowerCase(Locale.US) +
                                           "|" + Mention.Type.CLASS.name().toLowerCase(Locale.US) +
                                           "|" + Mention.Type.SCHOOL.name().toLowerCase(Locale.US) +
                                           "|" + Mention.Type.TINGCLASS.name().toLowerCase(Locale.US) + ")"
                                           + ":((.|\\n)+?):((.|\\n)+?)\\]");
        Matcher matcher = nPattern.matcher(content);

        while (matcher.find()) {
            CLog.e("search mention : " + matcher.group() + "  start : " + matcher.start() + "  end : " + matcher.end());
            // The Mention gets the whole match, brackets included. Its start is the offset in the
            // raw content, which convertContent later shifts.
            Mention mention = new Mention(matcher.group());
            mention.setStartPosition(matcher.start());
            mentions.add(mention);
        }

        return mentions;
    }

    /**
     * Returns the start of the mention that strictly contains position, otherwise position itself.
     * For a mention at 4 of length 15, position 8 gives 4, while positions 4 and 19 are returned
     * unchanged.
     */
    public static int searchMentions(String content, int position) {
        Mentions mentions = searchMentions(content);
        int cursorPosition = position;

        for (Mention mention : mentions) {
            if (mention.getStartPosition() < position &&
                mention.getStartPosition() + mention.getFormattedMention().length() > position) {
                cursorPosition = mention.getStartPosition();
                break;
            }
        }

        return cursorPosition;
    }

    /**
     * Keeps only the text after the last ":" and strips ":" and "]", so "@[class:7:Math]" gives
     * "Math". If the mention splits into no parts, such as ":::", the index error is caught and ""
     * is returned.
     */
    public static String getNameFromFormattedMention(String mention) {
        String name = "";

        try {
            if (Validation.isNotEmpty(mention)) {
                String pattern = ":";
                String newString = "\\:|\\]";
                String[] parts = mention.split(pattern);
                name = parts[parts.length - 1].replaceAll(newString, "");
            }
        } catch (IndexOutOfBoundsException e) {
            AppUtils.printStackTrace(e);
        }

        return name;
    }

    /**
     * Takes the part between the first two colons, so "@[class:7:Math]" gives "7". Text without
     * ":" throws inside and returns "".
     */
    public static String getIdFromFormmatedMention(String formattedMention) {
        String id = "";

        try {
            if (Validation.isNotEmpty(formattedMention)) {
                String pattern = ":";
                String[] parts = formattedMention.split(pattern);
                id = parts[1];
            }
        } catch (IndexOutOfBoundsException e) {
            AppUtils.printStackTrace(e);
        }

        return id;
    }

    /**
     * Strips "@" and "[" from the part before the first colon, so "@[class:7:Math]" gives "class".
     */
    public static String getTypeFromFormmatedMention(String formattedMention) {
        String type = "";

        try {
            if (Validation.isNotEmpty(formattedMention)) {
                String pattern = ":";
                String startString = "@|\\[|\\:]";
                String[] parts = formattedMention.split(pattern);
                type = parts[0].replaceAll(startString, "");
            }
        } catch (IndexOutOfBoundsException e) {
            AppUtils.printStackTrace(e);
        }

        return type;
    }

    public static void convertContent(Editable content, Mentions mentions) {
        convertContent(content, mentions, null);
    }

    /**
     * Replaces each formatted mention with its name, in list order. The mentions must be sorted by
     * start, as searchMentions returns them. cursorCountFrontOfContent sums how much earlier
     * replacements shortened the text, so later starts taken from the original text are moved
     * back. For example, with "@[class:7:Math]" (15 chars) at 0 and a second mention at 20, the
     * first shrinks the text by 11, so the second is replaced at 9.
     */
    public static void convertContent(Editable content, Mentions mentions, Handler handler) {
        int cursorCountFrontOfContent = 0;

        for (Mention mention : mentions) {
            int replacedPosition = mention.getStartPosition() - cursorCountFrontOfContent;
            content.replace(replacedPosition,
                            replacedPosition + mention.getFormattedMention().length(),
                            mention.getName());

            cursorCountFrontOfContent += mention.getFormattedMention().length() - mention.getName().length();
            // The stored start becomes the offset in the converted text, which setMentionLinks
            // relies on.
            mention.setStartPosition(replacedPosition);

            if (handler != null) {
                handler.onAction(mention, replacedPosition);
            }
        }

        CLog.e("converted content : " + content.toString());
    }

    /**
     * Each span runs from the mention's start for the length of its name, so the mentions must
     * already hold converted offsets. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out
     * of the link.
     */
    public static void setMentionLinks(Context context, SpannableString content, Mentions mentions, ClickSpan.OnClickListener listener) {
        for (Mention data : mentions) {
            ClickSpan clickSpan =
                new ClickSpan(listener,
                              ContextCompat.getColor(context, R.color.green_900),
                              data);

            content.setSpan(clickSpan,
                            data.getStartPosition(),
                            data.getStartPosition() + data.getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void moveToMentionPage(Context context, Mention mention) {
        Target target = Target.convert(mention);

        // USER and CLASS start with FLAG_ACTIVITY_CLEAR_TOP, while SCHOOL and TINGCLASS start with
        // no flags. Any other type opens nothing.
        switch (mention.toType()) {
            case USER:
                UserActivity_
                    .intent(context)
                    .target(target)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
                break;
            case CLASS:
                ClassActivity_
                    .intent(context)
                    .target(target)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
                break;
            case SCHOOL:
                SchoolActivity_
                    .intent(context)
                    .target(target)
                    .start();
                break;
            case TINGCLASS:
                TingActivity_
                    .intent(context)
                    .target(target)
                    .start();
                break;
        }
    }

    /**
     * convertContent calls this once per mention, right after that mention is replaced, passing
     * its start in the converted text.
     */
    public interface Handler {
        void onAction(Mention mention, int cursorPosition);
    }
}
