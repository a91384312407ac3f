package nl.selsaren.gohere.model.resource

/**
 * Another name under which the UI refers to Resource.
 */
typealias GHResource<T> = Resource<T>
