// Stands in for androidx.security-crypto's MasterKeys: the lock held while the master key is looked up or made.
package i2

object MasterKeys {
    @JvmField val keyGenLock = Any()
}
