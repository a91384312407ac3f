/*
 * Maps each GHStatus ordinal to a case number: LOADING 1, ERROR 2, SUCCESS 3. This order differs
 * from the places map, so the numbers are not interchangeable.
 */
package nl.selsaren.gohere.ui.profile;

import nl.selsaren.gohere.model.resource.GHStatus;

public final class ProfileStatusSwitchMap {
    public static final int[] $SwitchMap$nl$pinch$gohere$model$resource$GHStatus = new int[GHStatus.values().length];

    static {
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.LOADING.ordinal()] = 1;
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.ERROR.ordinal()] = 2;
        $SwitchMap$nl$pinch$gohere$model$resource$GHStatus[GHStatus.SUCCESS.ordinal()] = 3;
    }
}
