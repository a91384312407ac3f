/*
 * Maps each GHStatus ordinal to a case number: LOADING 1, SUCCESS 2, ERROR 3. The array is sized
 * by values(), and any constant not listed stays 0.
 */
package nl.selsaren.gohere.ui.places;

import nl.selsaren.gohere.model.resource.GHStatus;

public final class PlaceStatusSwitchMap {
    public static final int[] $SwitchMap$nl$pinch$gohere$model$resource$GHStatus = new int[GHStatus.values().length];

    static {
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.LOADING.ordinal()] = 1;
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.ERROR.ordinal()] = 3;
    }
}
