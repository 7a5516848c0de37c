/*
 * Persists content entitlements, licenses, feature unlocks and a string key-value dictionary in an
 * SQLCipher-encrypted database. It tells registered listeners on the main thread when the
 * repository becomes ready or is lost. initialize must run first, because it stores the password
 * that getDatabase needs for every database access. All entitlements share one "entitlements"
 * table, and a type column separates installed content, content marked for install, licenses and
 * feature unlocks. Map and voice content also get a row in "maps" or "voices", keyed by
 * fkEntitlementID. Reads turn each entitlement row into a UniversalEntitlementBuilder, fill it
 * from the dependent table and build it, and writes run inside transactions.
 */
package com.obsatro.navui.mobilecontentkit.localrepo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.localrepo.db.EntitlementDBTable;
import com.obsatro.navui.mobilecontentkit.localrepo.db.EntitlementDBTable.EntitlementDBType;
import com.obsatro.navui.mobilecontentkit.localrepo.db.LocalRepositoryDBHelper;
import com.obsatro.navui.mobilecontentkit.localrepo.db.MapDBTable;
import com.obsatro.navui.mobilecontentkit.localrepo.db.StringDictDBTable;
import com.obsatro.navui.mobilecontentkit.localrepo.db.VoiceDBTable;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementFactory;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * A basic implementation of a local repository.
 * <p/>
 * The implementation is using an encrypted SQLite database for persistence, a
 * key-value dictionary is used for arbitrary string to string value type of
 * storage and separate voice and map tables for their respective entities.
 * <p/>
 * Listeners are notified on the main thread when the repository becomes
 * ready or is lost.
 */
public class LocalRepositoryImpl implements LocalRepository {

    /**
     * Shared zero-length result of toCategoryIds for a null or empty type set, which
     * queryEntitlements treats as "no category filter".
     */
    private static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Key passed on every getWritableDatabase call; it stays null until initialize runs, and
     * getDatabase rejects null.
     */
    private String password;
    private final Context context;
    /**
     * Guards readyListeners and the transitions of ready, so a listener is either already in the
     * set when initialize posts, or sees ready == true when it is added.
     */
    private final Object lock = new Object();
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread triggered it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A HashSet, so registering the same listener twice keeps one entry and it gets one
     * notification per transition.
     */
    private final Set<OnReadyListener> readyListeners;
    private final TaskContext$SystemAdaptation systemAdaptation;

    private final LocalRepositoryDBHelper dbHelper;

    /**
     * Written only while holding lock; volatile so reads outside the lock still see the latest
     * value.
     */
    private volatile boolean ready;

    /**
     * Creates a new instance.
     *  @param context Android's application context
     *
     */
    public LocalRepositoryImpl(Context context, TaskContext$SystemAdaptation systemAdaptation) {
        this.context = context;
        this.systemAdaptation = systemAdaptation;
        this.ready = false;

        //load the native DB libs for sqlcipher
        SQLiteDatabase.loadLibs(this.context);

        readyListeners = new HashSet<>();

        // The constructor has no password yet, so all database work waits for getDatabase after
        // initialize has stored one.
        this.dbHelper = new LocalRepositoryDBHelper(this.context, "Content.db", 2);

    }

    /**
     * Runs the start-up sequence in order: store the key, open the database, run the initializer,
     * then mark ready and notify.
     */
    @Override
    public void initialize(final String encryptionPassword) {
        this.password = encryptionPassword;
        // Opens the database once up front, so a failure to open it is thrown here, before ready
        // is set and before any listener hears of it.
        getDatabase();
        // Runs before ready becomes true, so no listener is told the repository is ready until
        // this step has returned.
        new LocalRepositoryInitializer(this.context, this.systemAdaptation).initialize(this);

        // Setting ready and posting to the current listeners under the same lock that
        // addOnReadyListener takes means each listener gets exactly one ready post for this call.
        synchronized (lock) {
            ready = true;
            synchronized (lock) {
                for(final OnReadyListener listener: readyListeners) {
                    // Posting instead of calling keeps callbacks off the caller's thread and out
                    // of the locked section.
                    handler.post(new LocalRepoReadyNotification(listener));
                }
            }
        }
    }

    /**
     * The single path to the database for every read and write; it throws NullPointerException
     * while no password has been set.
     */
    private SQLiteDatabase getDatabase(){
        Preconditions.checkNotNull(this.password);
        return this.dbHelper.getWritableDatabase(this.password);
    }

    /**
     * Method to change the encryption for db.
     * @param password The new password.
     */
    @Override
    public void changePassword(String password) {
        // Re-keys the open database through SQLCipher's changePassword.
        SQLiteDatabase dbinstance = getDatabase();
        dbinstance.changePassword(password);
    }

    /**
     * A listener added after initialize has finished gets its ready callback posted at once
     * instead of waiting for the next initialize.
     */
    @Override
    public void addOnReadyListener(final OnReadyListener listener) {
        synchronized (lock) {
            readyListeners.add(listener);
            if (ready) {
                // Posts even if the listener was already registered, since the set add result is
                // not checked.
                handler.post(new LocalRepoReadyNotification(listener));
            }
        }
    }

    /**
     * Removal only affects later posts; a notification already queued on the handler still runs.
     */
    @Override
    public void removeOnReadyListener(final OnReadyListener listener) {
        synchronized (lock) {
            readyListeners.remove(listener);
        }
    }

    /**
     * Returns the value stored for key, or null when there is no such row.
     */
    @Override
    public String getString(String key) {
        SQLiteDatabase db = getDatabase();
        // The key is bound as a selection argument rather than concatenated into the SQL.
        Cursor cursor = db.query("dict", new String[]{"value"}, "key = ?", new String[]{key}, null,
                null, null);

        String value = null;
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);

            }
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while fetching String from db", e);
        } finally {
            // Closing in finally releases the cursor also when reading throws.
            cursor.close();

        }
        return value;
    }

    @Override
    public void storeString(String key, String value) {
        if (Log.entryEnabled) {
            new StringBuilder("storeString - ").append(key).append(" val=").append(value);
        }
        // A single pair is wrapped in a one-entry map so it goes through the same transaction and
        // insert-or-update statement as storeStrings.
        Map<String, String> argument = Maps.newHashMapWithExpectedSize(1);
        argument.put(key, value);
        storeStrings(argument);
    }

    /**
     * Keys with no stored row are simply absent from the returned map.
     */
    @Override
    public Map<String, String> getStrings(Set<String> keys) {
        if (Log.entryEnabled) {
            new StringBuilder("getStrings - ").append(keys);
        }

        // A null set throws NullPointerException; an empty set is allowed.
        Preconditions.checkNotNull(keys);

        Map<String, String> values = null;

        // An empty set returns an empty map without querying, which also avoids building an "IN()"
        // clause with no placeholders.
        if (keys.isEmpty()) {
            values = Maps.newHashMap();
        } else {

            // One placeholder per key, for example three keys give "?,?,?".
            final StringBuilder wildcards = new StringBuilder("?");
            for (int i = 1; i < keys.size(); ++i) {
                wildcards.append(",?");
            }

            SQLiteDatabase db = getDatabase();
            // The number of placeholders always equals the number of bound keys, because both come
            // from keys.size().
            Cursor cursor = db.query("dict", new String[]{"key", "value"}, "key"
                    + " IN(" + wildcards.toString() + ")", keys.toArray(new String[keys.size()]), null, null, null);

            try {
                values = Maps.newHashMap();
                if (cursor.moveToFirst()) {
                    do {
                        // Column 0 is key and column 1 is value, in the order of the projection
                        // above.
                        values.put(cursor.getString(0), cursor.getString(1));
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                throw new LocalRepositoryInternalException("Problem occurred while fetching String from db", e);
            } finally {
                cursor.close();

            }
        }
        return values;
    }

    /**
     * Writes every entry in one transaction, so either all of them are stored or none.
     */
    @Override
    public void storeStrings(Map<String, String> entries) {
        if (Log.entryEnabled) {
            new StringBuilder("storeStrings - ").append(entries);
        }

        // A null map throws NullPointerException; an empty map does nothing and never opens the
        // database.
        Preconditions.checkNotNull(entries);

        if (!entries.isEmpty()) {
            SQLiteDatabase db = getDatabase();
            db.beginTransaction();
            SQLiteStatement inflatedStatement = null;

            try {
                // Compile the insert statement once and reuse it for every entry
                inflatedStatement = db.compileStatement(StringDictDBTable.preparedStatementInsertOrUpdate("dict"));
                for (Map.Entry<String, String> mapping : entries.entrySet()) {
                    // Rebinds key and value into the reused statement before each execute.
                    StringDictDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(inflatedStatement, mapping.getKey(), mapping.getValue());
                    inflatedStatement.execute();
                }

                // Reached only if every execute succeeded; without it endTransaction rolls all the
                // inserts back.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                throw new LocalRepositoryInternalException("Problem occurred while inserting key into " + "DB!", e);
            } finally {
                // The statement is still null if compileStatement threw.
                if (inflatedStatement != null) {
                    inflatedStatement.close();
                }
                db.endTransaction();
            }

        }

    }

    /**
     * Returns a list with entitlement information from the database. It is basically a two step process, first the
     * entitlements are queried, then the dependent (content specific) table information is loaded for each of them.
     * The wildcard filters the data based on the categories specified.
     *
     * @param type        the type of entitlements to look for
     * @param categoryIds content categories the entitlement is part of this contains a list with subtypes that filters
     *                    the results to only return entitlements that are associated with these subtypes. Empty or null
     *                    value results in unfiltered search.
     * @return List<Entitlement> list of entitlements constrained by the search criteria
     */
    private <T extends Entitlement> List<T> queryEntitlements(final EntitlementDBType type, final String[] categoryIds) {

        final SQLiteDatabase db = getDatabase();

        // The type filter is always applied; the category filter is added only when categories are
        // given.
        String selection = "type" + " = ?";
        String[] selectionArgs;
        if (categoryIds == null || categoryIds.length == 0) {
            selectionArgs = new String[]{String.valueOf(type.getValue())};
        } else {
            // Add a wild card for each category.
            StringBuilder wildcards = new StringBuilder("?");
            // The first placeholder is already in the builder, so the loop adds one more per
            // remaining category, for example three categories give "?,?,?".
            for (int i = 1; i < categoryIds.length; ++i) {
                wildcards.append(",?");
            }

            // With three categories the selection becomes "type = ? AND subtype IN (?,?,?)".
            selection += " AND " + "subtype" + " IN (" + wildcards.toString() + ")";

            // Copy the input values into a new array to avoid changes of the array that is
            // passed as argument and put the type first in the selectionArgs
            selectionArgs = new String[categoryIds.length + 1];
            // The type goes first because its placeholder comes first in the selection.
            selectionArgs[0] = String.valueOf(type.getValue());
            System.arraycopy(categoryIds, 0, selectionArgs, 1, categoryIds.length);
        }

        // buildEntitlements closes this cursor through readBuilders, so it is not used again here.
        Cursor cursor = db.query("entitlements", EntitlementDBTable.allTableFields(), selection, selectionArgs, null, null, null);
        List<T> results = buildEntitlements(cursor);

        return results;

    }

    /**
     * Builds entitlement objects from entitlement rows, adding the map or voice fields for content
     * rows before each build. The unchecked cast to T holds only if the caller queried rows of a
     * matching kind.
     */
    @SuppressWarnings("unchecked")
    private <T extends Entitlement> List<T> buildEntitlements(Cursor entitlementCursor) {
        List<UniversalEntitlementBuilder> builders;

        try {
            // readBuilders consumes and closes the cursor before any dependent query opens another
            // one.
            builders = readBuilders(entitlementCursor);
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("An sql exception occurred while loading builders from repo", e);
        }

        if (builders.isEmpty()) {
            return new LinkedList<>();
        }

        List<T> results = new LinkedList<>();

        for (UniversalEntitlementBuilder builder : builders) {
            // Only the CONTENT family looks at a dependent table; entitlements of any other family
            // are built from their entitlement row alone.
            if (EntitlementCategoryMapper.Family.CONTENT == EntitlementFactory.getFamily(builder)) {

                // The builder's internal type is decoded as a Content.Type to choose the dependent
                // table.
                Content.Type type = Type.decode((int) EntitlementFactory.getInternalType(builder));
                //check if it has any dependents
                Cursor cursor = null;
                try {
                    if (Content.Type.VOICE.equals(type)) {
                        SQLiteDatabase db = getDatabase();
                        // The voice row is found by fkEntitlementID equal to the entitlement's id.
                        cursor = db.query("voices", VoiceDBTable.allTableFields(), "fkEntitlementID" + " = ?", new String[]{String.valueOf(builder.getId())}, null, null,
                                null);

                        try {
                            // If no dependent row exists, the builder keeps only the fields read
                            // from the entitlement row.
                            if (cursor.moveToFirst()) {
                                VoiceDBTable.inflateIntoBuilderFromAllTableFieldsSpecificCursor(builder, cursor);
                            }
                        } catch (SQLException e) {
                            throw new LocalRepositoryInternalException("Problem occurred while fetching voice from db", e);
                        } finally {
                            cursor.close();

                        }

                    } else if (Content.Type.MAP.equals(type)) {
                        SQLiteDatabase db = getDatabase();
                        cursor = db.query("maps", MapDBTable.allTableFields(), "fkEntitlementID" + " = ? ", new String[]{String.valueOf(builder.getId())}, null, null,
                                null);
                        try {
                            if (cursor.moveToFirst()) {
                                MapDBTable.inflateIntoBuilderFromAllTableFieldsSpecificCursor(builder, cursor);
                                // Any supported countries set while inflating are replaced by an
                                // empty list.
                                builder.setSupportedCountries(new LinkedList<>());
                            }
                        } catch (SQLException e) {
                            throw new LocalRepositoryInternalException("Problem occurred while fetching map from db", e);
                        } finally {
                            cursor.close();
                        }

                    } else if (!Content.Type.APP_RESOURCE.equals(type)) {
                        throw new LocalRepositoryInternalException("Unsupported Entitlement of type: " + type);
                    }
                } catch (SQLException e) {
                    throw new LocalRepositoryInternalException("An sql exception occurred while getting entitlements from repo", e);
                }

            }

            try {
                // A builder exception is wrapped, and no partial list is returned.
                results.add((T) builder.build());
            } catch (final UniversalEntitlementBuilderException exception) {
                throw new LocalRepositoryInternalException("Could not inflate object from local repository", exception);
            }
        }
        return results;
    }

    /**
     * Produces one builder per row in cursor order and always closes the cursor, even on failure.
     */
    private static List<UniversalEntitlementBuilder> readBuilders(Cursor cursor) {
        List<UniversalEntitlementBuilder> results = new LinkedList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    results.add(EntitlementDBTable.inflateBuilderFromAllTableFieldsSpecificCursor(cursor));
                } while (cursor.moveToNext());

            }
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while fetching entitlement from db", e);
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * Expands each content type into its subtype ids from EntitlementFactory.getCategories, as
     * decimal strings ready to bind as selection arguments.
     */
    private static String[] toCategoryIds(EnumSet<Content.Type> types) {
        String[] result;
        if (types == null || types.isEmpty()) {
            result = EMPTY_ARRAY;
        } else {
            List<String> list = new LinkedList<>();
            for (Content.Type type : types) {
                for (Long subType : EntitlementFactory.getCategories(type)) {
                    list.add(String.valueOf(subType));
                }
            }
            result = list.toArray(new String[list.size()]);
        }
        return result;
    }

    /**
     * Returns the installed content with this id, or null when no installed row has it.
     */
    @Override
    public Content getInstalledContent(long contentId) {

        // Matching on type as well as _id means a row only marked for install with the same id is
        // not returned.
        String selection = "type" + " = ? AND " + "_id" + " = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(EntitlementDBType.INSTALLED_CONTENT.getValue()), String.valueOf(contentId)
        };

        final SQLiteDatabase db = getDatabase();
        final Cursor cursor = db.query("entitlements", EntitlementDBTable.allTableFields(), selection, selectionArgs, null, null, null);
        List<Entitlement> results = buildEntitlements(cursor);

        Entitlement entitled = null;

        if (!results.isEmpty()) {
            entitled = results.get(0);
        }
        // A non-null result is cast to Content, so the row must decode to a content entitlement.
        return (entitled != null ? (Content) entitled : null);
    }

    /**
     * A null or empty set returns all installed content, with no category filter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Content> getInstalledContent(final EnumSet<Type> contentTypes) {
        if (Log.entryEnabled) {
            new StringBuilder("getInstalledContent - ").append(contentTypes);
        }
        List<Content> result = new LinkedList<>();
        for (Entitlement e : queryEntitlements(EntitlementDBType.INSTALLED_CONTENT, toCategoryIds(contentTypes))) {
            result.add((Content) e);
        }
        return result;
    }

    /**
     * Writes each entitlement row with the given type, plus a map or voice row for such content,
     * all in one transaction.
     */
    private <T extends Entitlement> void insertEntitlements(final List<T> entitlements, final EntitlementDBType type) {
        if (Log.entryEnabled) {
            new StringBuilder("setEntitlements - ").append(entitlements).append(" type=").append(type);
        }



        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        SQLiteStatement insertEntitlements = null;
        SQLiteStatement insertMaps = null;
        SQLiteStatement insertVoices = null;

        try {
            // Compile the insert statements once for all entitlements.
            insertEntitlements = db.compileStatement(EntitlementDBTable.preparedStatementInsertOrUpdate("entitlements"));
            insertMaps = db.compileStatement(MapDBTable.preparedStatementInsertOrUpdate("maps"));
            insertVoices = db.compileStatement(VoiceDBTable.preparedStatementInsertOrUpdate("voices"));

            for (T element : entitlements) {
                // The entitlement row is written first, then the content-specific row for the same
                // element.
                EntitlementDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(insertEntitlements, element, type);
                insertEntitlements.execute();
                // Maps and voices also get a dependent row; APP_RESOURCE gets only the entitlement
                // row, and any other content type aborts the batch.
                if (element instanceof Content) {
                    Type contentType = (((Content) element)).getType();
                    if (Content.Type.MAP.equals(contentType)) {
                        MapDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(insertMaps, (MapContent) element);
                        insertMaps.execute();
                    } else if (Content.Type.VOICE.equals(contentType)) {
                        VoiceDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(insertVoices, (VoiceContent) element);
                        insertVoices.execute();

                    } else if (!Content.Type.APP_RESOURCE.equals(contentType)) {
                        throw new LocalRepositoryInternalException("Unsupported Entitlement of type: " + contentType);
                    }
                } else if (!(element instanceof License) && !(element instanceof FeatureUnlock)) {
                    throw new LocalRepositoryInternalException("Unsupported type of entitlement " + element.getId());
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while inserting key into" + "DB!", e);
        } catch (IllegalArgumentException e) {
            throw new LocalRepositoryInternalException("An exception occurred while trying to store elements into db", e);
        } finally {
            // Each statement is closed only if it was compiled before a failure.
            if (insertEntitlements != null) {
                insertEntitlements.close();
            }
            if (insertMaps != null) {
                insertMaps.close();
            }
            if (insertVoices != null) {
                insertVoices.close();
            }
            // Without setTransactionSuccessful this rolls back every row written in the batch.
            db.endTransaction();

        }


    }

    /**
     * Rejects a null or empty list, then stores each item as MARKED_FOR_INSTALL_CONTENT.
     */
    @Override
    public void markContentForInstall(final List<Content> content) {
        if (Log.entryEnabled) {
            new StringBuilder("markContentForInstall - ").append(content);
        }
        if (content == null || content.isEmpty()) {
            throw new LocalRepositoryInternalException("markForInstall(): content cannot be null or empty");
        }

        // Copied into a List<Entitlement> to fit the generic insert method.
        insertEntitlements(new LinkedList<Entitlement>(content), EntitlementDBTable.EntitlementDBType.MARKED_FOR_INSTALL_CONTENT);
    }


    /**
     * Deletes entitlement rows of one type, either all of them (null list) or only those whose ids
     * are in the list.
     */
    private <T extends Entitlement> void deleteEntitlements(final List<T> entitlements, final EntitlementDBType type) {
        if (Log.entryEnabled) {
            new StringBuilder("removeEntitlements - ").append(entitlements).append(" type=").append(type);
        }
        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            String whereClause;
            String[] whereArgs = null;
            // The null case is how replaceEntitlements clears every row of a type.
            if (entitlements == null) {
                // The type value is a number from EntitlementDBType and is concatenated; the ids
                // are bound as arguments.
                whereClause = "type" + " = " + type.getValue();
            } else {
                final Iterator<T> iter = entitlements.iterator();
                whereArgs = new String[entitlements.size()];
                // Precondition: a non-null list must not be empty, since the first id is read
                // before the loop; the public callers check this.
                whereArgs[0] = String.valueOf(iter.next().getId());
                final StringBuilder wildcards = new StringBuilder("?");
                // Slot 0 is already filled, so slot i + 1 takes each further id, for example ids
                // 7, 9, 12 give args {"7","9","12"} and "?,?,?".
                for (int i = 0; iter.hasNext(); ++i) {
                    whereArgs[i + 1] = String.valueOf(iter.next().getId());
                    wildcards.append(",?");
                }
                whereClause = "type" + " = " + type.getValue() + " AND " + "_id" + " IN (" + wildcards.toString() + ")";
            }
            db.delete("entitlements", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while deleting entitlements from DB!", e);
        } finally {
            db.endTransaction();

        }
    }

    /**
     * Only rows of type INSTALLED_CONTENT with these ids are deleted; a row only marked for
     * install stays.
     */
    @Override
    public void removeInstalledContent(final List<Content> content) {
        if (Log.entryEnabled) {
            new StringBuilder("removeInstalledContent - ").append(content);
        }
        if (content == null || content.isEmpty()) {
            throw new LocalRepositoryInternalException("remove(): content cannot be null or empty");
        }

        deleteEntitlements(new LinkedList<Entitlement>(content), EntitlementDBTable.EntitlementDBType.INSTALLED_CONTENT);
    }

    /**
     * Sets both skippedRevision and revision to the given value on the installed row with this
     * content's id.
     */
    @Override
    public void updateInstalledContentRevision(Content contentToBeUpdated, final String revision) {

        if (Log.entryEnabled) {
            new StringBuilder("updateInstalledContentRevision: ").append(contentToBeUpdated).append(" version=").append(revision);
        }

        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {

            String whereClause = "_id" + " = ? AND " + "type" + " = ?";
            String[] whereArgs = new String[]{
                    String.valueOf(contentToBeUpdated.getId()), String.valueOf(EntitlementDBType.INSTALLED_CONTENT.getValue())
            };

            ContentValues args = new ContentValues();
            args.put("skippedRevision", revision);
            args.put("revision", revision);

            // If no installed row has this id, nothing is updated and no error is raised.
            db.update("entitlements", args, whereClause, whereArgs);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();

        }

    }


    /**
     * Rejects a null or empty list, then changes the type of matching marked rows to installed, in
     * place.
     */
    @Override
    public void promoteMarkedContentToInstalled(final List<Content> content) {
        if (Log.entryEnabled) {
            new StringBuilder("promoteMarkedContentToInstalled - ").append(content);
        }
        if (content == null || content.isEmpty()) {
            throw new LocalRepositoryInternalException("promoteToInstalled(): content cannot be null or empty");
        }
        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentValues updateValues = new ContentValues();
            // Changing the type column in place keeps each row's _id, so dependent map and voice
            // rows keyed by that id still match.
            updateValues.put("type", EntitlementDBTable.EntitlementDBType.INSTALLED_CONTENT.getValue());

            String whereClause;
            String[] whereArgs = null;

            final Iterator<Content> iter = content.iterator();
            whereArgs = new String[content.size()];
            whereArgs[0] = String.valueOf(iter.next().getId());
            final StringBuilder wildcards = new StringBuilder("?");
            // Same id-to-placeholder build as in deleteEntitlements: slot 0 first, then one slot
            // and one "?" per remaining id.
            for (int i = 0; iter.hasNext(); ++i) {
                whereArgs[i + 1] = String.valueOf(iter.next().getId());
                wildcards.append(",?");
            }
            // Only rows currently marked for install change; ids that are already installed or
            // unknown are left alone.
            whereClause = "type" + " = " + EntitlementDBType.MARKED_FOR_INSTALL_CONTENT.getValue() + " AND " + "_id" + " IN ("
                    + wildcards.toString() + ")";

            db.update("entitlements", updateValues, whereClause, whereArgs);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while inserting key into" + "DB!", e);
        } finally {
            db.endTransaction();

        }
    }

    /**
     * Deletes only rows of type MARKED_FOR_INSTALL_CONTENT with these ids; installed rows with the
     * same ids stay.
     */
    @Override
    public void removeContentFromMarkedForInstall(final List<Content> content) {
        if (Log.entryEnabled) {
            new StringBuilder("removeContentFromMarkedForInstall - ").append(content);
        }
        if (content == null || content.isEmpty()) {
            throw new LocalRepositoryInternalException("removeFromMarkedForInstall(): content cannot be null or empty");
        }
        deleteEntitlements(new LinkedList<Entitlement>(content), EntitlementDBTable.EntitlementDBType.MARKED_FOR_INSTALL_CONTENT);
    }

    /**
     * Returns all marked content, with no category filter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Content> getContentMarkedForInstall() {
        List<Content> result = new LinkedList<>();
        for (Entitlement e : queryEntitlements(EntitlementDBType.MARKED_FOR_INSTALL_CONTENT, null)) {
            result.add((Content) e);
        }
        return result;
    }

    /**
     * Marks the repository not ready, queues a lost callback for each listener, then closes the
     * database.
     */
    @Override
    public void shutdown() {

        synchronized (lock) {
            // With ready false, listeners added from now on get no ready callback until initialize
            // runs again.
            ready = false;
            synchronized (lock) {

                for(final OnReadyListener listener: readyListeners) {
                    handler.post(new LocalRepoLostNotification(listener));
                }
            }

        }
        // Runs after the lost callbacks are queued, so by the time they run on the main thread the
        // database may already be closed.
        this.dbHelper.close();
    }

    /**
     * Replaces all stored licenses with the given list; an empty list removes them all.
     */
    @Override
    public void storeLicenses(final List<License> licenses) {
        if (Log.entryEnabled) {
            new StringBuilder("storeLicenses - ").append(licenses);
        }
        // Null is rejected here before anything is deleted.
        if (licenses == null) {
            throw new LocalRepositoryInternalException("setLicenses(): content cannot be null");
        }

        replaceEntitlements(licenses, EntitlementDBTable.EntitlementDBType.LICENSE);
    }

    /**
     * Replaces all stored feature unlocks with the given list.
     */
    @Override
    public void storeFeatureUnlocks(final List<FeatureUnlock> unlocks) {
        if (Log.entryEnabled) {
            new StringBuilder("storeFeatureUnlocks - ").append(unlocks);
        }
        replaceEntitlements(unlocks, EntitlementDBTable.EntitlementDBType.FEATURE_UNLOCK);
    }

    /**
     * Makes the stored rows of one type equal to the given list: delete all, then insert.
     */
    private <T extends Entitlement> void replaceEntitlements(final List<T> entitlements, final EntitlementDBType type) {
        if (Log.entryEnabled) {
            new StringBuilder("storeEntitlements - ").append(entitlements);
        }
        final SQLiteDatabase db = getDatabase();
        // deleteEntitlements and insertEntitlements each open a nested transaction on the same
        // database; nothing is committed until this outer one ends successfully, so a failed
        // insert also undoes the delete.
        db.beginTransaction();

        try {
            deleteEntitlements(null, type);
            // An empty list leaves the type with no rows at all.
            if (!entitlements.isEmpty()) {
                insertEntitlements(new LinkedList<Entitlement>(entitlements), type);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<License> getLicenses() {
        return queryEntitlementsOfType(EntitlementDBTable.EntitlementDBType.LICENSE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<FeatureUnlock> getFeatureUnlocks() {
        return queryEntitlementsOfType(EntitlementDBTable.EntitlementDBType.FEATURE_UNLOCK);
    }

    /**
     * Queries every row of one type without a category filter and casts each result to T
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private <T extends Entitlement> List<T> queryEntitlementsOfType(final EntitlementDBType type) {
        List<T> result = new LinkedList<>();
        for (Entitlement e : queryEntitlements(type, null)) {
            result.add((T) e);
        }
        return result;
    }

    /**
     * Records the content's current revision as skippedRevision on its installed row.
     */
    @Override
    public void skipVersionOfInstalledContent(Content content) {
        if (Log.entryEnabled) {
            new StringBuilder("skipVersionOfInstalledContent - ").append(content);
        }

        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            String whereClause = "_id" + " = ? AND " + "type" + " = ?";
            String[] whereArgs = new String[]{
                    String.valueOf(content.getId()), String.valueOf(EntitlementDBType.INSTALLED_CONTENT.getValue())
            };

            ContentValues args = new ContentValues();
            // Only skippedRevision changes; the revision column is left as it is.
            args.put("skippedRevision", content.getRevision());

            db.update("entitlements", args, whereClause, whereArgs);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while skipping version of entitlement in DB!", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Clears skippedRevision on every installed row in one update.
     */
    @Override
    public void resetSkippedVersionsOfAllInstalledContent() {
        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            String whereClause = "type" + " = ?";
            String[] whereArgs = new String[]{
                    String.valueOf(EntitlementDBType.INSTALLED_CONTENT.getValue())
            };

            ContentValues args = new ContentValues();
            // Writes SQL NULL instead of an empty string.
            args.putNull("skippedRevision");

            db.update("entitlements", args, whereClause, whereArgs);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new LocalRepositoryInternalException("Problem occurred while resetting skipped versions of entitlements in DB!", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runnable posted to the main-thread handler to deliver the ready callback. The null check
     * runs when it is built, so a null listener fails on the posting thread and not later on the
     * main thread.
     */
    private static class LocalRepoReadyNotification implements Runnable {
        private final OnReadyListener listener;

        public LocalRepoReadyNotification(final OnReadyListener listener) {
            this.listener = Preconditions.checkNotNull(listener);
        }

        @Override
        public void run() {
            listener.onLocalRepositoryReady();
        }
    }

    /**
     * The lost-callback counterpart of LocalRepoReadyNotification, posted by shutdown, with the
     * same null check when it is built.
     */
    private static class LocalRepoLostNotification implements Runnable {
        private final OnReadyListener listener;

        public LocalRepoLostNotification(final OnReadyListener listener) {
            this.listener = Preconditions.checkNotNull(listener);
        }

        @Override
        public void run() {
            listener.onLocalRepositoryLost();
        }
    }
}
