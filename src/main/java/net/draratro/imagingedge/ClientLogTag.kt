/*
 * Wraps a tag string that must not be blank, and offers OPERATION_LOG as a ready-made instance.
 */
package net.draratro.imagingedge

data class ClientLogTag(val value: String) {
    init {
        require(value.isNotBlank())
    }

    companion object {
        val OPERATION_LOG = ClientLogTag("operationlog")
    }
}
