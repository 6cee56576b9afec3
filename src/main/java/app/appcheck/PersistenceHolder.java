/*
 * Holds the store value that AppCheckManager's constructor assigns, plus one class-wide logger.
 */
package app.appcheck;

import app.lazy.LazyValue;
import app.logging.Logger;

public final class PersistenceHolder {
  public static final Logger logger = new Logger(
      PersistenceHolder.class.getSimpleName(), 1);

  public LazyValue store;
}
