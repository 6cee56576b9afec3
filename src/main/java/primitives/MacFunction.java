package primitives;

import java.security.GeneralSecurityException;

/** A keyed MAC with a tag length (library internals). */
public interface MacFunction {
    byte[] compute(int outputLength, byte[] data) throws GeneralSecurityException;
}
