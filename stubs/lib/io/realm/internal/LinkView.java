// Stand-in for Realm's LinkView: the list of target rows held in one list cell of a row.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {
    private final Table table;
    private final Table.RowData owner;
    private final long columnIndex;

    LinkView(Table table, Table.RowData owner, long columnIndex) {
        this.table = table;
        this.owner = owner;
        this.columnIndex = columnIndex;
    }

    private List<Table.RowData> links() {
        if (!owner.attached) {
            throw new IllegalStateException("The object holding this list is no longer valid. Was it deleted?");
        }
        return table.linkList(owner, columnIndex);
    }

    private List<Table.RowData> writableLinks() {
        List<Table.RowData> links = links();
        table.checkWritable();
        return links;
    }

    public Table getTargetTable() {
        return table.getLinkTarget(columnIndex);
    }

    public long size() {
        return links().size();
    }

    public long getTargetRowIndex(long position) {
        return links().get((int) position).index;
    }

    public void add(long rowIndex) {
        writableLinks().add(getTargetTable().row(rowIndex));
        table.changed();
    }

    public void insert(long position, long rowIndex) {
        writableLinks().add((int) position, getTargetTable().row(rowIndex));
        table.changed();
    }

    public void set(long position, long rowIndex) {
        writableLinks().set((int) position, getTargetTable().row(rowIndex));
        table.changed();
    }

    public void remove(long position) {
        writableLinks().remove((int) position);
        table.changed();
    }

    public void clear() {
        writableLinks().clear();
        table.changed();
    }

    /**
     * Deletes the target rows themselves; that empties this list too.
     */
    public void removeAllTargetRows() {
        Table target = getTargetTable();
        for (Table.RowData row : new ArrayList<Table.RowData>(writableLinks())) {
            if (row.attached) {
                target.remove(row.index);
            }
        }
    }

    /**
     * The pointer here is a key into Table's handle map, not a native address as in Realm; an id
     * that is unknown or already closed throws IllegalStateException.
     */
    public static void nativeAdd(long nativeLinkViewPtr, long rowIndex) {
        ((LinkView) Table.handle(nativeLinkViewPtr)).add(rowIndex);
    }

    public static void nativeClear(long nativeLinkViewPtr) {
        ((LinkView) Table.handle(nativeLinkViewPtr)).clear();
    }

    public static void nativeClose(long nativeLinkViewPtr) {
        Table.release(nativeLinkViewPtr);
    }
}
