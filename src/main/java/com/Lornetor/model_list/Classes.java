/*
 * Turns the server's class-list responses into Clazz lists, dropping entries without an id, and
 * adds list helpers for paging, permission filters and lookup by id. Several parsers route their
 * arrays through getClasses, which also attaches parsed access rights. getMyClasses and
 * getClassesForSelection do more than return a list: they tag each class with a section and store
 * each section in the manager returned by Apps.getMyClassesManager(). They then return what that
 * manager builds. The parsers catch malformed-JSON and cast errors, log them, and go on with what
 * they already have.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Paging;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
public class Classes extends ArrayList<Clazz> {

    @SerializedName("paging")
    private Paging paging;

    /**
     * Mark : static parser
     */

    public static Classes formJson(JsonObject jsonObject) {
        // The list is created before the try, so a parse error returns whatever was added before
        // the error rather than an empty list.
        Classes classes = new Classes();

        try {
            Gson gson = new Gson();

            JsonObject teachersroom = jsonObject.getAsJsonObject("teachersroom");
            // The "teachersroom" object is only included when it carries an "id". It is flagged
            // and placed first, ahead of the regular classes.
            if (teachersroom != null && teachersroom.get("id") != null) {
                Clazz teachersClazz = gson.fromJson(jsonObject.getAsJsonObject("teachersroom"), Clazz.class);
                teachersClazz.setTeachersroom(true);
                classes.add(teachersClazz);
            }

            // The regular classes come from "classes.data" and are appended after the optional
            // teachersroom entry.
            JsonArray jsonArray = jsonObject.getAsJsonObject("classes").getAsJsonArray("data");
            Classes tempClasses = getClasses(jsonArray);
            for (Clazz aClass : tempClasses) {
                classes.add(aClass);
            }

            Paging paging  = gson.fromJson(jsonObject.getAsJsonObject("classes").getAsJsonObject("paging"), Paging.class);
            if (paging != null) classes.setPaging(paging);
        } catch (ClassCastException | JsonSyntaxException ex) {
            AppUtils.printStackTrace(ex);
        }

        return classes;
    }

    /**
     * Does the same as the class part of formJson, but reads "data" and "paging" directly from the
     * given object and adds no teachersroom entry.
     */
    public static Classes fromJsonMore(JsonObject classesObject) {
        Classes classes = new Classes();
        try {
            Gson gson = new Gson();
            Classes tempClasses = getClasses(classesObject.getAsJsonArray("data"));
            for (Clazz temp : tempClasses) {
                classes.add(temp);
            }
            final Paging paging  = gson.fromJson(classesObject.getAsJsonObject("paging"), Paging.class);
            if (paging != null) classes.setPaging(paging);
        } catch (ClassCastException | JsonSyntaxException ex) {
            AppUtils.printStackTrace(ex);
        }

        return classes;
    }

    public static Classes fromJsonSearch(JsonObject jsonObject) {
        Classes classes;

        try {
            Gson gson = new Gson();
            // Paging is parsed first. If "classes" is missing, this call hits a null, and the
            // NullPointerException handler below returns an empty list.
            Paging paging  = gson.fromJson(jsonObject.getAsJsonObject("classes").getAsJsonObject("paging"), Paging.class);
            Classes tempClasses = new Classes();

            // This inner try keeps the classes parsed before a malformed entry and still attaches
            // the paging afterwards.
            try {
                JsonArray Classes = jsonObject.getAsJsonObject("classes").getAsJsonArray("data");
                for (int i = 0; i < Classes.size(); i++) {
                    final Clazz clazz = gson.fromJson(Classes.get(i).getAsJsonObject(), Clazz.class);
                    if (Validation.isNotEmpty(clazz.getId())) tempClasses.add(clazz);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            if (paging != null) {
                tempClasses.setPaging(paging);
            }
            classes = tempClasses != null ? tempClasses : new Classes();
        } catch (ClassCastException | JsonSyntaxException | NullPointerException e) {
            AppUtils.printStackTrace(e);
            classes = new Classes();
        }

        return classes;
    }

    public static Classes fromJsonDiscover(JsonObject jsonObject) {
        Classes classes;
        try {
            Gson gson = new Gson();
            Classes tempClasses = new Classes();

            try {
                // Classes come from "open_classes". No paging is read, so hasNext is false for
                // this list.
                JsonArray Classes = jsonObject.getAsJsonObject("open_classes").getAsJsonArray("data");
                for (int i = 0; i < Classes.size(); i++) {
                    final Clazz clazz = gson.fromJson(Classes.get(i).getAsJsonObject(), Clazz.class);
                    if (Validation.isNotEmpty(clazz.getId())) tempClasses.add(clazz);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            classes = tempClasses != null ? tempClasses : new Classes();
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            classes = new Classes();
        }
        return classes;
    }

    /**
     * Inserts a synthetic class at index 0 with the id "tutorial", the current year and the
     * tutorial image. Its name is a string resource formatted with the session user name.
     */
    public void addTutorialClass(Context context) {
        final Clazz clazz = new Clazz();
        clazz.setId("tutorial");
        clazz.setYear(Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR));
        clazz.setFullName(context.getString(R.string.list_class_users_class_android, Session.sharedManager().getUserName()));
        clazz.setUrl("drawable://" + R.drawable.img_tutorial_class);
        clazz.setSection(Clazz.Section.TUTORIAL);
        this.add(0, clazz);
    }

    public static Classes getMyClasses(JsonObject jsonObject) {

        try {
            // invited
            Classes invitedClasses = getClasses(jsonObject.getAsJsonObject("invited_classes").getAsJsonArray("data"));
            for (Clazz aClass : invitedClasses) {
                aClass.setSection(Clazz.Section.INVITED);
            }
            // Each section is tagged and stored before the next is parsed. An exception later
            // therefore leaves the earlier sections stored in the manager, while the flags below
            // stay unset.
            Apps.getMyClassesManager().setClasses(invitedClasses, Clazz.Section.INVITED);

            // favorited
            Classes favoritedClasses = getClasses(jsonObject.getAsJsonObject("favorited_classes").getAsJsonArray("data"));
            for (Clazz aClass : favoritedClasses) {
                aClass.setSection(Clazz.Section.FAVORITE);
            }
            Apps.getMyClassesManager().setClasses(favoritedClasses, Clazz.Section.FAVORITE);

            // joined class
            Classes joinedClasses = getJoinedClasses(jsonObject);
            for (Clazz aClass : joinedClasses) {
                aClass.setSection(Clazz.Section.JOINED);
            }
            Apps.getMyClassesManager().setClasses(joinedClasses, Clazz.Section.JOINED);

            // waiting
            Classes waitingClasses = getClasses(jsonObject.getAsJsonObject("waiting_classes").getAsJsonArray("data"));
            for (Clazz aClass : waitingClasses) {
                aClass.setSection(Clazz.Section.WAITING);
            }
            Apps.getMyClassesManager().setClasses(waitingClasses, Clazz.Section.WAITING);

            // subscribe class
            Classes subscribeClasses = new Classes();
            // Combines all four sections so that getBeanClasses can skip subscribed schools that
            // already have a class in any of them.
            subscribeClasses.addAll(invitedClasses);
            subscribeClasses.addAll(favoritedClasses);
            subscribeClasses.addAll(joinedClasses);
            subscribeClasses.addAll(waitingClasses);
            Classes beanClasses = getBeanClasses(jsonObject.getAsJsonObject("subscribing_schools").getAsJsonArray("data"), subscribeClasses);
            for (Clazz aClass : beanClasses) {
                aClass.setSection(Clazz.Section.SUBSCRIBE);
            }
            Apps.getMyClassesManager().setClasses(beanClasses, Clazz.Section.SUBSCRIBE);

            // flags
            Apps.getMyClassesManager().setLoadedAllClasses(true);
            // True only when the four sections are all empty but at least one subscribed school
            // produced a placeholder.
            Apps.getMyClassesManager().setOnlySubscribes(subscribeClasses.isEmpty() && !beanClasses.isEmpty());
        } catch (ClassCastException | JsonSyntaxException ex) {
            AppUtils.printStackTrace(ex);
        }

        // Returns the manager's view even after a parse error, so the result reflects whatever the
        // manager already held.
        return Apps.getMyClassesManager().getClassesWithTrick();
    }

    public static Classes getClassesForSelection(JsonObject jsonObject) {
        try {
            // favorited
            Classes favoritedClasses = getClasses(jsonObject.getAsJsonObject("favorited_classes").getAsJsonArray("data"));
            for (Clazz fClass : favoritedClasses) {
                // Only classes whose home access is writable get a section here. The rest are
                // still stored, with no section set by this loop.
                if (fClass.getClassAccess().getHome().isWritable()) fClass.setSection(Clazz.Section.FAVORITE);
            }
            // Logs the section sizes for diagnosis; the same is done for joined classes below.
            CLog.e("parsing, favorites size : " + favoritedClasses.size());
            Apps.getMyClassesManager().setClasses(favoritedClasses, Clazz.Section.FAVORITE);

            // joined class
            Classes joinedClasses = getJoinedClasses(jsonObject);
            for (Clazz jClass : joinedClasses) {
                if (jClass.getClassAccess().getHome().isWritable()) jClass.setSection(Clazz.Section.JOINED);
            }
            CLog.e("parsing, joins size : " + joinedClasses.size());
            Apps.getMyClassesManager().setClasses(joinedClasses, Clazz.Section.JOINED);
        } catch (ClassCastException | JsonSyntaxException ex) {
            AppUtils.printStackTrace(ex);
        }

        return Apps.getMyClassesManager().getClassesForSelection();
    }

    /**
     * Regroups the classes by kind while keeping the server order inside each group:
     * certified-school classes first, then other non-open classes, then open classes. For example,
     * [open A, general B, certified C] becomes [C, B, A]. An open class goes to the open group
     * even if its school is certified.
     */
    public static Classes getClassesOfUser(JsonArray array) {
        Classes tempAllClasses = new Classes();
        Classes classes = getClasses(array);
        Classes certifiedClasses = new Classes();
        Classes generalClasses = new Classes();
        Classes openClasses = new Classes();

        for (Clazz clazz : classes) {
            if (clazz.isOpenClass()) {
                openClasses.add(clazz);
            } else if (clazz.getSchool() != null && clazz.getSchool().isCertified()) {
                certifiedClasses.add(clazz);
            } else {
                generalClasses.add(clazz);
            }
        }

        tempAllClasses.addAll(certifiedClasses);
        tempAllClasses.addAll(generalClasses);
        tempAllClasses.addAll(openClasses);

        return tempAllClasses;
    }

    public static Classes getClassesOfUserForSchoolGrade(JsonArray array) {
        Classes tempAllClasses = new Classes();
        Classes classes = getClasses(array);

        for (Clazz clazz : classes) {
            // Keeps only the certified group that getClassesOfUser would build, in server order.
            if (!clazz.isOpenClass() && clazz.getSchool() != null && clazz.getSchool().isCertified()) {
                tempAllClasses.add(clazz);
            }
        }

        return tempAllClasses;
    }

    /**
     * Works in two passes. The first deserializes each element and keeps those with a non-empty
     * id, recording the raw object in sources at the same time, so index j of sources and classes
     * refers to the same class. The second pass attaches access rights from that raw object. A
     * malformed element stops the first pass but keeps the classes parsed before it.
     */
    public static Classes getClasses(JsonArray array) {
        Classes classes = new Classes();
        ArrayList<JsonObject> sources = new ArrayList<>();
        Gson gson = new Gson();

        try {
            for (int j = 0; j < array.size(); j++) {
                final Clazz clazz = gson.fromJson(array.get(j).getAsJsonObject(), Clazz.class);
                if (Validation.isNotEmpty(clazz.getId())) {
                    classes.add(clazz);
                    sources.add(array.get(j).getAsJsonObject());
                }
            }
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        for (int j = 0; j < classes.size(); j++) {
            // A missing "access" key, or a JSON null or non-object value, gives null here. Access
            // is parsed only from an object that has a "home" entry; otherwise no ClassAccess is
            // set by this loop.
            JsonObject access = sources.get(j).get("access") instanceof JsonObject ? sources.get(j).getAsJsonObject("access") : null;
            if (access != null && access.has("home")) {
                classes.get(j).setClassAccess(ClassAccess.fromJson(access));
            }
        }

        return classes;
    }

    /**
     * Works like fromJsonSearch, but reads "data" and "paging" from the top level of the given
     * object.
     */
    public static Classes getClassesForTingboard(JsonObject jsonObject) {
        Classes classes;
        try {
            Gson gson = new Gson();
            Classes tempClasses = new Classes();

            try {
                for (int i = 0; i < jsonObject.getAsJsonArray("data").size(); i++) {
                    final Clazz clazz = gson.fromJson(jsonObject.getAsJsonArray("data").get(i).getAsJsonObject(), Clazz.class);
                    if (Validation.isNotEmpty(clazz.getId())) tempClasses.add(clazz);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            Paging paging  = gson.fromJson(jsonObject.getAsJsonObject("paging"), Paging.class);
            if (paging != null) tempClasses.setPaging(paging);
            classes = tempClasses != null ? tempClasses : new Classes();
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            classes = new Classes();
        }

        return classes;
    }

    /**
     * Parses "joined_classes.data" and orders it like getClassesOfUser: certified first, then
     * general, then open.
     */
    private static Classes getJoinedClasses(JsonObject jsonObject) {
        Classes classes = new Classes();

        try {
            JsonArray array = jsonObject.getAsJsonObject("joined_classes").getAsJsonArray("data");
            Classes tempClasses = getClasses(array);

            Classes certifiedClasses = new Classes();
            Classes generalClasses = new Classes();
            Classes openClasses = new Classes();

            for (Clazz clazz : tempClasses) {
                if (clazz.isOpenClass()) {
                    openClasses.add(clazz);
                } else if (clazz.getSchool() != null && clazz.getSchool().isCertified()) {
                    certifiedClasses.add(clazz);
                } else {
                    generalClasses.add(clazz);
                }
            }

            classes.addAll(certifiedClasses);
            classes.addAll(generalClasses);
            classes.addAll(openClasses);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        return classes;
    }

    /**
     * Builds placeholder classes for subscribed schools that have no class in subscribeClasses.
     * For example, with schools S1 and S2 and one joined class in S1, only a Clazz holding S2 is
     * returned. Schools with an empty id are skipped, and a school listed twice yields two
     * placeholders.
     */
    private static Classes getBeanClasses(JsonArray array, Classes subscribeClasses) {
        Classes classes = new Classes();
        Schools bnuSchools = new Schools();

        try {
            for (int j = 0; j < array.size(); j++) {
                final School school = School.fromJson(array.get(j).getAsJsonObject());
                if (Validation.isNotEmpty(school.getId())) bnuSchools.add(school);
            }
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        for (School school : bnuSchools) {
            boolean insert = true;
            for (Clazz clazz : subscribeClasses) {
                // Matching is by school id, and classes without a school never match. Each
                // placeholder created below carries only the school.
                if (clazz.getSchool() != null && school.getId().equals(clazz.getSchool().getId())) {
                    insert = false;
                    break;
                }
            }

            if (insert) {
                final Clazz clazz = new Clazz();
                clazz.setSchool(school);
                classes.add(clazz);
            }
        }

        return classes;
    }

    /**
     * Assigns the same school to every class in place and returns this list for chaining.
     */
    public Classes setSChool(School school) {
        for (Clazz clazz : this) {
            clazz.setSchool(school);
        }

        return this;
    }

    public Classes getTingManagableClasses() {
        Classes classes = new Classes();

        for (Clazz clazz : this) {
            // Keeps classes whose ting access is editable, in list order.
            if (clazz.getClassAccess().getTing().isEditable()) {
                classes.add(clazz);
            }
        }

        return classes;
    }

    public Classes getNoticeboardManagableClasses() {
        Classes classes = new Classes();

        for (Clazz clazz : this) {
            // A class qualifies when its noticeboard access is either writable or notifiable.
            if (clazz.getClassAccess().getNoticeboard().isWritable() || clazz.getClassAccess().getNoticeboard().isNotifiable()) {
                classes.add(clazz);
            }
        }

        return classes;
    }

    /**
     * Mark : Paging
     */

    // paging
    public boolean hasNext() {
        // True only when paging exists and holds a non-empty next cursor.
        return getPaging() != null && Validation.isNotEmpty(getPaging().getNext());
    }

    public String next() {
        // Reads the field directly and assumes it is set, so call this only after hasNext returns
        // true.
        return paging.getNext();
    }

    /**
     * Mark : item operation
     */

    public void put(Clazz aClass) {
        // Replaces the element equal to aClass according to Clazz.equals. If none matches, indexOf
        // gives -1 and set throws IndexOutOfBoundsException.
        this.set(this.indexOf(aClass), aClass);
    }

    public void delete(Clazz aClass) {
        this.remove(aClass);
    }

    public Clazz getClazz(Target target) {
        Clazz clazz = null;
        for (Clazz aClass : this) {
            // Matches ids case-sensitively and returns the first hit, or null when none matches.
            // This differs from removeWithId and indexWithId, which ignore case.
            if (aClass.getId().equals(target.getId())) {
                clazz = aClass;
                break;
            }
        }

        return clazz;
    }

    public void removeWithId(String id) {
        for (Clazz clazz : this) {
            if (clazz.getId().equalsIgnoreCase(id)) {
                remove(clazz);
                // Leaving the loop right after removing avoids a ConcurrentModificationException
                // from the iterator. Only the first matching id is removed.
                break;
            }
        }
    }

    public int indexWithId(String id) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        // Returns -1 when no id matches, ignoring case.
        return -1;
    }
}
