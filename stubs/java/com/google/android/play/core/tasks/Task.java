// Stand-in for Play Core tasks (com.google.android.play.core.tasks): store services are not reached here.
package com.google.android.play.core.tasks;

/**
 * The pending result of a store-service call.
 */
public abstract class Task<ResultT> {

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
