/*
 * Caches lists of classes in shared preferences as Gson JSON, one key per section, plus two
 * boolean flags. Each write serializes the whole list and commits synchronously, and each read
 * deserializes a fresh copy. The add and remove helpers do a read-modify-write of one section.
 * applyFavorite keeps the FAVORITE list and the favorited flag inside the JOINED list in step.
 */
package com.Lornetor.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class MyClassesManager {

    @RootContext
    Context context;

    /**
     * Maps each section to its preference key. A section not listed falls back to the none key.
     */
    private static String getTypeName(Clazz.Section section) {

        switch (section) {
            case FAVORITE:  return "favorited_my_classes";
            case JOINED:    return "joined_my_classes";
            case WAITING:   return "waiting_my_classes";
            case INVITED:   return "invited_my_classes";
            case SUBSCRIBE: return "subscribing_my_classes";
            case MANAGE:    return "managing_my_classes";

        }

        return "none_my_classes";
    }

    /* ======================================= Classes ======================================= */

    public void setClasses(Classes classes, Clazz.Section section) {
        // commit writes synchronously, so a read made right after this sees the new list.
        context.getSharedPreferences(Constants.PREFERENCE_ID, 0).edit().putString(
            getTypeName(section),
            new Gson().toJson(classes)
        ).commit();
    }

    /**
     * Despite the parameter name, this stores the "loaded all classes" flag.
     */
    public void setLoadedAllClasses(boolean bySubscribes) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, 0).edit();
        editor.putBoolean("loaded_all_classes", bySubscribes);
        editor.commit();
    }

    public boolean isLoadedAllClasses() {
    	return context.getSharedPreferences(Constants.PREFERENCE_ID, 0).getBoolean(
    	    "loaded_all_classes",
            false
        );
    }

    public void setOnlySubscribes(boolean bySubscribes) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, 0).edit();
        editor.putBoolean("exist_only_subscribes", bySubscribes);
        editor.commit();
    }

    public boolean isOnlySubscribes() {
    	return context.getSharedPreferences(Constants.PREFERENCE_ID, 0).getBoolean(
    	    "exist_only_subscribes",
            false
        );
    }

    /**
     * Collects only the writable classes, FAVORITE first and then JOINED. A class stored in both
     * lists is added twice.
     */
    public Classes getClassesForSelection() {
        Classes classes = new Classes();
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, 0);
        addClasses(classes, prefs.getString(getTypeName(Clazz.Section.FAVORITE), ""));
        addClasses(classes, prefs.getString(getTypeName(Clazz.Section.JOINED), ""));
        return classes;
    }

    private void addClasses(Classes classes, String jsonString) {

        // An empty or missing entry is skipped instead of parsed.
        if (Validation.isNotEmpty(jsonString)) {
            for (Clazz clazz : new Gson().fromJson(jsonString, Classes.class)) {
                if (clazz.getClassAccess().getHome().isWritable()) {
                    classes.add(clazz);
                }
            }
        }
    }

    /**
     * Gson returns null for an empty string, so this gives null when nothing is stored for the
     * section.
     */
    public Classes getClasses(Clazz.Section section) {
        return new Gson().fromJson(
            context.getSharedPreferences(Constants.PREFERENCE_ID, 0).getString(
                getTypeName(section), ""
            ),
            Classes.class
        );
    }

    /**
     * Read-modify-write: the whole section is rewritten with the new class appended.
     */
    private void addClazz(Clazz.Section section, Clazz clazz) {
        Classes classes = getClasses(section);
        classes.add(clazz);
        setClasses(classes, section);
    }

    /**
     * Removes by id, so the given object does not need to be the stored instance.
     */
    private void removeClazz(Clazz.Section section, Clazz clazz) {
        Classes classes = getClasses(section);
        classes.removeWithId(clazz.getId());
        setClasses(classes, section);
    }

    /**
     * Merges in the order INVITED, FAVORITE, JOINED, SUBSCRIBE, WAITING. MANAGE is not included.
     */
    private Classes getAllClasses() {
        Classes classes = new Classes();

        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, 0);

    	String jsonData = prefs.getString(getTypeName(Clazz.Section.INVITED), "");
    	if (Validation.isNotEmpty(jsonData)) {
            classes.addAll(new Gson().fromJson(jsonData, Classes.class));
        }

    	jsonData = prefs.getString(getTypeName(Clazz.Section.FAVORITE), "");
    	if (Validation.isNotEmpty(jsonData)) {
            classes.addAll(new Gson().fromJson(jsonData, Classes.class));
        }

    	jsonData = prefs.getString(getTypeName(Clazz.Section.JOINED), "");
    	if (Validation.isNotEmpty(jsonData)) {
            classes.addAll(new Gson().fromJson(jsonData, Classes.class));
        }

    	jsonData = prefs.getString(getTypeName(Clazz.Section.SUBSCRIBE), "");
    	if (Validation.isNotEmpty(jsonData)) {
            classes.addAll(new Gson().fromJson(jsonData, Classes.class));
        }

    	jsonData = prefs.getString(getTypeName(Clazz.Section.WAITING), "");
    	if (Validation.isNotEmpty(jsonData)) {
            classes.addAll(new Gson().fromJson(jsonData, Classes.class));
        }

        return classes;
    }

    /**
     * Appends one empty Clazz after all the cached classes.
     */
    public Classes getClassesWithTrick() {
        Classes classes = getAllClasses();
        classes.add(new Clazz());
        return classes;
    }

    public void applyFavorite(Clazz clazz) {

        if (clazz.isFavorited()) {
            // Stores a copy tagged FAVORITE, so the caller's object keeps its own section.
            Clazz favoriteClass = Clazz.clone(clazz);
            favoriteClass.setSection(Clazz.Section.FAVORITE);
            addClazz(Clazz.Section.FAVORITE, favoriteClass);
        } else {
            removeClazz(Clazz.Section.FAVORITE, clazz);
        }

        // Mirrors the favorited flag onto the matching JOINED entry, if there is one, and rewrites
        // that section.
        Classes classes = getClasses(Clazz.Section.JOINED);
        int index = classes.indexWithId(clazz.getId());
        if (index != -1) {
            classes.get(index).setFavorited(clazz.isFavorited());
        	setClasses(classes, Clazz.Section.JOINED);
        }

    }


}
