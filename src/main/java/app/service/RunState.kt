/*
 * The run states that VpnController's runState holds.
 */
package app.service

enum class RunState {
    STOP,
    PENDING,
    START
}
