/*
 * Tracks where mention names sit in an EditText's text, using two maps keyed by the same start
 * offset: one holds the displayed name length and the other the formatted mention string. insert()
 * and delete(EditText) read the before/after content, the counts and the selection, so those
 * fields must be set first, and then move, drop or remove mentions to match the edit. getMessage
 * rewrites each intact displayed name into its formatted form and then restores both maps.
 * addMentionToEditTextWithBackgroundColor puts a coloured name into the field, and clear() drops
 * all tracking.
 */
package com.Lornetor.utils.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Mention;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.MentionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;

/**
 * Lombok generates the getters and setters through which callers fill the edit-state fields below
 * before calling insert() or delete().
 */
@Data
public class MentionGenerator
{

    private final   Context                         mContext;

    private         Mention                         selectedMention;

    /**
     * Whole text before and after the current edit; the length difference is the shift applied to
     * later mentions on insert.
     */
    private         String                          beforeContent;
    private         String                          afterContent;

    /**
     * Selection bounds of the edit. Deletion logic treats selectionEndPosition as exclusive,
     * counting back getCountToModify() characters from it.
     */
    private         int                             selectionStartPosition;
    private         int                             selectionEndPosition;

    private         int                             beforeCount;
    private         int                             afterCount;

    /**
     * Only ever set to true in this class, just before a programmatic replace in the EditText.
     */
    private         boolean                         isSkipTextWatcher;

    /**
     * Both maps must hold exactly the same keys; every add, delete and shift touches both
     * together.
     */
    private         HashMap<Integer, Integer>		mDisplayedMentionMap = new HashMap<Integer, Integer>();
    private         HashMap<Integer, String> 		mFormattedMentionMap = new HashMap<Integer, String>();

    public MentionGenerator(Context context)
    {
        mContext                 = context;
    }

    public HashMap<Integer, String> getFormattedMentionMap()
    {
        return mFormattedMentionMap;
    }

    /**
     * Finds the mention that an insert at pos would split. The test is strictly inside, so for a
     * mention at 5 with length 4, pos 5 and pos 9 return -1 while pos 7 returns 5.
     */
    private int checkCenterOfMentionWhenInsertBy(int pos)
    {
        for (int start : mDisplayedMentionMap.keySet())
        {
            if (start < pos && mDisplayedMentionMap.get(start) + start > pos)
                return start;
        }
        return -1;
    }
	

    /**
     * Unlike the insert check, this one is inclusive at the start: it tests whether the character
     * at index pos belongs to a mention. It reads the caller's snapshot map, not the live one.
     */
    private int checkCenterOfMentionWhenDeleteBy(HashMap<Integer, Integer> mentionMap, int pos)
    {
        for (Map.Entry<Integer, Integer> entry : mentionMap.entrySet())
        {
            if (entry.getKey() > pos)
                continue;
            if (entry.getKey() + entry.getValue() > pos)
                return entry.getKey();
        }

        return -1;
    }

    /**
     * Returns false as soon as some entry starting at or after curPos also ends after it, meaning
     * there are later keys that need shifting.
     */
    private boolean isNoNextMention(int curPos)
    {
        for (Map.Entry<Integer, Integer> entry : mDisplayedMentionMap.entrySet())
        {
            if (entry.getKey() < curPos)
                continue;
            if (entry.getKey() + entry.getValue() > curPos)
                return false;
        }

        return true;
    }


    /**
     * Moves every entry whose key is at least start by the given amount, which may be negative.
     * Example: keys 3 and 10 with start 5 and amount 2 become 3 and 12.
     */
    private void updatePositionAboutNextBy(int start, int modifiedContentLength)
    {
        CLog.e("updatePositionNext : " + "position : " + start + "  amount : " + modifiedContentLength);
        HashMap<Integer, Integer> shiftedDisplayed = new HashMap<Integer, Integer>();
        HashMap<Integer, String>  shiftedFormatted = new HashMap<Integer, String>();
        // Iterates a copy because entries are removed from the live maps inside the loop. Shifted
        // entries are gathered separately so that a new key cannot overwrite an entry that has not
        // been moved yet.
        for (Integer curPos : new HashMap<Integer, Integer>(mDisplayedMentionMap).keySet())
        {
            if (curPos < start)
                continue;
            shiftedDisplayed.put(curPos + modifiedContentLength, mDisplayedMentionMap.remove(curPos));
            shiftedFormatted.put(curPos + modifiedContentLength, mFormattedMentionMap.remove(curPos));
        }
        mDisplayedMentionMap.putAll(shiftedDisplayed);
        mFormattedMentionMap.putAll(shiftedFormatted);
    }

    public void addMention(Mention mention, int position)
    {
        // Duplicates are judged by formatted text anywhere in the map, not by position, so the
        // same mention is tracked at most once.
        if (!isExistMention(mention))
        {
            CLog.e("addMention");
            // Stores only the bare name length. A trailing space added by
            // addMentionToEditTextWithBackgroundColor is not counted.
            mDisplayedMentionMap.put(position, mention.getName().length());
            mFormattedMentionMap.put(position, mention.getFormattedMention());
            log();
        }
    }

    public boolean isExistMention(Mention mention)
    {
        for (Map.Entry<Integer, String> entry : mFormattedMentionMap.entrySet())
        {
            if (mention.getFormattedMention().equals(entry.getValue()))
                return true;
        }

        return false;
    }

    private void deleteMention(int curPosition)
    {
        mDisplayedMentionMap.remove(curPosition);
        mFormattedMentionMap.remove(curPosition);
    }

    private void deleteMentionFromContent(EditText editText, int position, int length)
    {
        try
        {
            isSkipTextWatcher = true;
            // On a bad range the exception is only printed and the text stays unchanged, but the
            // skip flag has already been raised.
            editText.getText().replace(position, position + length, "");
        }
        catch (IndexOutOfBoundsException e)
        {
            AppUtils.printStackTrace(e);
        }
    }

    public void insert()
    {
        CLog.e("insert");

        // Typing inside a mention drops its tracking; the text itself stays. Later mentions then
        // shift by the inserted length.
        int centerOfMentionPosition = checkCenterOfMentionWhenInsertBy(selectionStartPosition);

        if (centerOfMentionPosition > -1)
        {
            deleteMention(centerOfMentionPosition);
            updatePositionAboutNextBy(centerOfMentionPosition, getLengthOfModifiedContent());
        }
        else if (!isNoNextMention(selectionStartPosition))
        {
            updatePositionAboutNextBy(selectionStartPosition, getLengthOfModifiedContent());
        }

        // selectedMention is consumed once, so it is recorded at the insert position only for this
        // call.
        if (selectedMention != null)
        {
            addMention(selectedMention, selectionStartPosition);
            selectedMention = null;
        }
        log();
    }

    private int getLengthOfModifiedContent()
    {
        // Derived from content lengths, whereas getCountToModify uses the separate count fields.
        return Math.abs(afterContent.length() - beforeContent.length());
    }

    public boolean isContentInserted()
    {
        return afterContent.length() > beforeContent.length();
    }

    public boolean isContentDeleted()
    {
        // Identical texts of equal length also count as deleted. A same-length change with
        // different text is neither inserted nor deleted.
        return afterContent.length() < beforeContent.length() || (afterContent.length() == beforeContent.length() && afterContent.equals(beforeContent));
    }

    public String getInsertedContent()
    {
        String result;
        try
        {
            // Returns an empty string instead of throwing when the range falls outside
            // afterContent.
            result = afterContent.substring(selectionStartPosition, selectionStartPosition + getCountToModify());
        }
        catch (IndexOutOfBoundsException e)
        {
            AppUtils.printStackTrace(e);
            result = "";
        }

        return result;
    }


    public String getRemovedContent()
    {
        String result;

        try
        {
            // The removed span ends at selectionEndPosition in the old text. For example, end 9
            // and count 2 give characters 7 and 8.
            result = beforeContent.substring(selectionEndPosition - getCountToModify(), selectionEndPosition);
        }
        catch (IndexOutOfBoundsException e)
        {
            AppUtils.printStackTrace(e);
            result = "";
        }

        return result;
    }

    public void delete(EditText editText)
    {
        // mentionPosChecker stays unchanged so that every index is judged against the layout
        // before this deletion. checker records which mentions were already handled, so each is
        // removed only once.
        HashMap<Integer, Integer> mentionPosChecker = new HashMap<Integer, Integer>(mDisplayedMentionMap);
        HashMap<Integer, Integer> checker           = new HashMap<Integer, Integer>(mDisplayedMentionMap);

        // Walks the removed characters from last to first. Shifts only move keys above the current
        // index, so mentions earlier in the text keep their original keys and the live lookup
        // below still finds them.
        for (int i=selectionEndPosition-1; i >= selectionEndPosition-getCountToModify(); i--)
        {
            int centerOfMentionPosition = checkCenterOfMentionWhenDeleteBy(mentionPosChecker, i);

            if (centerOfMentionPosition > -1)
            {
                if (checker.containsKey(centerOfMentionPosition))
                {
                    int mentionLength = mDisplayedMentionMap.get(centerOfMentionPosition);

                    checker.remove(centerOfMentionPosition);

                    deleteMention(centerOfMentionPosition);
                    // Remaining text of a partly deleted mention is removed too, and later
                    // mentions then move back by the full mention length.
                    checkBlockAndDeleteMentionFromContent(editText, centerOfMentionPosition, mentionLength);

                    updatePositionAboutNextBy(centerOfMentionPosition, -mentionLength);
                }
            }
            else if (!isNoNextMention(i))
            {
                // A plain character vanished before later mentions. Example: a mention at 10 with
                // characters 7 and 6 removed ends at 8.
                updatePositionAboutNextBy(i, -1);
            }
        }
        log();
    }

    /**
     * Runs after the user's deletion is already in the EditText and removes whatever part of the
     * mention survived it. If the selection covered the whole mention, no case matches and nothing
     * more is removed.
     */
    private void checkBlockAndDeleteMentionFromContent(EditText editText, int curPosition, int length)
    {
        int nextPosition = curPosition + length;

        if (isSelectionInMention(curPosition, nextPosition, selectionStartPosition, selectionEndPosition))
        {
            // Selection lies inside the mention. Example: a mention at 5 with length 6 and a
            // selection of 7..9 (count 2) leaves 4 characters at 5, and these are removed.
            deleteMentionFromContent(editText, curPosition, length - getCountToModify());
        }
        else if (isOnlySelectionStartInMention(curPosition, nextPosition, selectionStartPosition, selectionEndPosition))
        {
            // Selection starts inside the mention and runs past its end. Example: a mention at 5
            // with length 4 and a selection of 7..12 removes the surviving head, which is 2
            // characters at 5.
            deleteMentionFromContent(editText, curPosition, selectionStartPosition - curPosition);
        }
        else if (isOnlySelectionEndInMention(curPosition, nextPosition, selectionStartPosition, selectionEndPosition))
        {
            // Selection begins before the mention and ends inside it. The surviving tail now
            // starts at selectionStartPosition. Example: a mention at 5 with length 4 and a
            // selection of 3..7 removes 2 characters at 3.
            deleteMentionFromContent(editText, selectionStartPosition, nextPosition - selectionEndPosition);
        }
    }

    private boolean isSelectionInMention(int curPosition, int nextPosition, int selectionStart, int selectionEnd)
    {
        return curPosition <= selectionStart && nextPosition >= selectionStart && curPosition < selectionEnd && nextPosition >= selectionEnd;
    }

    private boolean isOnlySelectionStartInMention(int curPosition, int nextPosition, int selectionStart, int selectionEnd)
    {
        return curPosition < selectionStart && nextPosition > selectionStart && nextPosition < selectionEnd;
    }

    private boolean isOnlySelectionEndInMention(int curPosition, int nextPosition, int selectionStart, int selectionEnd)
    {
        return curPosition < selectionEnd && nextPosition > selectionEnd && curPosition > selectionStart;
    }

    public int getCountToModify()
    {
        return Math.abs(afterCount - beforeCount);
    }


    private void log()
    {
    }

    /**
     * A mention counts only if the text at its offset still equals the name taken from its
     * formatted string. An out-of-range slice gives false.
     */
    private boolean isValidMention(String content, HashMap<Integer, String> formattedMentions, int start, int length)
    {
        int end = start + length;
        try
        {
            String mentionName = content.substring(start, end);
            return formattedMentions.containsKey(start) && mentionName.equals(MentionUtils.getNameFromFormattedMention(formattedMentions.get(start)));
        }
        catch (IndexOutOfBoundsException e)
        {
            AppUtils.printStackTrace(e);
        }

        return false;
    }

    public String getMessage(String content)
    {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);

        //Sorted by position, so mentions are rewritten in order of appearance.
        TreeMap<Integer, Integer> descendFormattedMentionMap = new TreeMap<Integer, Integer>(mDisplayedMentionMap);

        // Validation uses this snapshot at the original offsets, while conversion reads the live
        // map, whose keys shift as earlier mentions grow or shrink.
        HashMap<Integer, String> copiedFormattedMap = new HashMap<Integer, String>(mFormattedMentionMap);

        int convertionCount = 0;

        try
        {
            //Formatted mentions differ in length from the displayed names,
            //so the accumulated difference shifts the positions of later mentions.
            for (Integer moveCount : descendFormattedMentionMap.keySet())
            {
                CLog.e("content : " + content + "  pos : " + moveCount + "  len : " + descendFormattedMentionMap.get(moveCount));
                if (isValidMention(content, copiedFormattedMap, moveCount, descendFormattedMentionMap.get(moveCount)))
                {
                    // Example: if the first name is 3 characters at 3 and its formatted form is 10
                    // characters, the count becomes 7, and a later mention at 11 is then read and
                    // replaced at 18.
                    convertionCount += convertContentWithFormattedMention(contentBuilder, moveCount, descendFormattedMentionMap.get(moveCount), convertionCount);	
                }
            }	

            CLog.e("getMessage : " + contentBuilder.toString());
            return contentBuilder.toString();

        }
        catch (IndexOutOfBoundsException e)
        {
            AppUtils.printStackTrace(e);
            return null;
        }
        finally
        {
            // Restores both maps from the snapshots, so the shifts made during conversion never
            // persist, even when null is returned.
            mDisplayedMentionMap.clear();
            mDisplayedMentionMap.putAll(descendFormattedMentionMap);
            mFormattedMentionMap.clear();
            mFormattedMentionMap.putAll(copiedFormattedMap);
        }
    }

    public String getMessageText(String content)
    {
        return content;
    }

    /**
     * Returns the length change of this replacement, or 0 when the lookup throws, in which case
     * the caller's running offset is unchanged.
     */
    private int convertContentWithFormattedMention(Editable contentBuilder, int position, int length, int convertionCount)
    {
        int nextCount = 0;

        try
        {
            String formattedMention = mFormattedMentionMap.get(position + convertionCount);
            contentBuilder.replace(position + convertionCount, position + length + convertionCount, formattedMention);
            nextCount = formattedMention.length() - length;
            updatePositionAboutNextBy(position + 1, formattedMention.length() - length);

            return formattedMention.length() - length;

        }
        catch (NullPointerException e)
        {
            //To catch the case that mentionMap is not refresh.
            AppUtils.printStackTrace(e);
        }

        return nextCount;
    }


    public void addMentionToEditTextWithBackgroundColor(EditText editText, String mentionName, Context context)
    {
        String appendedName = mentionName + " ";

        CLog.e("name : " + appendedName);

        // The selection is read only after this call, so the name replaces whatever selection that
        // call leaves.
        MentionUtils.deleteSearchQuery(editText, editText.getSelectionStart());

        int beginningPosition = editText.getSelectionStart();
        int endingPosition    = editText.getSelectionEnd();

        // The maps are not updated here. The name plus a trailing space replaces the selection.
        editText.getText().replace(beginningPosition, endingPosition, appendedName, 0, appendedName.length());
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(editText.getText());
        // The colour covers the name and its trailing space. The whole text is set again, so the
        // cursor has to be restored after it.
        contentBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green_900)), beginningPosition, beginningPosition + appendedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText(contentBuilder);
        editText.setSelection(beginningPosition + appendedName.length());

        // Uses the passed context for the keyboard, while the colour comes from the stored
        // mContext.
        InputMethodManager keyboard = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editText, 0);
    }

    public void clear()
    {
        mDisplayedMentionMap.clear();
        mFormattedMentionMap.clear();
    }
}
