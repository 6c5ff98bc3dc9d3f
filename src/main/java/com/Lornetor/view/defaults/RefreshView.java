/*
 * Declares three relogin callbacks that every implementing view must provide.
 */
package com.Lornetor.view.defaults;

public interface RefreshView {

    public void relogin();
    public void reloginOnly();
    public void reloginWithMessage();

}
