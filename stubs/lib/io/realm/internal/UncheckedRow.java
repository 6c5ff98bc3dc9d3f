// Stand-in for Realm's UncheckedRow: the Row a table hands out; it follows its row when rows before it are removed.
package io.realm.internal;

public class UncheckedRow implements Row {
    private final Table.RowData data;

    UncheckedRow(Table.RowData data) {
        this.data = data;
    }

    private Table table() {
        if (!data.attached) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        return data.table;
    }

    @Override
    public long getIndex() {
        table();
        return data.index;
    }

    @Override
    public Table getTable() {
        return data.table;
    }

    @Override
    public boolean isAttached() {
        return data.attached;
    }

    @Override
    public long getLong(long columnIndex) {
        return (Long) table().get(data, columnIndex);
    }

    @Override
    public void setLong(long columnIndex, long value) {
        table().set(data, columnIndex, value);
    }

    @Override
    public boolean getBoolean(long columnIndex) {
        return (Boolean) table().get(data, columnIndex);
    }

    @Override
    public void setBoolean(long columnIndex, boolean value) {
        table().set(data, columnIndex, value);
    }

    @Override
    public float getFloat(long columnIndex) {
        return (Float) table().get(data, columnIndex);
    }

    @Override
    public void setFloat(long columnIndex, float value) {
        table().set(data, columnIndex, value);
    }

    @Override
    public String getString(long columnIndex) {
        return (String) table().get(data, columnIndex);
    }

    @Override
    public void setString(long columnIndex, String value) {
        table().set(data, columnIndex, value);
    }

    @Override
    public void setNull(long columnIndex) {
        table().set(data, columnIndex, null);
    }

    @Override
    public boolean isNullLink(long columnIndex) {
        return table().get(data, columnIndex) == null;
    }

    @Override
    public long getLink(long columnIndex) {
        Table.RowData target = (Table.RowData) table().get(data, columnIndex);
        return target == null ? Table.NO_MATCH : target.index;
    }

    @Override
    public void setLink(long columnIndex, long value) {
        table().setLink(columnIndex, data.index, value);
    }

    @Override
    public void nullifyLink(long columnIndex) {
        table().set(data, columnIndex, null);
    }

    @Override
    public LinkView getLinkList(long columnIndex) {
        // Wraps the row's own list cell directly and registers no handle, where Realm's LinkView
        // holds a native pointer.
        return new LinkView(table(), data, columnIndex);
    }
}
