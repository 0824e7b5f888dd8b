// Stands in for Tink's engine-lookup policy: the JCE engine for an algorithm.
package k6;

import java.security.GeneralSecurityException;

public interface EnginePolicy<T> {
    T getInstance(String algorithm) throws GeneralSecurityException;
}
