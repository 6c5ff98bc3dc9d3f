// Stand-in for Realm's Table: an in-memory table of rows, columns by index, links by row index.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    public static final long NO_MATCH = -1;
    public static final long NO_PRIMARY_KEY = -2;

    /** The "native pointers" the generated code passes around: handles of tables and open link views. */
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<Long, Object>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final Table target;
        boolean indexed;

        Column(String name, RealmFieldType type, boolean nullable, Table target) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.target = target;
        }
    }

    /** One row: a cell per column. A link cell holds the target row, a list cell a list of them. */
    static final class RowData {
        final Table table;
        final List<Object> cells = new ArrayList<Object>();
        volatile int index;
        volatile boolean attached = true;

        RowData(Table table, int index) {
            this.table = table;
            this.index = index;
        }
    }

    private final Store store;
    private final String name;
    private final long handle;
    private final List<Column> columns = new CopyOnWriteArrayList<Column>();
    private final List<RowData> rows = new CopyOnWriteArrayList<RowData>();
    private long primaryKey = NO_PRIMARY_KEY;

    Table(Store store, String name) {
        this.store = store;
        this.name = name;
        this.handle = register(this);
    }

    static long register(Object object) {
        long id = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(id, object);
        return id;
    }

    /**
     * These handles are keys into a Java map, where Realm's are native pointers; an id not in the
     * map throws IllegalStateException.
     */
    static Object handle(long id) {
        Object object = HANDLES.get(id);
        if (object == null) {
            throw new IllegalStateException("No table or link view behind " + id);
        }
        return object;
    }

    static void release(long id) {
        HANDLES.remove(id);
    }

    private static Table table(long nativeTablePtr) {
        return (Table) handle(nativeTablePtr);
    }

    // ---- columns

    public long addColumn(RealmFieldType type, String name, boolean nullable) {
        return add(new Column(name, type, nullable, null));
    }

    public long addColumnLink(RealmFieldType type, String name, Table target) {
        return add(new Column(name, type, true, target));
    }

    private synchronized long add(Column column) {
        columns.add(column);
        for (RowData row : rows) {
            row.cells.add(defaultValue(column));
        }
        return columns.size() - 1;
    }

    private static Object defaultValue(Column column) {
        switch (column.type) {
            case INTEGER:
                return 0L;
            case BOOLEAN:
                return false;
            case FLOAT:
                return 0f;
            case STRING:
                return column.nullable ? null : "";
            case LIST:
                return new CopyOnWriteArrayList<RowData>();
            default:
                return null;
        }
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long columnIndex) {
        return column(columnIndex).name;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return column(columnIndex).type;
    }

    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public boolean isColumnNullable(long columnIndex) {
        return column(columnIndex).nullable;
    }

    Column column(long columnIndex) {
        // Column and row indices are narrowed to int here, where Realm takes full long indices.
        return columns.get((int) columnIndex);
    }

    /**
     * Only sets a flag: unlike Realm, no index is built, and the findFirst methods below scan
     * every row either way.
     */
    public void addSearchIndex(long columnIndex) {
        column(columnIndex).indexed = true;
    }

    public boolean hasSearchIndex(long columnIndex) {
        return column(columnIndex).indexed;
    }

    /**
     * An empty name means the table has no primary key.
     */
    public void setPrimaryKey(String columnName) {
        if (columnName == null || columnName.isEmpty()) {
            primaryKey = NO_PRIMARY_KEY;
            return;
        }
        long columnIndex = getColumnIndex(columnName);
        if (columnIndex == NO_MATCH) {
            throw new IllegalArgumentException("Field '" + columnName + "' does not exist in " + name);
        }
        primaryKey = columnIndex;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public Table getLinkTarget(long columnIndex) {
        return column(columnIndex).target;
    }

    /**
     * Compares names, types and link targets only; nullability is not compared here, though
     * Realm's schema comparison includes it.
     */
    public boolean hasSameSchema(Table other) {
        if (other == null || other.columns.size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column a = columns.get(i);
            Column b = other.columns.get(i);
            if (!a.name.equals(b.name) || a.type != b.type) {
                return false;
            }
            if ((a.target == null) != (b.target == null) || (a.target != null && !a.target.name.equals(b.target.name))) {
                return false;
            }
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public long getNativeTablePointer() {
        return handle;
    }

    // ---- rows

    public long size() {
        return rows.size();
    }

    /**
     * Checks the bounds and throws IndexOutOfBoundsException; Realm's getUncheckedRow does no such
     * check.
     */
    public UncheckedRow getUncheckedRow(long rowIndex) {
        return new UncheckedRow(row(rowIndex));
    }

    RowData row(long rowIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + name + " (" + rows.size() + " rows)");
        }
        return rows.get((int) rowIndex);
    }

    public synchronized long addEmptyRow() {
        store.checkWritable();
        RowData row = new RowData(this, rows.size());
        for (Column column : columns) {
            row.cells.add(defaultValue(column));
        }
        rows.add(row);
        store.changed();
        return row.index;
    }

    /**
     * Later rows move up by one; links to the removed row are dropped everywhere.
     */
    public void remove(long rowIndex) {
        List<RowData> removed = new ArrayList<RowData>();
        synchronized (this) {
            store.checkWritable();
            RowData row = row(rowIndex);
            rows.remove((int) rowIndex);
            row.attached = false;
            removed.add(row);
            for (int i = (int) rowIndex; i < rows.size(); i++) {
                rows.get(i).index = i;
            }
        }
        store.unlink(this, removed);
        store.changed();
    }

    public void clear() {
        List<RowData> removed;
        synchronized (this) {
            store.checkWritable();
            removed = new ArrayList<RowData>(rows);
            rows.clear();
            for (RowData row : removed) {
                row.attached = false;
            }
        }
        store.unlink(this, removed);
        store.changed();
    }

    synchronized void dropLinksTo(Table target, List<RowData> removed) {
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            if (column.target != target) {
                continue;
            }
            for (RowData row : rows) {
                Object cell = row.cells.get(c);
                if (column.type == RealmFieldType.LIST) {
                    List<?> links = (List<?>) cell;
                    for (RowData gone : removed) {
                        while (links.remove(gone)) {
                            // every occurrence goes
                        }
                    }
                } else if (cell != null && removed.contains(cell)) {
                    row.cells.set(c, null);
                }
            }
        }
    }

    Object get(RowData row, long columnIndex) {
        return row.cells.get((int) columnIndex);
    }

    /**
     * No check that the value fits the column type, unlike Realm's typed setters; a mismatch only
     * shows later as a ClassCastException in the UncheckedRow getters.
     */
    void set(RowData row, long columnIndex, Object value) {
        store.checkWritable();
        Column column = column(columnIndex);
        if (value == null && !column.nullable) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + column.name + "' to null.");
        }
        if (column.type == RealmFieldType.LIST) {
            throw new IllegalArgumentException("Field '" + column.name + "' is a list.");
        }
        row.cells.set((int) columnIndex, value);
        store.changed();
    }

    public void setLink(long columnIndex, long rowIndex, long value) {
        set(row(rowIndex), columnIndex, column(columnIndex).target.row(value));
    }

    void checkWritable() {
        store.checkWritable();
    }

    void changed() {
        store.changed();
    }

    @SuppressWarnings("unchecked")
    List<RowData> linkList(RowData row, long columnIndex) {
        return (List<RowData>) row.cells.get((int) columnIndex);
    }

    // ---- look-ups

    public long findFirstNull(long columnIndex) {
        return findFirst(columnIndex, null);
    }

    public long findFirstLong(long columnIndex, long value) {
        return findFirst(columnIndex, value);
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    private long findFirst(long columnIndex, Object value) {
        for (RowData row : rows) {
            if (equal(row.cells.get((int) columnIndex), value)) {
                return row.index;
            }
        }
        return NO_MATCH;
    }

    /**
     * Indices of the rows whose cells equal all the given values.
     */
    public List<Long> findAllEqual(long[] columnIndices, Object[] values) {
        List<Long> found = new ArrayList<Long>();
        for (RowData row : rows) {
            boolean match = true;
            for (int i = 0; i < columnIndices.length && match; i++) {
                match = equal(row.cells.get((int) columnIndices[i]), values[i]);
            }
            if (match) {
                found.add((long) row.index);
            }
        }
        return found;
    }

    private static boolean equal(Object cell, Object value) {
        return cell == null ? value == null : cell.equals(value);
    }

    // ---- the generated code's direct writes

    public static long nativeAddEmptyRow(long nativeTablePtr, long rows) {
        Table table = table(nativeTablePtr);
        long first = table.size();
        for (long i = 0; i < rows; i++) {
            table.addEmptyRow();
        }
        return first;
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
        Table table = table(nativeTablePtr);
        table.set(table.row(rowIndex), columnIndex, value);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value) {
        Table table = table(nativeTablePtr);
        table.set(table.row(rowIndex), columnIndex, value);
    }

    public static void nativeSetFloat(long nativeTablePtr, long columnIndex, long rowIndex, float value) {
        Table table = table(nativeTablePtr);
        table.set(table.row(rowIndex), columnIndex, value);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value) {
        Table table = table(nativeTablePtr);
        table.set(table.row(rowIndex), columnIndex, value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex) {
        Table table = table(nativeTablePtr);
        table.set(table.row(rowIndex), columnIndex, null);
    }

    public static void nativeSetLink(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
        table(nativeTablePtr).setLink(columnIndex, rowIndex, value);
    }

    public static void nativeNullifyLink(long nativeTablePtr, long columnIndex, long rowIndex) {
        Table table = table(nativeTablePtr);
        table.set(table.row(rowIndex), columnIndex, null);
    }

    /**
     * Opens the link list of one cell; the handle is good until LinkView.nativeClose.
     */
    public static long nativeGetLinkView(long nativeTablePtr, long columnIndex, long rowIndex) {
        Table table = table(nativeTablePtr);
        return register(new LinkView(table, table.row(rowIndex), columnIndex));
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return table(nativeTablePtr).findFirstString(columnIndex, value);
    }
}
