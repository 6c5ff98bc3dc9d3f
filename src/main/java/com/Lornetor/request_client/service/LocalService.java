/*
 * Wraps reads of on-device data as Observables whose work runs when subscribed: media folders,
 * photos in a folder, contacts, photo entries for a path, and country lists from string resources.
 * Each one emits its result through onNext. A caught exception becomes a RequestError with the
 * DEFAULT flow and an empty message, the same shape FileService uses for thrown failures.
 * searchCountries filters a list supplied by the caller, such as one from loadCountries.
 */
package com.Lornetor.request_client.service;

import android.content.Context;
import android.content.res.Resources;

import com.Lornetor.R;
import com.Lornetor.model.Country;
import com.Lornetor.model_list.Addresses;
import com.Lornetor.model_list.Folders;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscriber;

@EBean
public class LocalService {

	// ......................................................................
	// device
	// ......................................................................

	public Observable<Folders> loadLocalFolders(final WeakReference<Context> contextRef) {
		// The WeakReference is read at subscription, not when the Observable is built, so a
		// context released in between reaches Folders.from as null.
		return Observable.create(new Observable.OnSubscribe<Folders>() {
			@Override
			public void call(Subscriber<? super Folders> subscriber) {
				try {
					subscriber.onNext(Folders.from(contextRef.get()));
				} catch (RuntimeException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}

	public Observable<PhotoMents> loadLocalPhotos(final WeakReference<Context> contextRef, final String folderId) {
		return Observable.create(new Observable.OnSubscribe<PhotoMents>() {
			@Override
			public void call(Subscriber<? super PhotoMents> subscriber) {
				try {
					// The folder id is passed through unchanged, so only photos in that folder are
					// asked for.
					subscriber.onNext(PhotoMents.from(contextRef.get(), folderId));
				} catch (RuntimeException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}

	public Observable<Addresses> loadContacts(final WeakReference<Context> contextRef) {
		return Observable.create(new Observable.OnSubscribe<Addresses>() {
			@Override
			public void call(Subscriber<? super Addresses> subscriber) {
				try {
					subscriber.onNext(Addresses.from(contextRef.get()));
				} catch (RuntimeException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}

	public Observable<PhotoMents> loadPhotoMentsFromRealm(final String path, final WeakReference<Context> reference) {
		return Observable.create(new Observable.OnSubscribe<PhotoMents>() {
			@Override
			public void call(Subscriber<? super PhotoMents> subscriber) {
				try {
					// Entries come from ImageUtils by path alone.
					subscriber.onNext(ImageUtils.getPhotoMents(path));
				} catch (RuntimeException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}

	// ......................................................................
	// country
	// ......................................................................

	public Observable<ArrayList<Country>> loadPopularCountries(final Context context) {
		return Observable.create(new Observable.OnSubscribe<ArrayList<Country>>() {
			@Override
			public void call(Subscriber<? super ArrayList<Country>> subscriber) {
				try {
					ArrayList<Country> countries = new ArrayList<>();

					// Codes and names are paired by index, so both arrays must have the same
					// length and order. Only Resources.NotFoundException is turned into a
					// RequestError here.
					String[] codes = context.getResources().getStringArray(R.array.discover_country_keys);
					String[] names = context.getResources().getStringArray(R.array.discover_country_values);

					for (int i = 0; i < codes.length; i++) {
						countries.add(Country.from(codes[i], names[i]));
					}

					subscriber.onNext(countries);
				} catch (Resources.NotFoundException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}

	public Observable<ArrayList<Country>> loadCountries(final Context context) {
		return Observable.create(new Observable.OnSubscribe<ArrayList<Country>>() {
			@Override
			public void call(Subscriber<? super ArrayList<Country>> subscriber) {
				try {
					ArrayList<Country> countries = new ArrayList<>();

					// A TreeMap keyed by code sorts the result by code in string order and keeps
					// the last name for a repeated code. For example, codes KR, US, KR with names
					// A, B, C give KR with C, then US with B.
					TreeMap<String, String> map = new TreeMap<>();
					String[] codes = context.getResources().getStringArray(R.array.country_codes_values);
					String[] names = context.getResources().getStringArray(R.array.country_codes_keys);

					// The loop runs over the names array, so the codes array must be at least as
					// long.
					for (int i = 0; i < names.length; i++) {
						map.put(codes[i], names[i]);
					}

					for (String mapKey : map.keySet()) {
						countries.add(Country.from(mapKey, map.get(mapKey)));
					}

					subscriber.onNext(countries);

				} catch (Resources.NotFoundException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}

	public Observable<ArrayList<Country>> searchCountries(final ArrayList<Country> countries, final String text) {
		return Observable.create(new Observable.OnSubscribe<ArrayList<Country>>() {
			@Override
			public void call(Subscriber<? super ArrayList<Country>> subscriber) {
				try {
					ArrayList<Country> _filtered = new ArrayList<>();
					for (Country _c : countries) {
						// The match is a case-insensitive substring test under Locale.US: "kor"
						// matches "South Korea". An empty text matches every country, and a null
						// text matches none, giving an empty list.
						if (text != null &&
								_c.getName().toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))) {
							_filtered.add(_c);
						}
					}

					subscriber.onNext(_filtered);
				} catch (RuntimeException e) {
					AppUtils.printStackTrace(e);
					subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
				}
			}
		});
	}
}
