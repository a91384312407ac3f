// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): AlterTableMigration.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the columns that onPreMigrate declares to the table of a model class.
 */
public class AlterTableMigration<T> extends BaseMigration {

    private final Class<T> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columnDefinitions.add("`" + columnName + "` " + type.name());
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        // Unlike DBFlow, which first queries the table and skips columns it already has, this stub
        // issues ADD COLUMN for every declared column.
        for (String columnDefinition : columnDefinitions) {
            database.a("ALTER TABLE " + FlowManager.a(table) + " ADD COLUMN " + columnDefinition);
        }
    }
}
