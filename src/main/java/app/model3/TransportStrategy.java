/*
 * Chooses the network transport policy, fixed proportion or dynamic model, linking each choice to
 * an ActionCode and a NetPolicy. The choice is persisted as an int code under
 * transportNetStrategyEnum. load, fromCode and fromMode all fall back to FixedProportion.
 */
package app.model3;

import app.config2.PrefKey;
import app.stream.NetPolicy;
import app.util3.PrefsStore;

public enum TransportStrategy {
    FixedProportion(0, ActionCode.fixedProportion, NetPolicy.FixedProportion),
    DynamicModel(1, ActionCode.dynamicModel, NetPolicy.DynamicModel)
    ;
    private int code;
    private ActionCode mode;
    private NetPolicy type;
    TransportStrategy(int code, ActionCode mode,NetPolicy type){
        this.code = code;
        this.mode = mode;
        this.type = type;
    }

    public static TransportStrategy load(){
        int code = PrefsStore.loadIntForDefault(PrefKey.transportNetStrategyEnum, FixedProportion.code);
        return fromCode(code);
    }
    /**
     * Matches the code linearly; for example, a stored 2 matches nothing and yields
     * FixedProportion.
     */
    public static TransportStrategy fromCode(int code){
        for (TransportStrategy type: values()) {
            if (type.code == code){
                return type;
            }
        }
        return FixedProportion;
    }
    /**
     * Matches by reference on the ActionCode; an unmatched or null mode yields FixedProportion.
     */
    public static TransportStrategy fromMode(ActionCode mode){
        for (TransportStrategy type: values()) {
            if (type.mode == mode){
                return type;
            }
        }
        return FixedProportion;
    }
    /**
     * Stores the code through getCode, so the next load returns the same strategy.
     */
    public static void save(TransportStrategy type){
        PrefsStore.saveIntFor(PrefKey.transportNetStrategyEnum, type.getCode());
    }

    public int getCode() {
        return code;
    }

    public NetPolicy getType() {
        return type;
    }

    public ActionCode getMode() {
        return mode;
    }
}
