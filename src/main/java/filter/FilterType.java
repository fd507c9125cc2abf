/*
 * Lists the selectable filters, each paired with a numeric code and an action resource id.
 */
package filter;

import app.filter.ActionResources;

public enum FilterType {
    NONE(0, ActionResources.action_none),
    BEAUTY(1, ActionResources.action_beauty),
    SKINWHITEN(2, ActionResources.action_skinwhiten),
    HEALTHY(8, ActionResources.action_healthy),
    CALM(15, ActionResources.action_calm),
    ROMANCE(10, ActionResources.action_romance),
    WARM(12, ActionResources.action_warm),
    ANTIQUE(13, ActionResources.action_antique),
    NOSTALGIA(14, ActionResources.action_nostalgia),
    FAIRYTALE(3, ActionResources.action_fairytale),
    TENDER(17, ActionResources.action_tender),
    COOL(18, ActionResources.action_cool),
    EVERGREEN(20, ActionResources.action_evergreen),
    CRAYON(21, ActionResources.action_crayon),
    SKETCH(22, ActionResources.action_sketch);

    /**
     * Codes are not in declaration order and have gaps: CALM is declared fifth (ordinal 4) yet
     * carries 15, so ordinal() cannot stand in for the code.
     */
    private final int code;
    private final int resId;

    FilterType(final int code, final int actionResId){
        this.code = code;
        this.resId = actionResId;
    }

    public int getActionResId() {
        return this.resId;
    }
}
