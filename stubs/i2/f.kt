// Stands in for androidx.security-crypto's MasterKey.KeyScheme.
package i2

enum class f { AES256_GCM }
