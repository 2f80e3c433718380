/*
 * Implementations expose the three values read-only, and dnsIp is null when no fixed addresses are
 * given.
 */
package network.engine

/**
 * Where NexusHttpEngine sends its requests: the API host (with its port, if any), whether it is
 * plain http, and optional fixed addresses for that host.
 */
interface EngineConfig {
    val apiHost: String
    val isHttp: Boolean
    val dnsIp: List<String>?
}
