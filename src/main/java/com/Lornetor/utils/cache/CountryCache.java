/*
 * Holds one process-wide country ISO code in a lazily created singleton built with double-checked
 * locking. with() must run once before get(), which throws until then. The code starts as the
 * value of getBaseCountryInfo(), update() resets it to that value, and setCountryIsoCode overrides
 * it. isUS and isJP compare it case-insensitively against "us" and "jp".
 */
package com.Lornetor.utils.cache;

import android.content.Context;

public class CountryCache {
	private final String US = "us";
	private final String JP = "jp";
	private static volatile CountryCache cache = null;
	private Context context;
	private String countryIsoCode;
	
	/**
	 * Only the first call's context is kept, as its application context; later calls return the
	 * existing instance and ignore their argument.
	 */
	public static CountryCache with(Context context) {
		if(cache == null) {
			synchronized (CountryCache.class) {
				if(cache == null) {
					cache = new CountryCache(context.getApplicationContext());
				}
			}
		}
		
		return cache;
	}
	
	public static CountryCache get() {
		if(cache == null) {
			throw new RuntimeException("CountryCache is not initialize.");
		}
		
		return cache;
	}
	
	private CountryCache(Context context) {
		this.context = context;
		this.countryIsoCode = getBaseCountryInfo();
	}
	
	public void setCountryIsoCode(String countryIsoCode) {
		this.countryIsoCode = countryIsoCode;
	}
	
	public String getCountryIsoCode() {
		return this.countryIsoCode;
	}
	
	public void update() {
		this.countryIsoCode = getBaseCountryInfo();
	}
	
	public boolean isUS() {
		return US.equalsIgnoreCase(countryIsoCode);
	}
	
	public boolean isJP() {
		return JP.equalsIgnoreCase(countryIsoCode);
	}
	
	/**
	 * Returns the fixed code "cn", so isUS and isJP stay false until setCountryIsoCode stores
	 * another value.
	 */
	private String getBaseCountryInfo() {
		String result = "cn";
		
		return result;
	}
}
