package com.obsatro.navui.stocksystemport;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;

/**
 * StockChromeState contains the state of the chrome parts of the system: the behaviour
 * of the hardware back and map buttons.
 */
public class StockChromeState implements SystemContext.ChromeState {  
    
    private SystemContext.ChromeState.Mode backBehaviour;
    private SystemContext.ChromeState.Mode mapBehaviour;
    
    /**
     * Instantiates a new stock chrome state.
     */
    StockChromeState() {
        // Both modes start null. equals and hashCode treat a null mode as a value of its own, so
        // they may be used before the modes are set.
        this.backBehaviour = null;
        this.mapBehaviour = null;
    }
    @Override
    public void setBackBehaviour(Mode newState) {
        this.backBehaviour = newState;
    }

    @Override
    public void setMapBehaviour(Mode newState) {
        this.mapBehaviour = newState;
    }
    
    @Override
    public Mode getBackBehaviour() {
        return this.backBehaviour;
    }
    
    @Override
    public Mode getMapBehaviour() {
        return this.mapBehaviour;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof StockChromeState)) {
            return false;
        }

        StockChromeState chromeState = (StockChromeState) o;
        // Equal only when both modes match. An object of any other ChromeState class is never
        // equal to this one.
        return ((backBehaviour == null ? chromeState.backBehaviour == null : backBehaviour.equals(chromeState.backBehaviour))
                && (mapBehaviour == null ? chromeState.mapBehaviour == null : mapBehaviour.equals(chromeState.mapBehaviour)));
    }

    @Override
    public int hashCode() {
        int result = 37;
        // Uses the same two fields as equals, so equal states always produce equal hash codes.
        result = 31 * result + (backBehaviour == null ? 0 : backBehaviour.hashCode());
        result = 31 * result + (mapBehaviour == null ? 0 : mapBehaviour.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[mBackButtonMode=").append(backBehaviour).append(",");
        builder.append("mMapButtonMode=").append(mapBehaviour).append("]");
        return builder.toString();
    }
 
}
