/*
 * Groups the database migrations. Two of them add columns through AlterTableMigration, and one
 * runs raw SQL against the Review table's adapter.
 */
package nl.selsaren.gohere.util

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.User

class Migrations {

    class TextFieldsDefinition : AlterTableMigration<Place>(Place::class.java) {
        /**
         * Columns are queued in onPreMigrate so that the ALTER TABLE statements are built before
         * the migration runs on the Place table.
         */
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "display_name")
            addColumn(SQLiteType.TEXT, "type")
            addColumn(SQLiteType.TEXT, "action_url")
        }
    }

    class ConsentColumnDefinition : AlterTableMigration<User>(User::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "added_consent")
        }
    }

    class DropTableMigration : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val adapter = FlowManager.g<Review>(Review::class.java)
            // IF EXISTS lets this statement succeed on databases where the table was never
            // created.
            database.a("DROP TABLE IF EXISTS ${adapter.b()}")
            database.a(adapter.r())
        }
    }
}
