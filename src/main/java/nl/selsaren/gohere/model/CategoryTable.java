/*
 * Maps Category objects to the gh_category table, which has four TEXT columns with uuid as primary
 * key; creationDate and lastModifiedDate are not stored, so categories loaded from rows keep those
 * fields null. Each Object-taking override casts and delegates to a typed helper. The INSERT,
 * UPDATE and DELETE strings returned by t, u and v use positional placeholders that
 * bindInsertValues, bindValues and bindUuid fill in matching order. getQueryConditions builds the
 * uuid match used by g and deleteRow.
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
 * Database adapter for {@link Category}, stored in the {@code gh_category} table.
 */
public final class CategoryTable extends ModelAdapter {

    /**
     * Primary Key
     */
    public static final Property<String> uuidProperty = new Property<>(Category.class, "uuid");

    public static final Property<String> nameProperty = new Property<>(Category.class, "name");

    public static final Property<String> iconProperty = new Property<>(Category.class, "icon");

    /**
     * The column is review_uuid, differing from the field name reviewUuid and from the JSON key;
     * the SQL strings and loadFromCursor use the same column name.
     */
    public static final Property<String> reviewUuidProperty = new Property<>(Category.class, "review_uuid");

    /**
     * Lists the columns in the same order as the INSERT column list and the bindInsertValues
     * offsets.
     */
    public static final IProperty[] allColumns = {uuidProperty, nameProperty, iconProperty, reviewUuidProperty};

    @Override
    public final Class<Category> x() {
        return Category.class;
    }

    @Override
    public final String b() {
        return "`gh_category`";
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.n g(Object model) {
        return getQueryConditions((Category) model);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindUuid(statement, (Category) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int start) {
        bindInsertValues(statement, (Category) model, start);
    }

    /**
     * Bind values indexed
     *
     * @param statement The statement to bind
     * @param model     The model to get values from
     * @param start     index of the statement to start wrapping them
     */
    public final void bindInsertValues(DatabaseStatement statement, Category model, int start) {
        // Offsets 1 to 4 follow the INSERT column order uuid, name, icon, review_uuid; with start
        // 0 they fill placeholders 1 to 4 of the statement in t.
        statement.b(start + 1, model.getUuid());
        statement.b(start + 2, model.getName());
        statement.b(start + 3, model.getIcon());
        statement.b(start + 4, model.getReviewUuid());
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindValues(statement, (Category) model);
    }

    /**
     * Binds all columns, followed by the uuid for the WHERE clause.
     *
     * @param statement The statement to bind
     * @param model     The model to get values from.
     */
    public final void bindValues(DatabaseStatement statement, Category model) {
        statement.b(1, model.getUuid());
        statement.b(2, model.getName());
        statement.b(3, model.getIcon());
        statement.b(4, model.getReviewUuid());
        // Index 5 is the WHERE placeholder of the UPDATE in u, so the row is found by the model's
        // uuid while indexes 1 to 4 fill the SET list.
        statement.b(5, model.getUuid());
    }

    public final void bindUuid(DatabaseStatement statement, Category model) {
        // Fills the single placeholder of the DELETE statement returned by v.
        statement.b(1, model.getUuid());
    }

    @Override
    public final String t() {
        return "INSERT INTO `gh_category`(`uuid`,`name`,`icon`,`review_uuid`) VALUES (?,?,?,?)";
    }

    @Override
    public final String u() {
        return "UPDATE `gh_category` SET `uuid`=?,`name`=?,`icon`=?,`review_uuid`=? WHERE `uuid`=?";
    }

    @Override
    public final String v() {
        return "DELETE FROM `gh_category` WHERE `uuid`=?";
    }

    @Override
    public final String r() {
        // uuid is the PRIMARY KEY, so two rows cannot share the same non-null uuid; the dates have
        // no column.
        return "CREATE TABLE IF NOT EXISTS `gh_category`(`uuid` TEXT, `name` TEXT, `icon` TEXT, `review_uuid` TEXT, PRIMARY KEY(`uuid`))";
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Category) model);
    }

    public final void loadFromCursor(FlowCursor cursor, Category model) {
        // Reads each column by name, so the order here does not depend on the table's column
        // order; the date fields are left untouched.
        model.setUuid(cursor.a("uuid"));
        model.setName(cursor.a("name"));
        model.setIcon(cursor.a("icon"));
        model.setReviewUuid(cursor.a("review_uuid"));
    }

    @Override
    public boolean e(Object model, DatabaseWrapper databaseWrapper) {
        return deleteRow((Category) model, databaseWrapper);
    }

    public final boolean deleteRow(Category model, DatabaseWrapper databaseWrapper) {
        // Deletes the Category rows matching getQueryConditions, that is, the row whose uuid
        // equals the model's, through the given database wrapper.
        return com.raizlabs.android.dbflow.sql.language.p.b().a(Category.class)
                .a(new com.raizlabs.android.dbflow.sql.language.o[]{getQueryConditions(model)}).d(databaseWrapper);
    }

    /**
     * Builds the condition matching the model's uuid.
     */
    public final com.raizlabs.android.dbflow.sql.language.n getQueryConditions(Category model) {
        // Starts an empty condition group and adds one equality on uuid, so no other field of the
        // model takes part in the match.
        com.raizlabs.android.dbflow.sql.language.n clause = com.raizlabs.android.dbflow.sql.language.n.h();
        clause.a(uuidProperty.a(model.getUuid()));
        return clause;
    }

    @Override
    public Object a() {
        return newCategory();
    }

    /**
     * Creates an instance of new of {@link Category}
     *
     * @return New instance of model class
     */
    public final Category newCategory() {
        // Returns a Category with every field null, the same state the no-argument constructor
        // gives.
        return new Category();
    }

    public CategoryTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
