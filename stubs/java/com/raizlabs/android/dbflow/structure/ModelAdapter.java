// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ModelAdapter, with the member names its callers (the *Table/*Adapter classes) use.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.b.c_2;
import com.raizlabs.android.dbflow.sql.b.i;
import com.raizlabs.android.dbflow.sql.c.ModelSaver;
import com.raizlabs.android.dbflow.sql.c.b_2;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * Maps a model class to its table. A subclass gives the table's SQL, binds a model's values to
 * the statements, reads a model from a cursor and names its primary key condition; this class
 * saves, deletes, loads and queries with them.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;
    private ModelCache<T> modelCache;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    /** getModelClass */
    public abstract Class<T> x();

    /** getTableName, quoted. */
    public abstract String b();

    /** newInstance */
    public abstract T a();

    /** getInsertStatementQuery */
    public abstract String t();

    /** getUpdateStatementQuery: the SET values, then the primary key. */
    public abstract String u();

    /** getDeleteStatementQuery */
    public abstract String v();

    /** getCreationQuery */
    public abstract String r();

    /** bindToInsertValues, from position start + 1. */
    public abstract void a(DatabaseStatement statement, T model, int start);

    /** bindToUpdateStatement */
    public abstract void a(DatabaseStatement statement, T model);

    /** bindToDeleteStatement */
    public abstract void b(DatabaseStatement statement, T model);

    /** loadFromCursor */
    public abstract void a(FlowCursor cursor, T model);

    /** getPrimaryConditionClause */
    public abstract n g(T model);

    /** exists */
    public abstract boolean e(T model, DatabaseWrapper wrapper);

    /** saveForeignKeys: saves the models this one refers to; none by default. */
    public void b(T model, DatabaseWrapper wrapper) {
    }

    /** reloadRelationships of a cached model from its row; none by default. */
    public void a(T model, FlowCursor cursor) {
    }

    /** cachingEnabled */
    public boolean n() {
        return false;
    }

    /** createCachingColumns */
    public String[] g() {
        return new String[0];
    }

    /** getCachingId of a model */
    public Object e(T model) {
        return null;
    }

    /** getCachingColumnValueFromCursor */
    public Object a(FlowCursor cursor) {
        return null;
    }

    /** getModelCache */
    public synchronized ModelCache<T> i() {
        if (modelCache == null) {
            modelCache = new ModelCache<>();
        }
        return modelCache;
    }

    /** getModelSaver */
    public synchronized ModelSaver<T> j() {
        if (modelSaver == null) {
            modelSaver = new ModelSaver<>(this);
        }
        return modelSaver;
    }

    /** createListModelSaver */
    protected b_2<T> m() {
        return new b_2<>(j());
    }

    /** createSingleModelLoader */
    public c_2<T> A() {
        return new c_2<>(x());
    }

    /** createListModelLoader */
    public i<T> B() {
        return new i<>(x());
    }

    /** save */
    public boolean a(T model) {
        return j().save(model, databaseDefinition.getWritableDatabase());
    }

    /** save */
    public boolean a(T model, DatabaseWrapper wrapper) {
        return j().save(model, wrapper);
    }

    /** delete */
    public boolean b(T model) {
        return j().delete(model, databaseDefinition.getWritableDatabase());
    }

    /** load: fills the model from its row, found by its primary key. */
    public void d(T model, DatabaseWrapper wrapper) {
        FlowCursor cursor = p.a().a(x()).a(g(model)).a(1).query(wrapper);
        try {
            if (cursor.moveToFirst()) {
                a(cursor, model);
            }
        } finally {
            cursor.close();
        }
    }

    /** saveAll */
    public void a(Collection<T> models) {
        a(models, databaseDefinition.getWritableDatabase());
    }

    /** saveAll */
    public void a(Collection<T> models, DatabaseWrapper wrapper) {
        m().saveAll(models, wrapper);
    }

    /** deleteAll */
    public void b(Collection<T> models) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        for (T model : models) {
            j().delete(model, wrapper);
        }
    }
}
