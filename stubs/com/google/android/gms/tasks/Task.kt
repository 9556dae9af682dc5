// Stand-in for com.google.android.gms.tasks.Task of Google Play services (served only by Google's
// own repository), as the ML Kit stand-ins' process() returns it: a task that has already
// succeeded, whose success listeners run at once, when they are added.
package com.google.android.gms.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T> private constructor(private val result: T) {
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> {
        listener.onSuccess(result)
        return this
    }

    /** The task has succeeded, so a failure listener never runs. */
    fun addOnFailureListener(listener: OnFailureListener): Task<T> = this

    companion object {
        fun <T> forResult(result: T): Task<T> = Task(result)
    }
}
