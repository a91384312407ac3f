package nl.selsaren.gohere.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import rx.Observable;

/**
 * Response messages from the GoHere API.
 */
public class ApiResponse<T> {
    /**
     * Null when the response has no data field.
     */
    @SerializedName("data")
    @Expose
    private PagedDataModel<T> data;

    /**
     * Returns the attached data.
     */
    private PagedDataModel<T> getData() {
        return data;
    }

    /**
     * Returns the value held by the attached data.
     */
    private T getDataItem() {
        // Dereferences data, so a response without it throws NullPointerException here.
        return data.getData();
    }

    /**
     * Maps each {@link ApiResponse} to its attached {@link PagedDataModel}.
     */
    public static <T extends ApiResponse<R>, R> Observable.Transformer<T, PagedDataModel<R>> extractData() {
        return source -> source.map(ApiResponse::getData);
    }

    /**
     * Maps each {@link ApiResponse} to the value held by its {@link PagedDataModel}.
     */
    public static <T extends ApiResponse<R>, R> Observable.Transformer<T, R> extractValue() {
        return source -> source.map(ApiResponse::getDataItem);
    }
}
