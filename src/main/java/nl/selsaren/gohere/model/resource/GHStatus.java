/*
 * The three states a Resource can report: succeeded, failed, or still loading.
 */
package nl.selsaren.gohere.model.resource;

public enum GHStatus {
    SUCCESS, ERROR, LOADING
}
