/*
 * Aliases add no new types, so a GH name and its model class are interchangeable everywhere.
 */
package nl.selsaren.gohere.model

/**
 * Other names under which the UI refers to the model classes.
 */
typealias GHPlace = Place

typealias GHUser = User

typealias GHAutoCompletePlace = PlaceSuggestion
