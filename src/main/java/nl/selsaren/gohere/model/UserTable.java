/*
 * Maps User objects to the gh_user table: seven TEXT columns and three INTEGER columns with uuid
 * as primary key, and, as in CategoryTable, the two dates are not stored. Typed helpers back the
 * Object-taking overrides, and the INSERT, UPDATE and DELETE strings use placeholder positions
 * that bindInsertValues, bindValues and bindUuid fill in matching order. Save and both updates
 * call i().a with the model's primary key and the model after the superclass call; delete calls
 * i().a with the key alone before it. getPrimaryKey, e and the cursor-based a all yield the uuid,
 * so keys taken from objects and from rows agree.
 */
package nl.selsaren.gohere.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Database adapter for {@link User}, stored in the {@code gh_user} table.
 */
public final class UserTable extends ModelAdapter {

    /**
     * Primary Key
     */
    public static final Property<String> uuidProperty = new Property<>(User.class, "uuid");

    public static final Property<String> nameProperty = new Property<>(User.class, "name");

    public static final Property<String> imageProperty = new Property<>(User.class, "image");

    public static final Property<String> mailProperty = new Property<>(User.class, "mail");

    public static final Property<String> facebookIdProperty = new Property<>(User.class, "facebook_id");

    public static final Property<String> hometownProperty = new Property<>(User.class, "hometown");

    public static final Property<String> locationProperty = new Property<>(User.class, "location");

    /**
     * The counter column names differ from the Java field names and equal the JSON keys used in
     * User.
     */
    public static final Property<Integer> facebookFriendsProperty = new Property<>(User.class, "number_of_facebook_friends");

    public static final Property<Integer> goHereFriendsProperty = new Property<>(User.class, "number_of_go_here_friends");

    public static final Property<Integer> addedConsentProperty = new Property<>(User.class, "added_consent");

    /**
     * Same order as the INSERT column list and the bindInsertValues offsets, ten columns in all.
     */
    public static final IProperty[] allColumns = {uuidProperty, nameProperty, imageProperty, mailProperty, facebookIdProperty, hometownProperty, locationProperty, facebookFriendsProperty, goHereFriendsProperty, addedConsentProperty};

    @Override
    public final Class<User> x() {
        return User.class;
    }

    @Override
    public final String b() {
        return "`gh_user`";
    }

    @Override
    public final boolean n() {
        return true;
    }

    @Override
    public void d(Object model, DatabaseWrapper databaseWrapper) {
        saveAndCache((User) model, databaseWrapper);
    }

    public final void saveAndCache(User model, DatabaseWrapper databaseWrapper) {
        super.d(model, databaseWrapper);
        // Runs only after the superclass d has returned, passing the uuid as key together with the
        // model itself.
        i().a(getPrimaryKey(model), model);
    }

    @Override
    protected com.raizlabs.android.dbflow.sql.c.b_2 m() {
        return createModelCache();
    }

    protected com.raizlabs.android.dbflow.sql.c.a_2<User> createModelCache() {
        // m() hands this instance, built from j(), to the base adapter.
        return new com.raizlabs.android.dbflow.sql.c.a_2<>(j());
    }

    @Override
    public final String[] g() {
        // The only key column, matching the PRIMARY KEY in r and the value the cursor-based a
        // returns.
        return new String[]{"`uuid`"};
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.n g(Object model) {
        return getQueryConditions((User) model);
    }

    @Override
    public final Object a(FlowCursor cursor) {
        // Returns the raw uuid string of the current row, the same value getPrimaryKey gives for a
        // User object, so a key taken from a row and one taken from an object compare equal.
        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        return uuid;
    }

    @Override
    public Object e(Object model) {
        return getPrimaryKey((User) model);
    }

    public final Object getPrimaryKey(User model) {
        return getUuid(model);
    }

    public final Object getUuid(User model) {
        return model.getUuid();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.b.c_2 A() {
        // Both this and B build their objects from x(), which is User.class.
        return new com.raizlabs.android.dbflow.sql.b.g<>(x());
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.b.i B() {
        return new com.raizlabs.android.dbflow.sql.b.h<>(x());
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindUuid(statement, (User) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int start) {
        bindInsertValues(statement, (User) model, start);
    }

    /**
     * Bind values indexed
     *
     * @param statement The statement to bind
     * @param model     The model to get values from
     * @param start     index of the statement to start wrapping them
     */
    public final void bindInsertValues(DatabaseStatement statement, User model, int start) {
        statement.b(start + 1, model.getUuid());
        statement.b(start + 2, model.getName());
        statement.b(start + 3, model.getImage());
        statement.b(start + 4, model.getMail());
        statement.b(start + 5, model.getFacebookId());
        statement.b(start + 6, model.getHometown());
        statement.b(start + 7, model.getLocation());
        // Offsets 8 to 10 carry the three int values and use the statement's a method, while the
        // seven string columns use b; they match the INTEGER columns in r.
        statement.a(start + 8, model.getFacebookFriendCount());
        statement.a(start + 9, model.getGoHereFriendCount());
        statement.a(start + 10, model.getAddedConsent());
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindValues(statement, (User) model);
    }

    /**
     * Binds all columns, followed by the uuid for the WHERE clause.
     *
     * @param statement The statement to bind
     * @param model     The model to get values from.
     */
    public final void bindValues(DatabaseStatement statement, User model) {
        statement.b(1, model.getUuid());
        statement.b(2, model.getName());
        statement.b(3, model.getImage());
        statement.b(4, model.getMail());
        statement.b(5, model.getFacebookId());
        statement.b(6, model.getHometown());
        statement.b(7, model.getLocation());
        statement.a(8, model.getFacebookFriendCount());
        statement.a(9, model.getGoHereFriendCount());
        statement.a(10, model.getAddedConsent());
        // Placeholder 11 is the WHERE uuid of the UPDATE in u; positions 1 to 10 line up with its
        // SET list, so the row is found by the model's uuid.
        statement.b(11, model.getUuid());
    }

    public final void bindUuid(DatabaseStatement statement, User model) {
        // Fills the single placeholder of the DELETE returned by v.
        statement.b(1, model.getUuid());
    }

    @Override
    public final String t() {
        return "INSERT INTO `gh_user`(`uuid`,`name`,`image`,`mail`,`facebook_id`,`hometown`,`location`,`number_of_facebook_friends`,`number_of_go_here_friends`,`added_consent`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String u() {
        return "UPDATE `gh_user` SET `uuid`=?,`name`=?,`image`=?,`mail`=?,`facebook_id`=?,`hometown`=?,`location`=?,`number_of_facebook_friends`=?,`number_of_go_here_friends`=?,`added_consent`=? WHERE `uuid`=?";
    }

    @Override
    public final String v() {
        return "DELETE FROM `gh_user` WHERE `uuid`=?";
    }

    @Override
    public final String r() {
        // added_consent holds User's raw int, so after a round trip through this table
        // isAddedConsent is true only if 1 was stored.
        return "CREATE TABLE IF NOT EXISTS `gh_user`(`uuid` TEXT, `name` TEXT, `image` TEXT, `mail` TEXT, `facebook_id` TEXT, `hometown` TEXT, `location` TEXT, `number_of_facebook_friends` INTEGER, `number_of_go_here_friends` INTEGER, `added_consent` INTEGER, PRIMARY KEY(`uuid`))";
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (User) model);
    }

    public final void loadFromCursor(FlowCursor cursor, User model) {
        model.setUuid(cursor.a("uuid"));
        model.setName(cursor.a("name"));
        model.setImage(cursor.a("image"));
        model.setMail(cursor.a("mail"));
        model.setFacebookId(cursor.a("facebook_id"));
        model.setHometown(cursor.a("hometown"));
        model.setLocation(cursor.a("location"));
        model.setFacebookFriendCount(cursor.b("number_of_facebook_friends"));
        model.setGoHereFriendCount(cursor.b("number_of_go_here_friends"));
        // Ints are read through the cursor's b and strings through a; the dates are never read, so
        // loaded users keep null dates, which makes them unequal under User.equals to a copy that
        // has dates.
        model.setAddedConsent(cursor.b("added_consent"));
    }

    @Override
    public boolean e(Object model, DatabaseWrapper databaseWrapper) {
        return deleteRow((User) model, databaseWrapper);
    }

    public final boolean deleteRow(User model, DatabaseWrapper databaseWrapper) {
        // Deletes the User rows matching getQueryConditions, that is, by uuid, through the given
        // database wrapper.
        return com.raizlabs.android.dbflow.sql.language.p.b().a(User.class)
                .a(new com.raizlabs.android.dbflow.sql.language.o[]{getQueryConditions(model)}).d(databaseWrapper);
    }

    /**
     * Builds the condition matching the model's uuid.
     */
    public final com.raizlabs.android.dbflow.sql.language.n getQueryConditions(User model) {
        com.raizlabs.android.dbflow.sql.language.n clause = com.raizlabs.android.dbflow.sql.language.n.h();
        // A single equality on uuid, so none of the model's other fields take part in finding the
        // row.
        clause.a(uuidProperty.a(model.getUuid()));
        return clause;
    }

    @Override
    public boolean b(Object model) {
        return deleteAndUncache((User) model);
    }

    public final boolean deleteAndUncache(User model) {
        // Runs before super.b and with the key alone, so it happens even when the delete then
        // returns false.
        i().a(getPrimaryKey(model));
        return super.b(model);
    }

    @Override
    public boolean a(Object model) {
        return updateAndCache((User) model);
    }

    public final boolean updateAndCache(User model) {
        // The result of super.a is returned unchanged; the i().a call on the next line runs
        // whether that result is true or false.
        boolean result = super.a(model);
        i().a(getPrimaryKey(model), model);
        return result;
    }

    @Override
    public boolean a(Object model, DatabaseWrapper databaseWrapper) {
        return updateAndCache((User) model, databaseWrapper);
    }

    public final boolean updateAndCache(User model, DatabaseWrapper databaseWrapper) {
        // Same order as the overload above, passing the given database wrapper to the superclass
        // call.
        boolean result = super.a(model, databaseWrapper);
        i().a(getPrimaryKey(model), model);
        return result;
    }

    @Override
    public Object a() {
        return newUser();
    }

    /**
     * Creates an instance of new of {@link User}
     *
     * @return New instance of model class
     */
    public final User newUser() {
        // Returns a User with null strings and zero counts, so consent reads as not given until
        // added_consent is set.
        return new User();
    }

    public UserTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
