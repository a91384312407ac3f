/*
 * Declares one method with no arguments and no result, for implementers to run when called.
 */
package nl.selsaren.gohere.extensions

interface Callback {
    fun call()
}
