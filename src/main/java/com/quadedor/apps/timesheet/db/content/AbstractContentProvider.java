package com.quadedor.apps.timesheet.db.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.quadedor.apps.timesheet.db.annotations.DefaultSortOrder;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.SubQuery;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;
import com.quadedor.apps.timesheet.db.model.Data;

import app.shared.common.core.data.content.UriUtils;
import app.shared.common.core.util.helpers.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.a.b_2;

/**
 * Generic provider driven by annotations on Data model classes. Set authority and helper before
 * initialize, because URI registration uses the authority.
 */
public abstract class AbstractContentProvider extends ContentProvider {
    /**
     * Key for custom flag value to indicate that the calling
     * application is the sync adapter.
     */
    public static final String CALLER_IS_SYNCADAPTER = "caller_is_sync_adapter";

    /** Flag to specify that a query should be DISTINCT. */
    public static final String DISTINCT = "DISTINCT";

    /**
     * Errors.
     */
    public static final String ERR_INSERT_FAILED = "Failed to insert record at ";
    public static final String ERR_UNKNOWN_URL = "Unknown URL: ";

    /** Flag to specify that a query should be a row limit. */
    public static final String LIMIT = "LIMIT";

    /** Flag to specify that a query should be an offset. */
    public static final String OFFSET = "OFFSET";

    public DatabaseHelper helper;

    /** The current content authority. */
    public String authority;

    /** URI matcher to recognize passed URIs. */
    public UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    /** Map that stores URI codes and their corresponding model classes. */
    public Map<Integer, Class<? extends Data>> codeClasses = new HashMap<Integer, Class<? extends Data>>();

    /** Set that stores all supported URI codes. */
    public Set<Integer> allCodes = new HashSet<Integer>();

    /**
     * Set that stores supported URI codes of lists.
     * Each database table should have a list representation and
     * a single item representation.
     */
    public Set<Integer> listCodes = new HashSet<Integer>();

    /**
     * Set that stores supported URI codes of children lists.
     * A child list must have the UUID of the parent item included in the
     * URI path that lists all of its children.
     */
    public Set<Integer> childrenListCodes = new HashSet<Integer>();

    /**
     * Registers the given model classes under the URI paths of their
     * annotations.
     */
    public void initialize(Class<? extends Data>[] classes) {
        int currentCode = 1;
        String[] paths;

        // store the registered model objects and their URI codes
        for (Class<? extends Data> dataClass : classes) {
            paths = this.getUriPaths(dataClass);

            for (String path : paths) {
                // add path to the matcher
                matcher.addURI(authority, path, currentCode);

                // store code and class
                codeClasses.put(currentCode, dataClass);

                // update the URL code sets
                updateCodes(currentCode, path);

                // increment current code for next model object
                currentCode++;
            }
        }
    }

    private void updateCodes(int code, String path) {
        this.allCodes.add(code);

        if (!path.endsWith("/*")) {
            this.listCodes.add(code);

            if (path.contains("/*/")) {
                this.childrenListCodes.add(code);
            }
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int code = matcher.match(uri);

        if (!this.isValidInsertCode(code)) {
            throw new IllegalArgumentException(ERR_UNKNOWN_URL + uri);
        }

        // A transaction might be slow and expensive, but the transaction
        // will be rolled back on all inserts, if something goes wrong.
        SQLiteDatabase db = this.helper.getWritableDatabase();
        // All rows share one transaction, so a single failure rolls back the whole batch.
        db.beginTransaction();

        try {
            long currentTime = System.currentTimeMillis();
            for (ContentValues contentValues : values) {
                // set the update field
                contentValues.put("updated", currentTime);

                // insert row into the data table
                long id = db.insertOrThrow(this.getTableName(code), null, contentValues);

                // A row id of zero or less counts as a failure and aborts the batch.
                if (id <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }

            // mark bulk insert as successful
            db.setTransactionSuccessful();

            // let the content provider know that the data has changed
            if (getContext() != null) {
                // All changes are announced on BASE_URI. Writes flagged as coming from the sync
                // adapter do not request a network sync.
                getContext().getContentResolver().notifyChange(
                        UriUtils.BASE_URI, null,
                        this.syncToNetwork(uri));
            }

            // return number of rows inserted
            return values.length;
        } finally {
            // end transaction
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int code = matcher.match(uri);

        if (!this.isValidDeleteCode(code)) {
            throw new IllegalArgumentException(ERR_UNKNOWN_URL + uri);
        }

        SQLiteDatabase db = helper.getWritableDatabase();

        // only do this if it is not a list code
        if (!this.isListCode(code)) {
            where = getWhere(uri, where);
        }

        int affected = db.delete(getTableName(code), where, selectionArgs);

        // let the content provider know that the data has changed
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(
                    UriUtils.BASE_URI, null,
                    this.syncToNetwork(uri));
        }

        return affected;
    }

    public String getAuthority() {
        return authority;
    }

    public Set<String> getGroupByQueries(String[] projection, Class model) {
        Set<String> groupByQueries = new HashSet<String>();

        for (Field field : model.getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof JoinQuery) {
                    JoinQuery annotatedField = (JoinQuery) annotation;

                    if (!groupByQueries.contains(annotatedField.groupBy())
                            && containsColumn(projection, annotatedField.columnName())) {
                        groupByQueries.add(annotatedField.groupBy());
                    }
                }
            }
        }

        return groupByQueries;
    }

    /**
     * Example: {"a", "b"} gives "a, b" in HashSet iteration order. An empty set gives "", which
     * adds no GROUP BY clause.
     */
    public String getGroupByString(Set<String> queries) {
        StringBuilder buffer = new StringBuilder();

        int size = queries.size();
        int c = 0;

        for (String query : queries) {
            buffer.append(query);

            if (++c < size) {
                buffer.append(", ");
            }
        }

        return buffer.toString();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Scans the projection for columns that are joined with another table.
     *
     * @param projection projection from the query call.
     * @param model model object containing the field definitions.
     * @return Map<String, List<String>> with the joined table as key and
     * the corresponding columns from the result table.
     */
    public Map<String, List<String>> getJoinQueries(String[] projection, Class model) {
        Map<String, List<String>> joinQueries = new HashMap<String, List<String>>();

        for (Field field : model.getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof JoinQuery) {
                    JoinQuery annotatedField = (JoinQuery) annotation;

                    if (containsColumn(projection, annotatedField.columnName())) {
                        if (joinQueries.containsKey(annotatedField.join())) {
                            joinQueries.get(annotatedField.join()).add(annotatedField.columnName());
                        } else {
                            List<String> columns = new ArrayList<String>();
                            columns.add(annotatedField.columnName());

                            joinQueries.put(annotatedField.join(), columns);
                        }
                    }
                }
            }
        }

        return joinQueries;
    }

    /**
     * Maps each joined column to itself so the strict projection map accepts it unqualified.
     */
    public Map<String, String> getJoinQueryNames(Map<String, List<String>> joinQueries) {
        Map<String, String> map = new HashMap<String, String>();

        for (Map.Entry<String, List<String>> entry : joinQueries.entrySet()) {
            for (String columnName : entry.getValue()) {
                map.put(columnName, columnName);
            }
        }

        return map;
    }

    /**
     * Only annotated columns that are actually projected get their subquery expression.
     */
    public Map<String, String> getSubQueries(String[] projection, Class model) {
        Map<String, String> subQueries = new HashMap<String, String>();

        for (Field field : model.getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof SubQuery) {
                    SubQuery annotatedField = (SubQuery) annotation;

                    if (containsColumn(projection, annotatedField.columnName())) {
                        // yes, the column is in the projection list.
                        subQueries.put(annotatedField.columnName(), annotatedField.query());
                    }
                }
            }
        }

        return subQueries;
    }

    /**
     * Join strings are concatenated without any separator, in HashMap order. Each join must carry
     * its own leading whitespace.
     */
    public String getTableJoinString(Map<String, List<String>> joinQueries) {
        StringBuilder buffer = new StringBuilder();

        for (String query : joinQueries.keySet()) {
            buffer.append(query);
        }

        return buffer.toString();
    }

    @Override
    public String getType(Uri uri) {
        int code = matcher.match(uri);

        if (!this.isValidCode(code)) {
            throw new IllegalArgumentException(ERR_UNKNOWN_URL + uri);
        }

        String type = "";

        if (this.isListCode(code)) {
            type += "vnd.android.cursor.dir";
        } else {
            type += "vnd.android.cursor.item";
        }

        type += "/";
        type += getMimeType(code);

        return type;
    }

    /**
     * Checks whether the projection contains the given column.
     *
     * @param projection projection parameters from the query call.
     * @param column column name to check for
     * @return <code>true</code> if the column is included in the results
     * <code>false</code> if it is not included in the results
     */
    private boolean containsColumn(String[] projection, String column) {
        // A null projection means all columns, so every column is included.
        if (projection == null) {
            return true;
        }

        for (String item : projection) {
            if (item.equals(column)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the default sort order for the content provider model.
     *
     * @param code URI code.
     * @return default sort clause.
     */
    private String getDefaultSortOrder(int code) {
        return getDefaultSortOrder(this.codeClasses.get(code));
    }

    private String[] getForeignColumnNames(int code) {
        return this.helper.getColumnNames(this.codeClasses.get(code), true);
    }

    private String getMimeType(int code) {
        return getMimeType(this.codeClasses.get(code));
    }

    /**
     * A map to forward projection columns to database column names
     * prefixed with the table name.
     *
     * @param code URI code.
     * @return map containing the mapping from projection to columns.
     */
    private Map<String, String> getProjectionMap(int code) {
        Map<String, String> projectionHashMap = new HashMap<String, String>();

        for (String columnName : this.helper.getColumnNames(this.codeClasses.get(code), false)) {
            projectionHashMap.put(columnName, this.getTableName(code) + "." + columnName);
        }

        return projectionHashMap;
    }

    private String getTableName(int code) {
        return this.helper.getTableName(this.codeClasses.get(code));
    }

    private Uri getUri(int code) {
        String[] uriPaths = this.getUriPaths(this.codeClasses.get(code));

        if (uriPaths.length > 0) {
            return getUri(uriPaths[0]);
        }

        return null;
    }

    private String[] getUriPaths(Class<? extends Data> dataClass) {
        String[] paths = new String[0];

        UriPaths uriPaths = dataClass.getAnnotation(UriPaths.class);
        if (uriPaths != null) {
            paths = uriPaths.value();
        }

        return paths;
    }

    /**
     * Path segment 1 holds the uuid. Example: "tasks/abc" with where "x=1" gives "uuid='abc' AND
     * (x=1)". The parentheses keep an OR in the caller's where from bypassing the uuid filter.
     */
    public static String getWhere(Uri uri, String where) {
        String uuid     = uri.getPathSegments().get(1);
        String finalWhere = "uuid=" + DatabaseUtils.sqlEscapeString(uuid);

        if (StringUtils.isNotEmpty(where)) {
            finalWhere += " AND (" + where + ")";
        }

        return finalWhere;
    }

    private boolean isChildrenListCode(int code) {
        return this.childrenListCodes.contains(code);
    }

    private boolean isListCode(int code) {
        return this.listCodes.contains(code);
    }

    /**
     * If the URI code is in the list of valid codes <code>true</code> is
     * returned, otherwise, <code>false</code>.
     *
     * @param code URI code.
     * @return <code>true</code> if the URI code is valid,
     * <code>false</code> if it is invalid
     */
    private boolean isValidCode(int code) {
        return this.allCodes.contains(code);
    }

    private boolean isValidDeleteCode(int code) {
        return this.isValidCode(code);
    }

    private boolean isValidInsertCode(int code) {
        return this.isValidCode(code);
    }

    private boolean isValidUpdateCode(int code) {
        return this.isValidCode(code);
    }

    private boolean syncToNetwork(Uri uri) {
        // When the flag is absent it defaults to false, so regular callers do request a sync.
        return !uri.getBooleanQueryParameter(CALLER_IS_SYNCADAPTER, false);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = matcher.match(uri);

        if (!this.isValidInsertCode(code)) {
            throw new IllegalArgumentException(ERR_UNKNOWN_URL + uri);
        }

        SQLiteDatabase db = this.helper.getWritableDatabase();

        ContentValues insertValues;
        if (values != null) {
            insertValues = new ContentValues(values);
        } else {
            insertValues = new ContentValues();
        }

        // insert returns -1 on failure instead of throwing, and the check below turns that into an
        // SQLException.
        long rowId = db.insert(getTableName(code), null, insertValues);

        if (rowId < 0) {
            throw new SQLException(ERR_INSERT_FAILED + uri + ": " + insertValues.toString());
        }

        Uri uriRow = ContentUris.withAppendedId(getUri(code), rowId);

        // notify the content provider
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(
                    UriUtils.BASE_URI, null,
                    this.syncToNetwork(uri));
        }

        // return the row uri
        return uriRow;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int code = matcher.match(uri);

        if (!this.isValidCode(code)) {
            throw new IllegalArgumentException(ERR_UNKNOWN_URL + uri);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes the query fail for projection columns that are missing from the
        // projection map.
        qb.setStrict(true);

        String defaultOrderBy = null;
        String tableName = getTableName(code);

        qb.setTables(tableName);

        Map<String, List<String>> joinQueries = this.getJoinQueries(projection, this.codeClasses.get(code));

        Map<String, String> projectionMap = this.getProjectionMap(code);

        // add subqueries to the projection map
        projectionMap.putAll(this.getSubQueries(projection, this.codeClasses.get(code)));

        projectionMap.putAll(this.getJoinQueryNames(joinQueries));

        Set<String> groupByQueries = this.getGroupByQueries(projection, this.codeClasses.get(code));

        qb.setTables(getTableName(code) + " " + getTableJoinString(joinQueries));

        qb.setProjectionMap(projectionMap);

        // List URIs get the model's default sort, and children lists are also filtered by their
        // parent uuid.
        if (this.isListCode(code)) {
            // if it is a list row, set the default sort order
            defaultOrderBy = this.getDefaultSortOrder(code);

            // if it is a children row, set the parent uuid
            appendWhere(qb, code, uri);
        } else {
            // non list rows
            String uuid = uri.getPathSegments().get(1);
            // Qualified with the table name because joined tables may bring their own uuid column.
            qb.appendWhere(tableName + ".uuid=");
            qb.appendWhereEscapeString(uuid);
        }

        SQLiteDatabase db = this.helper.getReadableDatabase();

        // order by overrides the default order
        if (StringUtils.isEmpty(sortOrder)) {
            sortOrder = defaultOrderBy;
        }

        // single unique values
        if (StringUtils.isNotEmpty(uri.getQueryParameter(DISTINCT))) {
            String distinctColumn = uri.getQueryParameter(DISTINCT);

            // The DISTINCT value comes from the URI. Only a known projection key or expression may
            // reach the GROUP BY clause.
            if (!projectionMap.containsKey(distinctColumn)
                    && !projectionMap.containsValue(distinctColumn)) {
                throw new IllegalArgumentException("Unknown column: " + distinctColumn);
            }

            groupByQueries.add(distinctColumn);

            qb.setDistinct(true);
        }

        // build limit value
        String limit = null;
        // The limit is applied only when both LIMIT and OFFSET are given. Example: LIMIT=20 and
        // OFFSET=40 give "40,20". Non-numeric values throw NumberFormatException.
        if (StringUtils.isNotEmpty(uri.getQueryParameter(LIMIT))
                && StringUtils.isNotEmpty(uri.getQueryParameter(OFFSET))) {
            long limitValue = Long.parseLong(uri.getQueryParameter(LIMIT).trim());
            long offsetValue = Long.parseLong(uri.getQueryParameter(OFFSET).trim());
            limit = String.valueOf(offsetValue) + ',' + limitValue;
        }

        qb.setCursorFactory(new SQLiteCursorFactory());

        Cursor cursor = qb.query(db, projection, selection, selectionArgs,
                getGroupByString(groupByQueries), null, sortOrder, limit);

        // let the cursor watch the base URI for changes
        if (getContext() != null) {
            // Every write here notifies BASE_URI, so any change reloads any cursor from this
            // provider.
            cursor.setNotificationUri(getContext().getContentResolver(),
                    UriUtils.BASE_URI);
        }

        return cursor;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setHelper(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void shutdown() {
        this.helper.close();
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] selectionArgs) {
        int code = matcher.match(uri);

        if (!this.isValidUpdateCode(code)) {
            throw new IllegalArgumentException(ERR_UNKNOWN_URL + uri);
        }

        SQLiteDatabase db = this.helper.getWritableDatabase();

        // The same rule as delete: item URIs are limited to their uuid, and list URIs use the
        // caller's where unchanged.
        if (!this.isListCode(code)) {
            where = getWhere(uri, where);
        }

        int affected = db.update(getTableName(code), values, where,
                selectionArgs);

        // notify the content provider
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(
                    UriUtils.BASE_URI, null,
                    this.syncToNetwork(uri));
        }

        return affected;
    }

    /**
     * Returns the default sort order for the content provider model.
     *
     * @param dataClass model class to determine the default sort order from.
     * @return default sort clause.
     */
    private String getDefaultSortOrder(Class<? extends Data> dataClass) {
        // Without the annotation the sort is "" (no ORDER BY). With the annotation but no value,
        // the sort is "_id asc".
        DefaultSortOrder sortOrder = dataClass.getAnnotation(DefaultSortOrder.class);
        String sort = "";
        if (sortOrder != null) {
            sort = sortOrder.value();
        }

        return sort;
    }

    private String getMimeType(Class<? extends Data> dataClass) {
        MimeType mimeType = dataClass.getAnnotation(MimeType.class);
        String type = "";

        if (mimeType != null) {
            type = mimeType.value();
        }

        return type;
    }

    private Uri getUri(String path) {
        return Uri.parse("content://" + this.authority + "/" + path);
    }

    private void appendWhere(SQLiteQueryBuilder qb, int code, Uri uri) {
        // add the parent uuid to the where of a children list
        String[] columnNames;

        String column = null;
        // Only children lists are filtered. Path segment 1 is the parent uuid, e.g.
        // "projects/p1/tasks" filters the first foreign column to 'p1'.
        if (isChildrenListCode(code) && (columnNames = getForeignColumnNames(code)).length > 0) {
            // if multiple foreign keys exist, we select the
            // first entry, which is the most likely parent
            column = columnNames[0];
        }

        if (column != null) {
            String uuid = uri.getPathSegments().get(1);
            qb.appendWhere(column + "=");
            qb.appendWhereEscapeString(uuid);
        }
    }

    public static class SQLiteCursorFactory implements SQLiteDatabase.CursorFactory {
        @Override
        public Cursor newCursor(SQLiteDatabase db,
                                SQLiteCursorDriver masterQuery,
                                String editTable,
                                SQLiteQuery query) {
            b_2.a("SQL").a(query.toString(), new Object[0]);

            return new SQLiteCursor(masterQuery, editTable, query);
        }
    }
}
