/*
 * Builds and registers the whole DBFlow database definition inside the constructor. The order is
 * converters first, then one adapter per table, then migrations keyed by target version, and
 * finally the definition itself.
 */
package nl.selsaren.gohere.model;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.Date;

import nl.selsaren.gohere.util.Migrations;
import nl.selsaren.gohere.util.UriStringConverter;

/**
 * The app's DBFlow database holder: the type converters the adapters look up, and the database
 * that App registers under Migrations.class, with its six tables and its migrations. A new
 * database is created at DATABASE_VERSION with every column; an older one runs the migrations
 * above its version, in the order Migrations declares them.
 */
public final class GoHereDatabaseHolder extends com.raizlabs.android.dbflow.config.c_2 {

    public static final String DATABASE_NAME = "GoHere";

    /**
     * A migration added for a new schema needs this raised to its key, since migrations keyed
     * above this value are never run.
     */
    public static final int DATABASE_VERSION = 4;

    public GoHereDatabaseHolder() {
        // FavouriteTable, ReviewAdapter and ImageTable receive this holder, where these converters
        // live. Putting the converters here before any adapter is built lets even a lookup made
        // during construction succeed.
        putTypeConverter(Date.class, new com.raizlabs.android.dbflow.a.f());
        putTypeConverter(Uri.class, new UriStringConverter());

        DatabaseDefinition database = new DatabaseDefinition(Migrations.class, DATABASE_NAME, DATABASE_VERSION);
        database.addModelAdapter(new UserTable(database));
        database.addModelAdapter(new FavouriteTable(this, database));
        database.addModelAdapter(new GooglePlaceAdapter(database));
        database.addModelAdapter(new ReviewAdapter(this, database));
        database.addModelAdapter(new CategoryTable(database));
        database.addModelAdapter(new ImageTable(this, database));
        // Each key is the version the migration brings the database to. For example, a version-2
        // database opened at version 4 runs ConsentColumnDefinition and then DropTableMigration.
        database.addMigration(2, new Migrations.TextFieldsDefinition());
        database.addMigration(3, new Migrations.ConsentColumnDefinition());
        database.addMigration(4, new Migrations.DropTableMigration());
        putDatabase(database);
    }
}
