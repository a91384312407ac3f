/*
 * Maps Favourite objects to the gh_favourite table for DBFlow. It supplies the table name and the
 * CREATE, INSERT, UPDATE and DELETE SQL text, binds model fields to statement slots, fills models
 * from cursor rows and builds the uuid primary-key condition. The short-named overrides take plain
 * Objects, cast them to Favourite and hand off to the typed methods. Because of that, the column
 * order in allColumns, the SQL strings and the binding slots must all agree. Dates live in INTEGER
 * columns through a converter taken from the holder at construction, and uuid is both the only
 * primary key and the key handed to i() with the model.
 */
package nl.selsaren.gohere.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class FavouriteTable extends ModelAdapter {

    /**
     * Each column property name must match the quoted column name in the SQL text below.
     */
    public static final Property<String> uuid =
            new Property<>(Favourite.class, "uuid");

    /**
     * The callback holds no converter itself. It casts the result of FlowManager.f(table) to
     * FavouriteTable and returns that instance's dateConverter, so the property shares the
     * adapter's converter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.c_2<Long, Date> creationDate =
            new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Favourite.class, "creation_date", true,
                    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
                        @Override
                        public com.raizlabs.android.dbflow.a.h a(Class<?> table) {
                            return ((FavouriteTable) FlowManager.f(table)).dateConverter;
                        }
                    });

    /**
     * Same lookup as creationDate, for the last_modified_date column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.c_2<Long, Date> lastModifiedDate =
            new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Favourite.class, "last_modified_date", true,
                    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
                        @Override
                        public com.raizlabs.android.dbflow.a.h a(Class<?> table) {
                            return ((FavouriteTable) FlowManager.f(table)).dateConverter;
                        }
                    });

    /**
     * The order matches the CREATE and INSERT column order: uuid, creation_date,
     * last_modified_date.
     */
    public static final IProperty[] allColumns =
            new IProperty[]{uuid, creationDate, lastModifiedDate};

    /**
     * Set once in the constructor, then read by the binding and loading methods and by both static
     * date properties.
     */
    private final com.raizlabs.android.dbflow.a.f dateConverter;

    public FavouriteTable(com.raizlabs.android.dbflow.config.c_2 holder,
                          DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Fetches the converter registered for Date from holder. The cast assumes holder returns
        // that converter type for this class.
        dateConverter = (com.raizlabs.android.dbflow.a.f) holder.a(Date.class);
    }

    // Untyped adapter entry points, delegating to the typed methods below.
    @Override
    public Object a() {
        return newInstance();
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindToInsertStatement(statement, (Favourite) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int start) {
        bindToStatement(statement, (Favourite) model, start);
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Favourite) model);
    }

    @Override
    public boolean a(Object model) {
        return writeAndCache((Favourite) model);
    }

    @Override
    public boolean a(Object model, DatabaseWrapper wrapper) {
        return writeAndCacheWithWrapper((Favourite) model, wrapper);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindToDeleteStatement(statement, (Favourite) model);
    }

    @Override
    public boolean b(Object model) {
        return evictAndApply((Favourite) model);
    }

    @Override
    public void d(Object model, DatabaseWrapper wrapper) {
        applyAndCache((Favourite) model, wrapper);
    }

    @Override
    public Object e(Object model) {
        return getCacheKey((Favourite) model);
    }

    @Override
    public boolean e(Object model, DatabaseWrapper wrapper) {
        return deleteModelWithWrapper((Favourite) model, wrapper);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.n g(Object model) {
        return getPrimaryKeyCondition((Favourite) model);
    }

    @Override
    protected com.raizlabs.android.dbflow.sql.c.b_2 m() {
        return createSingleModelLoader();
    }

    @Override
    public final Class<Favourite> x() {
        return Favourite.class;
    }

    @Override
    public final String b() {
        // The name is backtick-quoted so it goes into SQL verbatim.
        return "`gh_favourite`";
    }

    public final Favourite newInstance() {
        return new Favourite();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.b.i B() {
        return new com.raizlabs.android.dbflow.sql.b.h<>(x());
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.b.c_2 A() {
        return new com.raizlabs.android.dbflow.sql.b.g<>(x());
    }

    protected com.raizlabs.android.dbflow.sql.c.a_2<Favourite> createSingleModelLoader() {
        return new com.raizlabs.android.dbflow.sql.c.a_2<>(j());
    }

    @Override
    public final boolean n() {
        return true;
    }

    /**
     * Calls super.d first, then hands the model to i().a under its uuid key.
     */
    public final void applyAndCache(Favourite model, DatabaseWrapper wrapper) {
        super.d(model, wrapper);
        i().a(getCacheKey(model), model);
    }

    public final Object getPrimaryKeyValue(Favourite model) {
        return model.uuid;
    }

    /**
     * Reads the uuid column of the current row as text. That column must be in the cursor, because
     * getColumnIndex returns -1 otherwise.
     */
    @Override
    public final Object a(FlowCursor cursor) {
        return cursor.getString(cursor.getColumnIndex("uuid"));
    }

    /**
     * The key is the uuid itself, so two models with equal uuids share a key, just as
     * Favourite.equals treats them.
     */
    public final Object getCacheKey(Favourite model) {
        return getPrimaryKeyValue(model);
    }

    @Override
    public final String[] g() {
        return new String[]{"`uuid`"};
    }

    /**
     * Binds uuid, creation date and last-modified date at slots start+1 to start+3. For example,
     * start 0 uses slots 1–3 and start 4 uses slots 5–7. A null date is bound as null instead of
     * being passed to the converter.
     */
    public final void bindToStatement(DatabaseStatement statement, Favourite model, int start) {
        statement.b(1 + start, model.uuid);
        statement.a(2 + start, model.creationDate != null ? dateConverter.a(model.creationDate) : null);
        statement.a(3 + start, model.lastModifiedDate != null ? dateConverter.a(model.lastModifiedDate) : null);
    }

    /**
     * Slots 1–3 get the same values as bindToStatement with start 0. Slot 4 repeats the uuid,
     * which is the position of the WHERE placeholder in the UPDATE text of u().
     */
    public final void bindToInsertStatement(DatabaseStatement statement, Favourite model) {
        statement.b(1, model.uuid);
        statement.a(2, model.creationDate != null ? dateConverter.a(model.creationDate) : null);
        statement.a(3, model.lastModifiedDate != null ? dateConverter.a(model.lastModifiedDate) : null);
        statement.b(4, model.uuid);
    }

    /**
     * Only the uuid is bound, filling the single placeholder of the DELETE text in v().
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, Favourite model) {
        statement.b(1, model.uuid);
    }

    @Override
    public final String t() {
        return "INSERT INTO `gh_favourite`(`uuid`,`creation_date`,`last_modified_date`) VALUES (?,?,?)";
    }

    @Override
    public final String u() {
        // WHERE matches the existing uuid while SET can write a new one, so this statement takes
        // four values.
        return "UPDATE `gh_favourite` SET `uuid`=?,`creation_date`=?,`last_modified_date`=? WHERE `uuid`=?";
    }

    @Override
    public final String v() {
        return "DELETE FROM `gh_favourite` WHERE `uuid`=?";
    }

    @Override
    public final String r() {
        // IF NOT EXISTS lets this run against a database that already has the table. uuid is the
        // primary key and both dates are INTEGER.
        return "CREATE TABLE IF NOT EXISTS `gh_favourite`(`uuid` TEXT, `creation_date` INTEGER, `last_modified_date` INTEGER, PRIMARY KEY(`uuid`))";
    }

    /**
     * uuid is read unconditionally. Each date is read only when its column is found and not SQL
     * NULL. Otherwise the converter still runs with a null Long, with the cast picking that
     * overload, so the field gets whatever the converter yields for null rather than keeping its
     * old value.
     */
    public final void loadFromCursor(FlowCursor cursor, Favourite model) {
        model.uuid = cursor.a("uuid");
        int index_creationDate = cursor.getColumnIndex("creation_date");
        if (index_creationDate != -1 && !cursor.isNull(index_creationDate)) {
            model.creationDate = dateConverter.a(cursor.getLong(index_creationDate));
        } else {
            model.creationDate = dateConverter.a((Long) null);
        }
        int index_lastModifiedDate = cursor.getColumnIndex("last_modified_date");
        if (index_lastModifiedDate != -1 && !cursor.isNull(index_lastModifiedDate)) {
            model.lastModifiedDate = dateConverter.a(cursor.getLong(index_lastModifiedDate));
        } else {
            model.lastModifiedDate = dateConverter.a((Long) null);
        }
    }

    /**
     * Builds a delete on Favourite restricted by the uuid condition and runs it on the given
     * wrapper, returning that call's boolean.
     */
    public final boolean deleteModelWithWrapper(Favourite model, DatabaseWrapper wrapper) {
        return com.raizlabs.android.dbflow.sql.language.p.b().a(Favourite.class)
                .a(new com.raizlabs.android.dbflow.sql.language.o[]{getPrimaryKeyCondition(model)}).d(wrapper);
    }

    /**
     * Starts an empty condition group and adds uuid equal to the model's uuid, the only
     * primary-key column.
     */
    public final com.raizlabs.android.dbflow.sql.language.n getPrimaryKeyCondition(Favourite model) {
        com.raizlabs.android.dbflow.sql.language.n clause = com.raizlabs.android.dbflow.sql.language.n.h();
        clause.a(uuid.a(model.uuid));
        return clause;
    }

    /**
     * Passes the uuid key to i().a before running super.b, so that step happens whatever super.b
     * returns.
     */
    public final boolean evictAndApply(Favourite model) {
        i().a(getCacheKey(model));
        return super.b(model);
    }

    /**
     * Runs super.a first, hands the model to i().a under its uuid key whatever came back, and then
     * returns the saved result.
     */
    public final boolean writeAndCache(Favourite model) {
        boolean result = super.a(model);
        i().a(getCacheKey(model), model);
        return result;
    }

    /**
     * Same order as writeAndCache, but the write goes through an explicit wrapper.
     */
    public final boolean writeAndCacheWithWrapper(Favourite model, DatabaseWrapper wrapper) {
        boolean result = super.a(model, wrapper);
        i().a(getCacheKey(model), model);
        return result;
    }
}
