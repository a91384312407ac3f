/*
 * Maps Place objects to rows of the `gh_place` table for DBFlow and back. The typed methods bind a
 * place's fields to the insert, update and delete statements returned by t(), u() and v(), read a
 * row into a place in loadFromCursor, and build the primary-key condition from the Google place
 * id. The untyped overrides near the top cast their Object argument to Place and forward to those
 * typed methods. The Google place id is both the table's primary key and the key passed to i() by
 * the save, insert, update and delete methods, so the cache key and the WHERE clauses use the same
 * value.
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

public final class GooglePlaceAdapter extends ModelAdapter {
    /**
     * Each property names one column of `gh_place`; the same column strings are spelled out again
     * in the SQL strings and in loadFromCursor, so renaming a column means changing all of them
     * together.
     */
    public static final Property<String> placeId = new Property<String>(Place.class, "google_place_id");
    public static final Property<String> uuid = new Property<String>(Place.class, "uuid");
    public static final Property<String> name = new Property<String>(Place.class, "name");
    public static final Property<String> icon = new Property<String>(Place.class, "icon");
    public static final Property<String> image = new Property<String>(Place.class, "image");
    public static final Property<String> vicinity = new Property<String>(Place.class, "vicinity");
    public static final Property<String> city = new Property<String>(Place.class, "city");
    public static final Property<String> country = new Property<String>(Place.class, "country");
    public static final Property<Double> latitude = new Property<Double>(Place.class, "latitude");
    public static final Property<Double> longitude = new Property<Double>(Place.class, "longitude");
    public static final Property<String> phoneNumber = new Property<String>(Place.class, "phone_number");
    public static final Property<String> website = new Property<String>(Place.class, "website");
    public static final Property<String> email = new Property<String>(Place.class, "email");
    public static final Property<String> displayName = new Property<String>(Place.class, "display_name");
    public static final Property<String> type = new Property<String>(Place.class, "type");
    public static final Property<String> actionUrl = new Property<String>(Place.class, "action_url");
    public static final Property<String> favouriteUuid = new Property<String>(Place.class, "favourite_uuid");
    public static final Property<Integer> averageRating = new Property<Integer>(Place.class, "average_rating");
    public static final Property<Boolean> isFlaggedAsFavourite = new Property<Boolean>(Place.class, "is_flagged_as_favourite");
    /**
     * Lists the nineteen properties in the same order as the columns of the CREATE, INSERT and
     * UPDATE statements below.
     */
    public static final IProperty[] allColumns = {placeId, uuid, name, icon, image, vicinity, city, country, latitude, longitude, phoneNumber, website, email, displayName, type, actionUrl, favouriteUuid, averageRating, isFlaggedAsFavourite};

    // Untyped entry points of the base adapter, forwarded to the typed methods below.
    @Override
    public Object a() {
        return createInstance();
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindValues(statement, (Place) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int offset) {
        bindInsertValues(statement, (Place) model, offset);
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Place) model);
    }

    @Override
    public void a(Object model, FlowCursor cursor) {
        loadFavourite((Place) model, cursor);
    }

    @Override
    public boolean a(Object model) {
        return saveAndCache((Place) model);
    }

    @Override
    public boolean a(Object model, DatabaseWrapper database) {
        return insertAndCache((Place) model, database);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindPrimaryKey(statement, (Place) model);
    }

    @Override
    public void b(Object model, DatabaseWrapper database) {
        saveFavourite((Place) model, database);
    }

    @Override
    public boolean b(Object model) {
        return deleteAndEvict((Place) model);
    }

    @Override
    public void d(Object model, DatabaseWrapper database) {
        updateAndCache((Place) model, database);
    }

    @Override
    public Object e(Object model) {
        return getCacheKey((Place) model);
    }

    @Override
    public boolean e(Object model, DatabaseWrapper database) {
        return deleteWithCondition((Place) model, database);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.n g(Object model) {
        return getPrimaryKeyCondition((Place) model);
    }

    @Override
    protected com.raizlabs.android.dbflow.sql.c.b_2 m() {
        return createListModelLoader();
    }

    /**
     * The definition goes straight to the base adapter; this class keeps no instance state of its
     * own.
     */
    public GooglePlaceAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<Place> x() {
        return Place.class;
    }

    @Override
    public final String b() {
        // The table name comes with backticks, matching the quoting used in every SQL string
        // below.
        return "`gh_place`";
    }

    public final Place createInstance() {
        return new Place();
    }

    /**
     * The call on the favourite is made only when one is set; a place without a favourite needs
     * nothing here.
     */
    public final void saveFavourite(Place place, DatabaseWrapper database) {
        if (place.getFavorite() != null) {
            place.getFavorite().a(database);
        }
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.b.i B() {
        return new com.raizlabs.android.dbflow.sql.b.h<>(x());
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.b.c_2 A() {
        return new com.raizlabs.android.dbflow.sql.b.g<>(x());
    }

    protected com.raizlabs.android.dbflow.sql.c.a_2<Place> createListModelLoader() {
        return new com.raizlabs.android.dbflow.sql.c.a_2<>(j());
    }

    @Override
    public final boolean n() {
        return true;
    }

    /**
     * Runs the base update first, then passes the Google place id and the place to i().
     */
    public final void updateAndCache(Place place, DatabaseWrapper database) {
        super.d(place, database);
        i().a(getCacheKey(place), place);
    }

    public final Object getPlaceIdValue(Place place) {
        return place.getGooglePlaceId();
    }

    /**
     * Reads the key straight from the `google_place_id` column of the current row, the same value
     * getCacheKey takes from a Place.
     */
    @Override
    public final Object a(FlowCursor cursor) {
        return cursor.getString(cursor.getColumnIndex("google_place_id"));
    }

    /**
     * The cache key is the Google place id, which is also the primary key named by g() and by the
     * CREATE statement.
     */
    public final Object getCacheKey(Place place) {
        return getPlaceIdValue(place);
    }

    /**
     * One primary-key column; it must agree with PRIMARY KEY in r() and with the WHERE clauses in
     * u() and v().
     */
    @Override
    public final String[] g() {
        return new String[]{"`google_place_id`"};
    }

    /**
     * getColumnIndex gives -1 when the cursor has no `favourite_uuid` column; that and a SQL NULL
     * both leave the place without a favourite. Otherwise a new Favourite is attached with only
     * its uuid set from the column, its other fields left as a fresh Favourite has them.
     */
    public final void loadFavourite(Place place, FlowCursor cursor) {
        int columnIndex = cursor.getColumnIndex("favourite_uuid");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            place.setFavorite((Favourite) null);
            return;
        }
        place.setFavorite(new Favourite());
        place.getFavorite().uuid = cursor.getString(columnIndex);
    }

    /**
     * Positions are shifted by offset; positions 1 to 19 follow the column order of t(). With
     * offset 0 the Google place id goes to 1, the favourite uuid to 17 and the flag to 19; with
     * offset 19 they move to 20, 36 and 38.
     */
    public final void bindInsertValues(DatabaseStatement statement, Place place, int offset) {
        statement.b(offset + 1, place.getGooglePlaceId());
        statement.b(offset + 2, place.getUuid());
        statement.b(offset + 3, place.getName());
        statement.b(offset + 4, place.getIcon());
        statement.b(offset + 5, place.getImage());
        statement.b(offset + 6, place.getVicinity());
        statement.b(offset + 7, place.getCity());
        statement.b(offset + 8, place.getCountry());
        statement.a(offset + 9, place.getLatitude());
        statement.a(offset + 10, place.getLongitude());
        statement.b(offset + 11, place.getPhoneNumber());
        statement.b(offset + 12, place.getWebsite());
        statement.b(offset + 13, place.getEmail());
        statement.b(offset + 14, place.getDisplayName());
        statement.b(offset + 15, place.getType());
        statement.b(offset + 16, place.getActionUrl());
        // Position 17 is `favourite_uuid`: it gets the favourite's uuid when one is set, otherwise
        // the one-argument call on the statement for that position.
        if (place.getFavorite() != null) {
            statement.b(offset + 17, place.getFavorite().uuid);
        } else {
            statement.a(offset + 17);
        }
        statement.a(offset + 18, place.getRating());
        // The flag is stored in the INTEGER column as 1 for true and 0 for false; loadFromCursor
        // maps it back.
        statement.a(offset + 19, place.isFlagged() ? 1L : 0L);
    }

    /**
     * Binds for the UPDATE of u(): positions 1 to 19 set the columns in order, and position 20
     * fills the WHERE `google_place_id`=?, so the row matched is the one whose key equals the id
     * also written to position 1.
     */
    public final void bindValues(DatabaseStatement statement, Place place) {
        statement.b(1, place.getGooglePlaceId());
        statement.b(2, place.getUuid());
        statement.b(3, place.getName());
        statement.b(4, place.getIcon());
        statement.b(5, place.getImage());
        statement.b(6, place.getVicinity());
        statement.b(7, place.getCity());
        statement.b(8, place.getCountry());
        statement.a(9, place.getLatitude());
        statement.a(10, place.getLongitude());
        statement.b(11, place.getPhoneNumber());
        statement.b(12, place.getWebsite());
        statement.b(13, place.getEmail());
        statement.b(14, place.getDisplayName());
        statement.b(15, place.getType());
        statement.b(16, place.getActionUrl());
        if (place.getFavorite() != null) {
            statement.b(17, place.getFavorite().uuid);
        } else {
            statement.a(17);
        }
        statement.a(18, place.getRating());
        statement.a(19, place.isFlagged() ? 1L : 0L);
        statement.b(20, place.getGooglePlaceId());
    }

    /**
     * Fills the single placeholder of the DELETE in v() with the Google place id.
     */
    public final void bindPrimaryKey(DatabaseStatement statement, Place place) {
        statement.b(1, place.getGooglePlaceId());
    }

    @Override
    public final String t() {
        return "INSERT INTO `gh_place`(`google_place_id`,`uuid`,`name`,`icon`,`image`,`vicinity`,`city`,`country`,`latitude`,`longitude`,`phone_number`,`website`,`email`,`display_name`,`type`,`action_url`,`favourite_uuid`,`average_rating`,`is_flagged_as_favourite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String u() {
        return "UPDATE `gh_place` SET `google_place_id`=?,`uuid`=?,`name`=?,`icon`=?,`image`=?,`vicinity`=?,`city`=?,`country`=?,`latitude`=?,`longitude`=?,`phone_number`=?,`website`=?,`email`=?,`display_name`=?,`type`=?,`action_url`=?,`favourite_uuid`=?,`average_rating`=?,`is_flagged_as_favourite`=? WHERE `google_place_id`=?";
    }

    @Override
    public final String v() {
        return "DELETE FROM `gh_place` WHERE `google_place_id`=?";
    }

    @Override
    public final String r() {
        // `google_place_id` is the primary key and `uuid` must be unique, a duplicate uuid failing
        // the statement through ON CONFLICT FAIL; `favourite_uuid` refers to the uuid column of
        // the Favourite table, with no action when that row is updated or deleted.
        return "CREATE TABLE IF NOT EXISTS `gh_place`(`google_place_id` TEXT, `uuid` TEXT UNIQUE ON CONFLICT FAIL, `name` TEXT, `icon` TEXT, `image` TEXT, `vicinity` TEXT, `city` TEXT, `country` TEXT, `latitude` REAL, `longitude` REAL, `phone_number` TEXT, `website` TEXT, `email` TEXT, `display_name` TEXT, `type` TEXT, `action_url` TEXT, `favourite_uuid` TEXT, `average_rating` INTEGER, `is_flagged_as_favourite` INTEGER, PRIMARY KEY(`google_place_id`), FOREIGN KEY(`favourite_uuid`) REFERENCES " + FlowManager.a(Favourite.class) + "(`uuid`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Reads each column by name in the same order bindValues writes them; only the favourite and
     * flag columns get explicit missing-column and NULL checks.
     */
    public final void loadFromCursor(FlowCursor cursor, Place place) {
        place.setGooglePlaceId(cursor.a("google_place_id"));
        place.setUuid(cursor.a("uuid"));
        place.setName(cursor.a("name"));
        place.setIcon(cursor.a("icon"));
        place.setImage(cursor.a("image"));
        place.setVicinity(cursor.a("vicinity"));
        place.setCity(cursor.a("city"));
        place.setCountry(cursor.a("country"));
        place.setLatitude(cursor.c("latitude"));
        place.setLongitude(cursor.c("longitude"));
        place.setPhoneNumber(cursor.a("phone_number"));
        place.setWebsite(cursor.a("website"));
        place.setEmail(cursor.a("email"));
        place.setDisplayName(cursor.a("display_name"));
        place.setType(cursor.a("type"));
        place.setActionUrl(cursor.a("action_url"));
        // Same favourite handling as loadFavourite, repeated inline.
        int columnIndex = cursor.getColumnIndex("favourite_uuid");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            place.setFavorite((Favourite) null);
        } else {
            place.setFavorite(new Favourite());
            place.getFavorite().uuid = cursor.getString(columnIndex);
        }
        place.setRating(cursor.b("average_rating"));
        // A missing or NULL flag column gives false instead of failing; otherwise the stored
        // value, written as 1 or 0, is read back through cursor.d.
        int columnIndex2 = cursor.getColumnIndex("is_flagged_as_favourite");
        if (columnIndex2 == -1 || cursor.isNull(columnIndex2)) {
            place.setFlagged(false);
        } else {
            place.setFlagged(cursor.d(columnIndex2));
        }
    }

    /**
     * Applies the condition from getPrimaryKeyCondition to Place.class through the query chain and
     * returns its boolean result; unlike deleteAndEvict it makes no call to i().
     */
    public final boolean deleteWithCondition(Place place, DatabaseWrapper database) {
        return com.raizlabs.android.dbflow.sql.language.p.b().a(Place.class).a(new com.raizlabs.android.dbflow.sql.language.o[]{getPrimaryKeyCondition(place)}).d(database);
    }

    /**
     * Adds a single clause, built from the placeId property and the place's Google place id, to a
     * new condition and returns it.
     */
    public final com.raizlabs.android.dbflow.sql.language.n getPrimaryKeyCondition(Place place) {
        com.raizlabs.android.dbflow.sql.language.n condition = com.raizlabs.android.dbflow.sql.language.n.h();
        condition.a(placeId.a(place.getGooglePlaceId()));
        return condition;
    }

    /**
     * The key is removed through i() before the base method runs, so it is removed even when the
     * base call then returns false.
     */
    public final boolean deleteAndEvict(Place place) {
        i().a(getCacheKey(place));
        return super.b(place);
    }

    /**
     * i() receives the place under its key whatever the base call returned; the base result is
     * returned unchanged.
     */
    public final boolean saveAndCache(Place place) {
        boolean result = super.a(place);
        i().a(getCacheKey(place), place);
        return result;
    }

    /**
     * Same order as saveAndCache, but the base call runs on the given database.
     */
    public final boolean insertAndCache(Place place, DatabaseWrapper database) {
        boolean result = super.a(place, database);
        i().a(getCacheKey(place), place);
        return result;
    }
}
