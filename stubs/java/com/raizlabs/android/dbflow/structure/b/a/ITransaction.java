// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ITransaction.
package com.raizlabs.android.dbflow.structure.b.a;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Work that DatabaseDefinition runs in one SQLite transaction.
 */
public interface ITransaction {

    void execute(DatabaseWrapper database);
}
