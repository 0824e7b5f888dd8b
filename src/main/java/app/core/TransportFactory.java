/*
 * Creates a property delegate for a Preferences DataStore stored under the name str. Flag bits in
 * i replace the corruption handler and the migration producer with defaults before the call. Each
 * call builds its own coroutine scope from the IO dispatcher and a supervisor job.
 */
package app.core;

import android.content.Context;
import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import java.util.List;
import kotlin.properties.ReadOnlyProperty;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class TransportFactory {

    /**
     * Bits of i override arguments: 2 nulls handler, and 4 swaps producer for one that gives no migrations. For
     * example, i = 6 applies both.
     */
    public static ReadOnlyProperty<Context, DataStore<Preferences>> create(String str, ReplaceFileCorruptionHandler<Preferences> handler,
            Function1<Context, List<DataMigration<Preferences>>> producer, int i) {
        if ((i & 2) != 0) {
            handler = null;
        }
        // Keeps the producer passed in unless bit 4 replaces it.
        Function1<Context, List<DataMigration<Preferences>>> migrations = producer;
        if ((i & 4) != 0) {
            migrations = context -> CollectionsKt.emptyList();
        }
        CoroutineDispatcher scheduler = Dispatchers.getIO();
        // A SupervisorJob with no parent, so a failing child coroutine does not cancel the scope
        // or its other children.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // The scope combines the IO dispatcher with the supervisor job, and the DataStore runs its
        // work in that scope.
        return PreferenceDataStoreDelegateKt.preferencesDataStore(str, handler, migrations, CoroutineScopeKt.CoroutineScope(scheduler.plus(job)));
    }
}
