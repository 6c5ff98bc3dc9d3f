/*
 * Builds StickerAccess lists by parsing JSON with Gson and feeds them to the generated
 * StickerManager singleton, which stores them in Realm. It then checks how many sticker sets are
 * listed, which ones are usable, and whether an access check or update is reported as needed. The
 * test calls init first and close last, and calls setValidStickerSetNames after each
 * setStickerAccesses before reading any counts.
 */
package com.Lornetor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Lornetor.realm.StickerAccess;
import com.google.gson.Gson;

import io.realm.RealmList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sticker accesses the server grants are stored in Realm and decide which sets are listed and usable. */
@RunWith(RobolectricTestRunner.class)
public class StickerManagerTest {

    private static RealmList<StickerAccess> accesses(String json) {
        RealmList<StickerAccess> list = new RealmList<>();
        // Gson maps the JSON array to StickerAccess objects, which are added to a new, unmanaged
        // RealmList.
        list.addAll(Arrays.asList(new Gson().fromJson(json, StickerAccess[].class)));
        return list;
    }

    @Test
    public void storedAccessesDecideTheListedAndUsableSets() {
        StickerManager manager = StickerManager_.getInstance_(RuntimeEnvironment.getApplication());
        String eventSet = RuntimeEnvironment.getApplication().getString(com.Lornetor.R.string.sticker_set_friends_v4);
        manager.init();
        // With no stored access, no sticker sets can be shown.
        assertFalse(manager.canShowStickers());

        manager.setStickerAccesses(accesses("[{\"set_name\":\"lornetor_friends_v1\",\"can_use\":true}]"));
        manager.setValidStickerSetNames();
        assertTrue(manager.canShowStickers());
        assertEquals(1, manager.getStickerSetCount());
        assertTrue(manager.canUseStickerSet(0));
        // Even after a grant has been stored, an access check is still reported as needed.
        assertTrue(manager.needCheckAccesses());

        RealmList<StickerAccess> both = accesses("[{\"set_name\":\"lornetor_friends_v1\",\"can_use\":true},"
                + "{\"set_name\":\"" + eventSet + "\",\"can_use\":false}]");
        manager.setStickerAccesses(both);
        manager.setValidStickerSetNames();
        assertEquals(2, manager.getStickerSetCount());
        // The event set, whose name comes from a string resource, is listed second, and can_use
        // false makes it unusable. Comparing against the same list needs no update, while the same
        // list with its can_use flipped to true does.
        assertFalse(manager.canUseStickerSet(1));
        assertFalse(manager.needUpdateAccesses(both));
        assertTrue(manager.needUpdateAccesses(accesses("[{\"set_name\":\"lornetor_friends_v1\",\"can_use\":true},"
                + "{\"set_name\":\"" + eventSet + "\",\"can_use\":true}]")));
        manager.close();
    }
}
