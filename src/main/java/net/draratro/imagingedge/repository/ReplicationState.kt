package net.draratro.imagingedge.repository

/**
 * Each value must be unique, because valueOf looks states up by it.
 */
enum class ReplicationState(internal val value: Int) {

    /**
     * Signals that a content or folder is equals between local and remote.
     */
    UPDATED(0),

    /**
     * Signals that a content or folder has been created in the local repository.
     */
    LOCAL_CREATED(1),

    /**
     * Signals that a content or folder has been modified in the local repository.
     */
    LOCAL_MODIFIED(2),

    /**
     * Signals that a content or folder has been removed from the local repository.
     */
    LOCAL_REMOVED(3),

    /**
     * Signals that a content or folder has been created in the remote camera.
     */
    REMOTE_CREATED(4),

    /**
     * Signals that a content or folder has been modified in the remote camera.
     */
    REMOTE_MODIFIED(5),

    /**
     * Signals that a content or folder has been removed from the camera. This is the case when the
     * content was previously observed but is not available anymore.
     */
    REMOTE_REMOVED(6),
    /**
     * This semicolon separates the entries from the companion object.
     */
    ;

    companion object {

        /**
         * Built once per class load; if two entries shared a value, associateBy would keep only
         * the last.
         */
        private val map = ReplicationState.values().associateBy {
            it.value
        }

        /**
         * Throws for an int that matches no state, for example 7.
         */
        internal fun valueOf(value: Int): ReplicationState {
            return map[value] ?: throw IllegalArgumentException("Unknown replication state value $value")
        }
    }
}
