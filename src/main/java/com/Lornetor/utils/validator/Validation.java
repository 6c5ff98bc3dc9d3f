package com.Lornetor.utils.validator;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

	private static String badWords;

	/**
	 * file is limit: over 50 MB from Honeycomb on, over 5 MB before.
	 * @param fileSize
	 * @return boolean
	 **/
	public static boolean isFileLimit(long fileSize) {
		// 52428800 is 50 * 1024 * 1024 and 5242880 is 5 * 1024 * 1024. Returns true when the size
		// exceeds the limit.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && fileSize > 52428800L)
				|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && fileSize > 5242880L);
	}

	/**
	 * isAlphaNumeric
	 * @param str
	 * @return boolean
	 **/
	public static boolean isAlphaNumeric(String str) {
		return str.matches("^[a-zA-Z0-9]*$");
	}

	/**
	 * isNotEmptyAndClearWords
	 * @param str
	 * @param context
	 * @param badWordType
	 * @return boolean
	 **/
	public static boolean isNotEmptyAndClearWords(String str, Context context, BadWordType badWordType) {
		// The && short-circuits, so an empty string shows only the "enter content" toast and the
		// word list is not read.
		return isNotEmpty(str, context) && hasClearWords(str, context, badWordType);
	}

	/**
	 * isNotEmptyAndClearWords
	 * @param str
	 * @param context
	 * @return boolean
	 **/
	public static boolean isNotEmptyAndClearWords(String str, Context context) {
		return isNotEmpty(str, context) && hasClearWords(str, context);
	}

	/**
	 * isNotEmpty
	 * @param str
	 * @return boolean
	 **/
	public static boolean isNotEmpty(String str) {
		// Whitespace-only input counts as empty because it is trimmed first.
		return str != null && !TextUtils.isEmpty(str.trim());
	}

	/**
	 * checks role is valid.
	 * @param role
	 * @return
	 **/
	public static boolean isValidRole(String role) {
		return ("parent".equals(role) || "student".equals(role) || "teacher".equals(role));
	}
	
	/**
	 * isNotEmpty
	 * @param str
	 * @param context
	 * @return boolean
	 **/
	public static boolean isNotEmpty(String str, Context context) {
		// Only a non-null, zero-length string fails and shows a toast. Null and whitespace-only
		// strings pass, unlike the one-argument overload.
		boolean result = true;
		if (str != null && TextUtils.isEmpty(str)) {
			Toast.makeText(context, R.string.error_field_enter_content, Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	/**
	 * isNotContainSpecialCharacter
	 * @param str
	 * @return boolean
	 **/
	public static boolean isNotContainSpecialCharacter(String str) {
		boolean result = true;
		// Any single match is enough to return false.
		Matcher matcher = Pattern.compile("[:!#=><&,.^@%?/\'\"\\[\\];]").matcher(str);
		while (matcher.find()) {
			result = false;
		}
		return result;
	}

	/**
	 * isNotContainBrandName
	 * @param str
	 * @return boolean
	 **/
	public static boolean isNotContainBrandName(String str) {
		// Matching ignores case, and null returns false.
		return str != null && !str.matches("(?i).*(anonymous|lornetor|ciassting|classtlng|classtong|Classtong|CLASSTONG|Class通|CLASS通|class通|Class通|클래스팅|클래스|클팅).*");
	}

	public static boolean isSame(String src, String dest) {
		// A null or blank src is never the same as anything, even an equal dest.
		return isNotEmpty(src) && src.equals(dest);
	}

	/**
	 * isEmail
	 * @param email
	 * @return boolean
	 */
	public static boolean isEmail(String email) {
		return email != null && email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	}

	/**
	 * isUserName
	 * @param userName
	 * @return boolean
	 */
	public static boolean isUserName(String userName) {
		// Accepted if the name starts with a letter, or if it is made only of digits and is at
		// least 16 long.
		return userName != null && (userName.matches("^[a-zA-Z].*$") || (userName.length() >= 16 && TextUtils.isDigitsOnly(userName)));
	}

	/**
	 * isPhoneNumber
	 * @param phoneNumber
	 * @param countryIso
	 * @param countryCode
	 * @return boolean
	 */
	public static boolean isPhoneNumber(String phoneNumber, String countryIso, String countryCode) {
		boolean result = false;

		// A null result after normalizing always yields false.
		phoneNumber = ViewUtils.getPureMobileNumber(phoneNumber);
		if (phoneNumber != null) {
			if ("kr".equalsIgnoreCase(countryIso)) {
				result = phoneNumber.matches("^(0?1[0|1|6|7|8|9]|070)(-[0-9]{3,4}-[0-9]{4}|[0-9]{3,4}[0-9]{4})$");
			} else {
				try {
					PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
					Phonenumber.PhoneNumber pn = new Phonenumber.PhoneNumber();

					// A non-numeric country code or number, or one too large for int or long,
					// throws NumberFormatException, and the result stays false.
					pn.setCountryCode(Integer.parseInt(countryCode));
					pn.setNationalNumber(Long.parseLong(phoneNumber));

					result = phoneUtil.isValidNumber(pn);
				} catch (NumberFormatException e) {
				}
			}
		}

		return result;
	}

	/**
	 * hasUrl
	 * @param content
	 * @return boolean
	 */
	public static boolean hasUrl(final String content) {
		boolean result = false;
		if (content != null) {
			Matcher matcher = Pattern.compile("\\b((https?|ftp|file)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]+(\\.\\S+)").matcher(content);
			// Any single match is enough to return true.
			while (matcher.find()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * hasClearWords
	 * @param str
	 * @param context
	 * @param badWordType
	 * @return boolean
	 **/
	public static boolean hasClearWords(String str, Context context, BadWordType badWordType) {
		// The first listed word found in str decides which word the toast names. An IOException
		// while reading the list leaves the result true, so the text passes.
		boolean result = true;
		try {
			String[] wordList = TextUtils.split(getWordList(context), "\n");
			for (String badWord : wordList) {
				if (str.contains(badWord)) {
					if (badWordType == BadWordType.POSTED) {
						Toast.makeText(context, context.getString(R.string.alert_write_post_contains_foul_lang_android, badWord), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, context.getString(R.string.alert_name_title_contains_foul_lang_android, badWord), Toast.LENGTH_SHORT).show();
					}
					result = false;
					break;
				}
			}
		} catch (IOException e) {
			AppUtils.printStackTrace(e);
		}
		return result;
	}

	/**
	 * hasClearWords
	 * @param str
	 * @param context
	 * @return boolean
	 **/

	public static boolean hasClearWords(String str, Context context) {
		boolean result = true;
		try {
			String[] wordList = TextUtils.split(getWordList(context), "\n");
			for (String badWord : wordList) {
				if (str.contains(badWord)) {
					result = false;
					break;
				}
			}
		} catch (IOException e) {
			AppUtils.printStackTrace(e);
		}
		return result;
	}

	public static String getNotClearWord(String str, Context context) {
		String result = "";
		try {
			String[] wordList = TextUtils.split(getWordList(context), "\n");
			for (String badWord : wordList) {
				if (str.contains(badWord)) {
					result = badWord;
					break;
				}
			}
		} catch (IOException e) {
			AppUtils.printStackTrace(e);
		}
		return result;
	}

	/**
	 * is3BytesAndOver
	 * @param text
	 * @return boolean
	 **/
	public static boolean is3BytesAndOver(String text) {
		return getBytes(text) >= 3;
	}

	/**
	 * getBytes: Hangul characters count as two bytes.
	 * @param text
	 * @return int
	 **/
	public static int getBytes(String text) {
		int result = 0;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// Hangul counts as 2. Every other char counts as its byte length in the platform
				// default charset, taken one char at a time.
				if (isHangul(text.charAt(i))) result += 2;
				else result += String.valueOf(text.charAt(i)).getBytes().length;
			}
		}
		return result;
	}

	/**
	 * isHangul
	 * @param value
	 * @return boolean
	 **/
	private static boolean isHangul(char value) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(value);
		return Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||
				Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) ||
				Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock);
	}

	/**
	 * getWordList
	 * @param context
	 * @throws IOException
	 * @return String
	 **/
	private static String getWordList(Context context) throws IOException {
		// The word list is read from assets once and then kept in a static field for every later
		// call. A blank file never counts as cached, so it is read again each time.
		String result;
		if (Validation.isNotEmpty(Validation.badWords)) {
			result = Validation.badWords;
		} else {
			InputStream is = context.getAssets().open("words/bad.word.txt");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);
			is.close();

			Validation.badWords = new String(buffer);
			result = Validation.badWords;
		}
		return result;
	}

	/**
	 * isValidUri
	 * @param uri
	 * @return boolean
	 **/
	public static boolean isValidUri(Uri uri) {
		// The "http" prefix also admits "https".
		return Validation.isNotEmpty(uri.toString()) && uri.toString().startsWith("http");
	}

	/**
	 * lengthLimit: cuts the string's bytes down, counting characters from U+0100 on as two bytes.
	 * @param input
	 * @param maxBytes
	 * @return
	 */
	public static String lengthLimit(String input, int maxBytes) {
		// A null input comes back as an empty string, and a maxBytes of zero or less returns the
		// input unchanged. Only input whose default-charset bytes exceed maxBytes is cut.
		if (input == null) input = "";
		else if (maxBytes > 0)  {
			byte[] strBytes = input.getBytes();
			if (strBytes.length > maxBytes) {
				char[] strChars = input.toCharArray();
				// The budget counts chars below 256 as one and all others as two. For "abcdefg"
				// with maxBytes 5, the first five chars fit, so "abcde" is kept. A two-count char
				// that would overshoot the budget is dropped, and the cut falls between whole chars.
				int remain = maxBytes;
				int keep = 0;
				while (keep < strChars.length && remain - (strChars[keep] < 256 ? 1 : 2) >= 0) {
					remain -= strChars[keep] < 256 ? 1 : 2;
					keep++;
				}
				if (keep > 0 && Character.isHighSurrogate(strChars[keep - 1])) {
					keep--;
				}
				input = new String(strChars, 0, keep);
			}
		}

		return input;
	}

	public enum BadWordType {
		POSTED,
		REGISTERED
	}
}
