/*
 * Declares the accessor contract for an advertisement record, pairing a realmGet$ reader with a
 * matching realmSet$ writer for each stored value, typed as int for numbers, String for text and
 * model classes for linked records.
 */
package io.realm;

public interface AdvertisementRealmProxyInterface {
    /**
     * Numeric values use primitive int, so these getters cannot signal an absent value the way the
     * String getters can by returning null.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$probability();
    public void realmSet$probability(int value);
    public String realmGet$viewTemplate();
    public void realmSet$viewTemplate(String value);
    public String realmGet$fallback();
    public void realmSet$fallback(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$actionLabel();
    public void realmSet$actionLabel(String value);
    public String realmGet$actionType();
    public void realmSet$actionType(String value);
    public String realmGet$actionUrl();
    public void realmSet$actionUrl(String value);
    public int realmGet$exposePosition();
    public void realmSet$exposePosition(int value);
    public String realmGet$exposeView();
    public void realmSet$exposeView(String value);
    /**
     * The last three pairs exchange Picture, Advertiser and Campaign model objects rather than
     * plain values.
     */
    public com.Lornetor.model.Picture realmGet$image();
    public void realmSet$image(com.Lornetor.model.Picture value);
    public com.Lornetor.model.Advertiser realmGet$advertiser();
    public void realmSet$advertiser(com.Lornetor.model.Advertiser value);
    public com.Lornetor.model.Campaign realmGet$campaign();
    public void realmSet$campaign(com.Lornetor.model.Campaign value);
}
