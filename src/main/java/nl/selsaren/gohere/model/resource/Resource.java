/*
 * Wraps a value with a GHStatus and, for errors, a Throwable. The private constructor means
 * instances come only from success, error and loading. equals, hashCode and toString all cover
 * status, throwable and data.
 */
package nl.selsaren.gohere.model.resource;

public class Resource<T> {

    public final GHStatus status;

    public final T data;

    public final Throwable throwable;

    private Resource(GHStatus status, T data, Throwable throwable) {
        this.status = status;
        this.data = data;
        this.throwable = throwable;
    }

    /**
     * Throwable is null for success and loading, and only error sets it. Error and loading still
     * carry data, so a caller can show cached or partial data alongside the state.
     */
    public static <T> Resource<T> success(T data) {
        return new Resource<>(GHStatus.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(Throwable throwable, T data) {
        return new Resource<>(GHStatus.ERROR, data, throwable);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(GHStatus.LOADING, data, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        // Throwables are compared with their own equals, so two error resources holding different
        // exception instances are unequal unless that exception class defines equality.
        if (throwable != null ? !throwable.equals(resource.throwable) : resource.throwable != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;

    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (throwable != null ? throwable.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", throwable='" + throwable + '\'' +
                ", data=" + data +
                '}';
    }
}
