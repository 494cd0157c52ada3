// Stand-in for ironSource mediation (com.ironsource.mediationsdk.model): the placement a reward is given for.
package com.ironsource.mediationsdk.model;

/**
 * Lacks ironSource's reward name and amount.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName;
    }
}
