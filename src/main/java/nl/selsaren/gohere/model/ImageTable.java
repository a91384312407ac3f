/*
 * Maps Image objects to the gh_image table for DBFlow. It supplies the table name and SQL text,
 * binds the seven Image values to statement slots, fills an Image from a cursor row and builds the
 * uuid primary-key condition. Unlike FavouriteTable, it goes through Image's getters and setters,
 * because Image's fields are private. Two converters come from the holder at construction: one for
 * Date values in INTEGER columns and one for the Uri in a TEXT column. The short-named overrides
 * cast plain Objects to Image before delegating to the typed methods.
 */
package nl.selsaren.gohere.model;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

import nl.selsaren.gohere.util.UriStringConverter;

public final class ImageTable extends ModelAdapter {

    public static final Property<String> uuid =
            new Property<>(Image.class, "uuid");
    /**
     * The callback casts FlowManager.f(table) to ImageTable and returns that instance's
     * dateConverter, so the property shares the adapter's converter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.c_2<Long, Date> creationDate =
            new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Image.class, "creation_date", true,
                    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
                        @Override
                        public com.raizlabs.android.dbflow.a.h a(Class<?> table) {
                            return ((ImageTable) FlowManager.f(table)).dateConverter;
                        }
                    });
    /**
     * Same lookup as creationDate, for the last_modified_date column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.c_2<Long, Date> lastModifiedDate =
            new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Image.class, "last_modified_date", true,
                    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
                        @Override
                        public com.raizlabs.android.dbflow.a.h a(Class<?> table) {
                            return ((ImageTable) FlowManager.f(table)).dateConverter;
                        }
                    });

    public static final Property<String> image =
            new Property<>(Image.class, "image");

    public static final Property<String> thumbnail =
            new Property<>(Image.class, "thumbnail");

    /**
     * The column is spelled reviewUUID, and this must match the SQL strings below.
     */
    public static final Property<String> reviewUuid =
            new Property<>(Image.class, "reviewUUID");

    /**
     * Works like the date properties but returns the adapter's uriConverter, typed from String to
     * Uri.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.c_2<String, Uri> uri =
            new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Image.class, "uri", true,
                    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
                        @Override
                        public com.raizlabs.android.dbflow.a.h a(Class<?> table) {
                            return ((ImageTable) FlowManager.f(table)).uriConverter;
                        }
                    });

    /**
     * The order matches the SQL column order: uuid, the two dates, image, thumbnail, reviewUUID,
     * uri.
     */
    public static final IProperty[] allColumns =
            new IProperty[]{uuid, creationDate, lastModifiedDate,
                    image, thumbnail, reviewUuid, uri};

    private final com.raizlabs.android.dbflow.a.f dateConverter;

    private final UriStringConverter uriConverter;

    public ImageTable(com.raizlabs.android.dbflow.config.c_2 holder,
                      DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (com.raizlabs.android.dbflow.a.f) holder.a(Date.class);
        // Fetches the converter registered for Uri. The cast requires holder to return a
        // UriStringConverter for that class.
        uriConverter = (UriStringConverter) holder.a(Uri.class);
    }

    // Untyped adapter entry points, delegating to the typed methods below.
    @Override
    public Object a() {
        return newInstance();
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindToInsertStatement(statement, (Image) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int start) {
        bindToStatement(statement, (Image) model, start);
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Image) model);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindToDeleteStatement(statement, (Image) model);
    }

    @Override
    public boolean e(Object model, DatabaseWrapper wrapper) {
        return deleteModelWithWrapper((Image) model, wrapper);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.n g(Object model) {
        return getPrimaryKeyCondition((Image) model);
    }

    @Override
    public final Class<Image> x() {
        return Image.class;
    }

    @Override
    public final String b() {
        // The name is backtick-quoted so it goes into SQL verbatim.
        return "`gh_image`";
    }

    public final Image newInstance() {
        return new Image();
    }

    /**
     * Binds the seven values at slots start+1 through start+7 in allColumns order, so with start 7
     * they land at slots 8–14. Null dates and a null Uri are bound as null without going through a
     * converter, and the strings are bound as they are.
     */
    public final void bindToStatement(DatabaseStatement statement,
                                      Image model, int start) {
        statement.b(1 + start, model.getUuid());
        statement.a(2 + start, model.getCreationDate() != null ? dateConverter.a(model.getCreationDate()) : null);
        statement.a(3 + start, model.getLastModifiedDate() != null ? dateConverter.a(model.getLastModifiedDate()) : null);
        statement.b(4 + start, model.getImage());
        statement.b(5 + start, model.getThumbnail());
        statement.b(6 + start, model.getReviewUuid());
        statement.b(7 + start, model.getUri() != null ? uriConverter.a(model.getUri()) : null);
    }

    /**
     * Slots 1–7 match bindToStatement with start 0. Slot 8 repeats the uuid, which is the position
     * of the WHERE placeholder in the UPDATE text of u().
     */
    public final void bindToInsertStatement(DatabaseStatement statement,
                                            Image model) {
        statement.b(1, model.getUuid());
        statement.a(2, model.getCreationDate() != null ? dateConverter.a(model.getCreationDate()) : null);
        statement.a(3, model.getLastModifiedDate() != null ? dateConverter.a(model.getLastModifiedDate()) : null);
        statement.b(4, model.getImage());
        statement.b(5, model.getThumbnail());
        statement.b(6, model.getReviewUuid());
        statement.b(7, model.getUri() != null ? uriConverter.a(model.getUri()) : null);
        statement.b(8, model.getUuid());
    }

    /**
     * Only the uuid is bound, filling the single placeholder of the DELETE text in v().
     */
    public final void bindToDeleteStatement(DatabaseStatement statement,
                                            Image model) {
        statement.b(1, model.getUuid());
    }

    @Override
    public final String t() {
        return "INSERT INTO `gh_image`(`uuid`,`creation_date`,`last_modified_date`,`image`,`thumbnail`,`reviewUUID`,`uri`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String u() {
        // SET lists all seven columns and WHERE matches the existing uuid, which makes eight
        // placeholders.
        return "UPDATE `gh_image` SET `uuid`=?,`creation_date`=?,`last_modified_date`=?,`image`=?,`thumbnail`=?,`reviewUUID`=?,`uri`=? WHERE `uuid`=?";
    }

    @Override
    public final String v() {
        return "DELETE FROM `gh_image` WHERE `uuid`=?";
    }

    @Override
    public final String r() {
        // The string fields are TEXT and both dates are INTEGER. uuid is the primary key, and IF
        // NOT EXISTS leaves an existing table alone.
        return "CREATE TABLE IF NOT EXISTS `gh_image`(`uuid` TEXT, `creation_date` INTEGER, `last_modified_date` INTEGER, `image` TEXT, `thumbnail` TEXT, `reviewUUID` TEXT, `uri` TEXT, PRIMARY KEY(`uuid`))";
    }

    /**
     * String columns are read directly. Each date, and the uri, is read only when its column
     * exists and is not NULL. Otherwise its converter is still called with a typed null, with the
     * cast choosing the overload, so the setter receives whatever that converter yields for null.
     */
    public final void loadFromCursor(FlowCursor cursor,
                                     Image model) {
        model.setUuid(cursor.a("uuid"));
        int index_creationDate = cursor.getColumnIndex("creation_date");
        if (index_creationDate != -1 && !cursor.isNull(index_creationDate)) {
            model.setCreationDate(dateConverter.a(cursor.getLong(index_creationDate)));
        } else {
            model.setCreationDate(dateConverter.a((Long) null));
        }
        int index_lastModifiedDate = cursor.getColumnIndex("last_modified_date");
        if (index_lastModifiedDate != -1 && !cursor.isNull(index_lastModifiedDate)) {
            model.setLastModifiedDate(dateConverter.a(cursor.getLong(index_lastModifiedDate)));
        } else {
            model.setLastModifiedDate(dateConverter.a((Long) null));
        }
        model.setImage(cursor.a("image"));
        model.setThumbnail(cursor.a("thumbnail"));
        model.setReviewUuid(cursor.a("reviewUUID"));
        // For example, a row whose uri is NULL sends (String) null to getModelValue rather than
        // skipping setUri.
        int index_uri = cursor.getColumnIndex("uri");
        if (index_uri != -1 && !cursor.isNull(index_uri)) {
            model.setUri(uriConverter.getModelValue(cursor.getString(index_uri)));
        } else {
            model.setUri(uriConverter.getModelValue((String) null));
        }
    }

    /**
     * Builds a delete on Image restricted by the uuid condition and runs it on the given wrapper,
     * returning that call's boolean.
     */
    public final boolean deleteModelWithWrapper(Image model,
                                                DatabaseWrapper wrapper) {
        return com.raizlabs.android.dbflow.sql.language.p.b().a(Image.class)
                .a(new com.raizlabs.android.dbflow.sql.language.o[]{getPrimaryKeyCondition(model)}).d(wrapper);
    }

    /**
     * Starts an empty condition group and adds uuid equal to the model's uuid, the only
     * primary-key column.
     */
    public final com.raizlabs.android.dbflow.sql.language.n getPrimaryKeyCondition(Image model) {
        com.raizlabs.android.dbflow.sql.language.n clause = com.raizlabs.android.dbflow.sql.language.n.h();
        clause.a(uuid.a(model.getUuid()));
        return clause;
    }

}
