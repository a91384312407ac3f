package nl.selsaren.gohere.ui.friends;

import nl.selsaren.gohere.model.resource.GHStatus;

// Maps GHStatus ordinals to the case indices of a switch over the status.
public final class StatusOrdinalMap {
    /**
     * The array is sized by the enum and indexed by ordinal. Any status not listed here stays 0
     * and matches no case.
     */
    public static final int[] $SwitchMap$nl$pinch$gohere$model$resource$GHStatus = new int[GHStatus.values().length];

    static {
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.ERROR.ordinal()] = 1;
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.LOADING.ordinal()] = 2;
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.SUCCESS.ordinal()] = 3;
    }
}
