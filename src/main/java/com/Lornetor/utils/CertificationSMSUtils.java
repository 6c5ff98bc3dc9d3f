/*
 * Recognizes the app's verification SMS and extracts its numeric code; getActivationKey does no
 * format check of its own, so calling isCertificationSMS first limits it to recognized messages.
 */
package com.Lornetor.utils;

import android.content.Context;

import com.Lornetor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CertificationSMSUtils {

	public static boolean isCertificationSMS(Context context, String body){
		// find() lets a bracketed code of four or more digits, a space and the app name appear
		// anywhere in the body.
		String regex = "\\[[0-9]{4,}\\] " + context.getString(R.string.lornetor);	            
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(body);
		// Unlike the first pattern, matches() needs the whole body to be this sentence, with a
		// one-digit minute count.
		String regexToKr = "Your " + context.getString(R.string.lornetor) + " code is [0-9]{4,}\\. Enter the code into Lornetor in the next [0-9] min\\.";	            
		
		return (matcher.find() || body.matches(regexToKr));
	}
	
	public static String getActivationKey(String body){
		String activationKey = "";
		
		String regex = "[0-9]{4,}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(body);
		
		// Keeps the last run of four or more digits, so a body with two such runs yields the
		// second; returns "" when there is none.
		while(matcher.find()) {
			activationKey = matcher.group();
		}
		
		return activationKey;
	}
}
