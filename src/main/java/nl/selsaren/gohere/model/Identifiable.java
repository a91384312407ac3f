package nl.selsaren.gohere.model;

/**
 * Identifiable object.
 */
public interface Identifiable {
    /**
     * The uuid of the object.
     *
     * @return the given uuid
     */
    String getUuid();
}
