/*
 * Loads the device's phone contacts into a list of Address entries without repeats, then orders,
 * filters and exports them. from queries the contacts provider, builds one Address per phone row,
 * drops repeats by case-insensitive name and number, and finishes with sort. It returns null if
 * any step of the read throws. The instance methods either work on this list in place (sort,
 * setMemberState) or build new data from it (sortByQuery, the two phone-number methods).
 */
package com.Lornetor.model_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.Lornetor.model.Address;
import com.Lornetor.model.Member;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true) @EqualsAndHashCode(callSuper = true)
public class Addresses extends ArrayList<Address> {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Addresses from(Context context) {
        // Declared outside the try so the finally block can close the cursor whether the read
        // succeeds or throws.
        Cursor phones = null;
        try {
            // Null projection and selection ask for every column of every phone row, so a contact
            // with several numbers yields several rows.
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);

            Addresses addresses = new Addresses();

            phones.moveToFirst();
            // The row count drives the loop while moveToNext below advances the cursor; with zero
            // rows an empty list is sorted and returned.
            for (int i = 0; i < phones.getCount(); i++) {
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = ViewUtils.getPureMobileNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                String uri = null;

                // The thumbnail column is read only on HONEYCOMB and later; otherwise uri stays
                // null and the Address gets no photo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                }

                Address address = Address.from(name, phoneNumber, uri == null ? null : Uri.parse(uri));
                // Advancing before the duplicate check means the skip path below still moves to
                // the next row.
                phones.moveToNext();

                // Skip contacts already added with the same name and number
                boolean isContains = false;
                for (Address existing : addresses) {
                    if (existing.getName().equalsIgnoreCase(address.getName()) && existing.getPhoneNumber().equalsIgnoreCase(address.getPhoneNumber())) {
                        isContains = true;
                        break;
                    }
                }

                if (!isContains) addresses.add(address);
            }

            // sort reorders this list in place and returns it, so the caller gets the same
            // instance.
            return addresses.sort();
        } catch (Exception e) {
            // Any failure, such as a null cursor or an empty name reaching substring in sort, ends
            // here and the method returns null instead of a partial list.
            AppUtils.printStackTrace(e);
        } finally {
            if (phones != null) phones.close();
        }
        return null;
    }

    /**
     * Filters rather than reorders: returns a new list of entries whose name contains query, in
     * this list's order; the match is case-sensitive and an empty query keeps every entry.
     */
    public Addresses sortByQuery(String query) {
        Addresses filteredAddresses = new Addresses();

        for (Address address : this) {
            if (address.getName().contains(query)) {
                filteredAddresses.add(address);
            }
        }
        return filteredAddresses;
    }

    /**
     * Orders by String.compareTo on names, which compares UTF-16 code units, so uppercase and
     * lowercase sort apart.
     */
    private static final Comparator<Address> comparator = new Comparator<Address>() {
        @Override
        public int compare(Address lhs, Address rhs) {
            return compareByName(lhs, rhs);
        }

        public int compareByName(Address lhs, Address rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    /**
     * Regroups by the name's first character: Hangul syllables, then A-Z, a-z, digits, then
     * everything else, the first four groups sorted by name and the last kept in its prior order.
     * Names bob, Al, 민수, 3D and #x come out as 민수, Al, bob, 3D, #x. An empty name makes substring
     * throw.
     */
    public Addresses sort() {
        List<Address> korean = new ArrayList<>();
        List<Address> capital = new ArrayList<>();
        List<Address> small = new ArrayList<>();
        List<Address> number = new ArrayList<>();
        List<Address> etc = new ArrayList<>();

        for (Address address : this) {
            String firstString = address.getName().substring(0, 1);

            if (Pattern.matches("[A-Z]", firstString)) {
                capital.add(address);
            } else if (Pattern.matches("[a-z]", firstString)) {
                small.add(address);
            } else if (Pattern.matches("[가-힣]", firstString)) {
                korean.add(address);
            } else if (Pattern.matches("[0-9]", firstString)) {
                number.add(address);
            } else {
                etc.add(address);
            }
        }

        Collections.sort(korean, comparator);
        Collections.sort(capital, comparator);
        Collections.sort(small, comparator);
        Collections.sort(number, comparator);

        clear();
        addAll(korean);
        addAll(capital);
        addAll(small);
        addAll(number);
        addAll(etc);

        return this;
    }

    /**
     * Joins each cleaned number with commas and no trailing separator: three entries give "a,b,c",
     * an empty list gives "".
     */
    public String getPhoneNumbers() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            sb.append(ViewUtils.getPureMobileNumber(get(i).getPhoneNumber()));
            if (i < size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Splits each number into country code (element 0) and the rest (element 1), keying the map by
     * code and comma-joining the rests per code; entries with an empty code are left out. Two
     * numbers under code 82 give one key 82 mapped to "first,second".
     */
    public HashMap<String, String> getPhoneNumbersWithoutCountryCode(Context context) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < size(); i++) {
            String numbers[] = CountryInfoes.getCountryCodeAndMobile(context, get(i).getPhoneNumber());

            if (Validation.isNotEmpty(numbers[0])) {
                if (map.containsKey(numbers[0])) {
                    String mobile = map.get(numbers[0]);
                    map.put(numbers[0], mobile + "," + numbers[1]);
                } else {
                    map.put(numbers[0], numbers[1]);
                }
            }
        }
        return map;
    }

    /**
     * Sets the member flag on each address whose number exactly equals some member's number;
     * addresses matching nothing keep the flag they had.
     */
    public void setMemberState(Members members) {
        for (Address address : this) {
            for (Member member : members) {
                if (address.getPhoneNumber().equals(member.getPhoneNumber())) {
                    CLog.e("cal?");
                    address.setMember(true);
                }
            }
        }
    }
}
