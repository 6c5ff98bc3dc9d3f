// Stand-in for Realm's Row: one row of an in-memory table, read and written by column index.
package io.realm.internal;

public interface Row {

    long getIndex();

    Table getTable();

    boolean isAttached();

    long getLong(long columnIndex);

    void setLong(long columnIndex, long value);

    boolean getBoolean(long columnIndex);

    void setBoolean(long columnIndex, boolean value);

    float getFloat(long columnIndex);

    void setFloat(long columnIndex, float value);

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    boolean isNullLink(long columnIndex);

    long getLink(long columnIndex);

    void setLink(long columnIndex, long value);

    void nullifyLink(long columnIndex);

    LinkView getLinkList(long columnIndex);
}
