/*
 * Holds a weakly referenced Context and starts background tasks that load local folders or
 * contacts, each given this client and a handler to report through.
 */
package com.Lornetor.request_client;

import android.content.Context;

import java.lang.ref.WeakReference;

import unnamed.LocalFoldersLoadTask;
import unnamed.ContactsLoadTask;

public class LocalClient {

    /**
     * Held weakly, so get() may return null once the context is collected; tasks reach it through
     * getWeakContext.
     */
    private WeakReference<Context> weakContext;

    // Accessor used by the load tasks.
    public static WeakReference<Context> getWeakContext(LocalClient client) {
        return client.weakContext;
    }

    public static LocalClient with(Context context) {
        return new LocalClient(new WeakReference<>(context));
    }

    LocalClient(WeakReference<Context> weakContext) {
        this.weakContext = weakContext;
    }

    public void loadLocalFolders(Client.Handler handler) {
        new LocalFoldersLoadTask(this, handler).execute();
    }

    public void loadContacts(Client.Handler handler) {
        new ContactsLoadTask(this, handler).execute();
    }

}
