// Stands in for androidx.security-crypto's MasterKey.KeyScheme.
package i2

enum class KeyScheme { AES256_GCM }
