/*
 * Maps Review objects to and from the gh_review table: static Property fields name its eight
 * columns, the string methods give the table name and the CREATE, INSERT, UPDATE and DELETE SQL,
 * and the statement-filling methods put model values into those placeholders in the same column
 * order. Loading from a cursor fills the model column by column and looks up the referenced User
 * and Place by their stored ids. Saving and deleting act on the review first, then pass the
 * review's category and image lists to the Category and Image adapters. The untyped overrides at
 * the end cast to Review and route the base class's calls to the typed methods.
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

public final class ReviewAdapter extends ModelAdapter {
  public static final Property<String> uuid = new Property<>(Review.class, "uuid");
  /**
   * Both date properties reach their converter through this callback: it casts what FlowManager.f
   * returns for the model class to ReviewAdapter and reads dateAdapter, the field set in the
   * constructor, so the cast depends on Review's adapter being this class.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.c_2<Long, Date> creationDate = new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Review.class, "creation_date", true,
    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
      @Override
      public com.raizlabs.android.dbflow.a.h a(Class<?> modelClass) {
        return ((ReviewAdapter)FlowManager.f(modelClass)).dateAdapter;
      }
    });
  public static final com.raizlabs.android.dbflow.sql.language.a.c_2<Long, Date> lastModifiedDate = new com.raizlabs.android.dbflow.sql.language.a.c_2<>(Review.class, "last_modified_date", true,
    new com.raizlabs.android.dbflow.sql.language.a.c_2.a_2() {
      @Override
      public com.raizlabs.android.dbflow.a.h a(Class<?> modelClass) {
        return ((ReviewAdapter)FlowManager.f(modelClass)).dateAdapter;
      }
    });
  public static final Property<String> userUuid = new Property<>(Review.class, "user_uuid");
  public static final Property<String> googlePlaceId = new Property<>(Review.class, "google_place_id");
  public static final Property<Integer> rating = new Property<>(Review.class, "rating");
  public static final Property<String> description = new Property<>(Review.class, "description");
  public static final Property<Boolean> shared = new Property<>(Review.class, "shared");
  /**
   * The order matches the INSERT column list in t() and the binding order in the a methods, so
   * adding a column means changing all of them together.
   */
  public static final IProperty[] allColumns = {uuid,creationDate,lastModifiedDate,userUuid,googlePlaceId,rating,description,shared};
  /**
   * Obtained once in the constructor from configs under Date.class; every date written or read in
   * this class passes through it, and the creationDate and lastModifiedDate callbacks expose it.
   */
  private final com.raizlabs.android.dbflow.a.f dateAdapter;
  public ReviewAdapter(com.raizlabs.android.dbflow.config.c_2 configs, DatabaseDefinition database) {
    super(database);
    dateAdapter = (com.raizlabs.android.dbflow.a.f)configs.a(Date.class);
  }
  @Override
  public final Class<Review> x() {
    return Review.class;
  }
  @Override
  public final String b() {
    return "`gh_review`";
  }
  @Override
  public final String r() {
    // uuid is the primary key that the DELETE, UPDATE and exists lookups match on; user_uuid and
    // google_place_id point at the User and Place tables, whose names are computed each time this
    // string is built, and neither key cascades on update or delete. Dates are stored as INTEGER
    // columns and shared as 0 or 1.
    return "CREATE TABLE IF NOT EXISTS `gh_review`(`uuid` TEXT, `creation_date` INTEGER, `last_modified_date` INTEGER, `user_uuid` TEXT, `google_place_id` TEXT, `rating` INTEGER, `description` TEXT, `shared` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`user_uuid`) REFERENCES " + FlowManager.a(User.class) + "(`uuid`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`google_place_id`) REFERENCES " + FlowManager.a(Place.class) + "(`google_place_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }
  @Override
  public final String t() {
    return "INSERT INTO `gh_review`(`uuid`,`creation_date`,`last_modified_date`,`user_uuid`,`google_place_id`,`rating`,`description`,`shared`) VALUES (?,?,?,?,?,?,?,?)";
  }
  @Override
  public final String u() {
    // Nine placeholders: eight SET values in allColumns order, then the WHERE uuid, which
    // a(statement, model) fills with the same uuid as the first.
    return "UPDATE `gh_review` SET `uuid`=?,`creation_date`=?,`last_modified_date`=?,`user_uuid`=?,`google_place_id`=?,`rating`=?,`description`=?,`shared`=? WHERE `uuid`=?";
  }
  @Override
  public final String v() {
    return "DELETE FROM `gh_review` WHERE `uuid`=?";
  }

  /**
   * Fills the eight INSERT values at positions start+1 to start+8, so they can follow start
   * earlier parameters; with start 0 the uuid lands at 1 and shared at 8, with start 3 at 4 and
   * 11. Null dates, user and place are written as null rather than converted, and the two foreign
   * keys come from the related objects' ids.
   */
  public final void a(DatabaseStatement statement, Review model, int start) {
    statement.b(start + 1, model.getUuid());

    statement.a(start + 2, model.getCreationDate() != null ? dateAdapter.a(model.getCreationDate()) : null);

    statement.a(start + 3, model.getLastModifiedDate() != null ? dateAdapter.a(model.getLastModifiedDate()) : null);

    if (model.getUser() != null) {
      statement.b(start + 4, model.getUser().getUuid());
    } else {
      statement.a(start + 4);
    }

    if (model.getGooglePlace() != null) {
      statement.b(start + 5, model.getGooglePlace().getGooglePlaceId());
    } else {
      statement.a(start + 5);
    }

    statement.a(start + 6, model.getRating());

    statement.b(start + 7, model.getDescription());

    // Stored as an integer flag: true gives 1, false gives 0.
    statement.a(start + 8, model.isShared() ? 1L : 0L);
  }

  /**
   * Fills the UPDATE statement: positions 1 to 8 follow the same rules as the insert version with
   * start 0, and position 9 repeats the uuid for the WHERE clause, so the row is found by the
   * model's current uuid.
   */
  public final void a(DatabaseStatement statement, Review model) {
    statement.b(1, model.getUuid());

    statement.a(2, model.getCreationDate() != null ? dateAdapter.a(model.getCreationDate()) : null);

    statement.a(3, model.getLastModifiedDate() != null ? dateAdapter.a(model.getLastModifiedDate()) : null);

    if (model.getUser() != null) {
      statement.b(4, model.getUser().getUuid());
    } else {
      statement.a(4);
    }

    if (model.getGooglePlace() != null) {
      statement.b(5, model.getGooglePlace().getGooglePlaceId());
    } else {
      statement.a(5);
    }

    statement.a(6, model.getRating());

    statement.b(7, model.getDescription());

    statement.a(8, model.isShared() ? 1L : 0L);

    statement.b(9, model.getUuid());
  }

  /**
   * Fills the single DELETE placeholder with the uuid.
   */
  public final void b(DatabaseStatement statement, Review model) {
    statement.b(1, model.getUuid());
  }

  /**
   * Columns are read by name. For dates, foreign keys and shared, getColumnIndex gives -1 when the
   * cursor lacks the column, so a cursor without them, or with NULL in them, still loads: dates
   * get the converted null, user and place become null, and shared becomes false.
   */
  public final void a(FlowCursor cursor, Review model) {
    model.setUuid(cursor.a("uuid"));
    int index_creationDate = cursor.getColumnIndex("creation_date");
    if(index_creationDate != -1 && !cursor.isNull(index_creationDate)) {
      model.setCreationDate(dateAdapter.a(Long.valueOf(cursor.getLong(index_creationDate))));
    } else {
      model.setCreationDate(dateAdapter.a((Long)null));
    }
    int index_lastModifiedDate = cursor.getColumnIndex("last_modified_date");
    if(index_lastModifiedDate != -1 && !cursor.isNull(index_lastModifiedDate)) {
      model.setLastModifiedDate(dateAdapter.a(Long.valueOf(cursor.getLong(index_lastModifiedDate))));
    } else {
      model.setLastModifiedDate(dateAdapter.a((Long)null));
    }
    int index_userUuid = cursor.getColumnIndex("user_uuid");
    if(index_userUuid != -1 && !cursor.isNull(index_userUuid)) {
      // This row holds only the user's id; the User is rebuilt from a lookup on User filtered by
      // UserTable.uuidProperty against that stored value.
      model.setUser((User)com.raizlabs.android.dbflow.sql.language.p.a().a(User.class)
        .a(new com.raizlabs.android.dbflow.sql.language.o[0]).a(UserTable.uuidProperty.a(cursor.getString(index_userUuid))).e());
    } else {
      model.setUser((User)null);
    }
    int index_googlePlaceId = cursor.getColumnIndex("google_place_id");
    if(index_googlePlaceId != -1 && !cursor.isNull(index_googlePlaceId)) {
      // The place is looked up the same way through GooglePlaceAdapter.placeId.
      model.setGooglePlace((Place)com.raizlabs.android.dbflow.sql.language.p.a().a(Place.class)
        .a(new com.raizlabs.android.dbflow.sql.language.o[0]).a(GooglePlaceAdapter.placeId.a(cursor.getString(index_googlePlaceId))).e());
      // gh_place is emptied at login and by a favourites refresh, so a queued review can outlive its
      // place row; the stored id still names the place for the upload.
      if (model.getGooglePlace() == null) {
        Place place = new Place();
        place.setGooglePlaceId(cursor.getString(index_googlePlaceId));
        model.setGooglePlace(place);
      }
    } else {
      model.setGooglePlace((Place)null);
    }
    model.setRating(cursor.b("rating"));
    model.setDescription(cursor.a("description"));
    int index_shared = cursor.getColumnIndex("shared");
    if(index_shared != -1 && !cursor.isNull(index_shared)) {
      model.setShared(cursor.d(index_shared));
    } else {
      model.setShared(false);
    }
    // Return values are not used here; as noted in save, getCategories reads categories by
    // review_uuid.
    model.getCategories();
    model.getImages();
  }

  /**
   * Reached through the untyped b(Object, DatabaseWrapper) override; only a non-null user and
   * place are handed the wrapper, while categories and images are handled in save instead.
   */
  public final void saveNestedModels(Review model, DatabaseWrapper wrapper) {
    if (model.getUser() != null) {
      model.getUser().a(wrapper);
    }
    if (model.getGooglePlace() != null) {
      model.getGooglePlace().a(wrapper);
    }
  }

  /**
   * Checks for a Review row matching the primary-key clause from getPrimaryModelWhere, evaluated
   * on the given wrapper.
   */
  public final boolean exists(Review model, DatabaseWrapper wrapper) {
    return com.raizlabs.android.dbflow.sql.language.p.b().a(Review.class)
    .a(new com.raizlabs.android.dbflow.sql.language.o[]{getPrimaryModelWhere(model)}).d(wrapper);
  }

  /**
   * Matches on uuid alone because it is the table's only primary-key column; exists and the
   * untyped g override both use this clause.
   */
  public final com.raizlabs.android.dbflow.sql.language.n getPrimaryModelWhere(Review model) {
    com.raizlabs.android.dbflow.sql.language.n clause = com.raizlabs.android.dbflow.sql.language.n.h();
    clause.a(uuid.a(model.getUuid()));
    return clause;
  }
  /**
   * The result is super.b's value for the review itself; the category and image calls don't change
   * it. Both list fields are set to null even when they already were, so the model holds no child
   * lists afterwards.
   */
  public final boolean b(Review model) {
    boolean deleted = super.b(model);
    if(model.getCategories() != null) {
      FlowManager.g(Category.class).b(model.getCategories());
    }
    model.categories = null;
    if(model.getImages() != null) {
      FlowManager.g(Image.class).b(model.getImages());
    }
    model.images = null;
    return deleted;
  }
  /**
   * The review goes through super.a first, then its children, and the returned value reflects only
   * the review. Categories are stamped with this review's uuid before being passed on, while
   * images are passed as they are.
   */
  public final boolean save(Review model) {
    boolean value = super.a(model);
    if(model.getCategories() != null) {
      // Review.getCategories reads them back by review_uuid, so they carry this review's uuid.
      for (Category category : model.getCategories()) category.setReviewUuid(model.getUuid());
      FlowManager.g(Category.class).a(model.getCategories());
    }
    if(model.getImages() != null) {
      FlowManager.g(Image.class).a(model.getImages());
    }
    return value;
  }
  /**
   * Same steps as save(Review), with the review, category and image calls all receiving the given
   * wrapper.
   */
  public final boolean save(Review model, DatabaseWrapper wrapper) {
    boolean value = super.a(model, wrapper);
    if(model.getCategories() != null) {
      for (Category category : model.getCategories()) category.setReviewUuid(model.getUuid());
      FlowManager.g(Category.class).a(model.getCategories(), wrapper);
    }
    if(model.getImages() != null) {
      FlowManager.g(Image.class).a(model.getImages(), wrapper);
    }
    return value;
  }
  public final Review newInstance() {
    return new Review();
  }

  // Untyped overrides delegating to the typed Review methods above
  @Override
  public Object a() {
    return newInstance();
  }

  @Override
  public void a(DatabaseStatement statement, Object model) {
    // A model that is not a Review fails here with ClassCastException, as it does in every cast
    // below.
    a(statement, (Review) model);
  }

  @Override
  public void a(DatabaseStatement statement, Object model, int start) {
    a(statement, (Review) model, start);
  }

  @Override
  public void a(FlowCursor cursor, Object model) {
    a(cursor, (Review) model);
  }

  @Override
  public boolean a(Object model) {
    return save((Review) model);
  }

  @Override
  public boolean a(Object model, DatabaseWrapper wrapper) {
    return save((Review) model, wrapper);
  }

  @Override
  public void b(DatabaseStatement statement, Object model) {
    b(statement, (Review) model);
  }

  @Override
  public void b(Object model, DatabaseWrapper wrapper) {
    saveNestedModels((Review) model, wrapper);
  }

  @Override
  public boolean b(Object model) {
    return b((Review) model);
  }

  @Override
  public boolean e(Object model, DatabaseWrapper wrapper) {
    return exists((Review) model, wrapper);
  }

  @Override
  public com.raizlabs.android.dbflow.sql.language.n g(Object model) {
    return getPrimaryModelWhere((Review) model);
  }
}
