package app.appcheck;

import android.content.Context;

import app.inject.Provider;
import app.settings.ContextStore;

/**
 * Supplies, depending on the kind, the private shared preferences with the given name
 * or a store for that name.
 */
public final class StoreSupplier implements Provider {
  public final int kind;
  public final Context context;
  public final String fileName;

  public StoreSupplier(final Context context, final String fileName,final int index) {
    this.kind = index;
    this.context = context;
    this.fileName = fileName;
  }



  @Override
  public final Object get() {
    int i = this.kind;
    // Kind 0 gives preferences private to this app; any other kind gives a ContextStore for the
    // same name.
    switch (i) {
      case 0: {
        // Within one process, the same name returns the same preferences instance.
        return this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      }

      default:
        return new ContextStore(context, this.fileName);
    }
  }
}
