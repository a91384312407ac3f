/*
 * An IOException that carries its message through the overridden message property.
 */
package nl.selsaren.gohere.network

import java.io.IOException

class AppUpdateException(override val message: String) : IOException()
