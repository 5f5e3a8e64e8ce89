// Stand-in for Citizens: an NPC turning to look at nearby players.
package net.citizensnpcs.trait;

import net.citizensnpcs.api.trait.Trait;

public class LookClose extends Trait {

    private boolean enabled;
    private boolean realistic;

    public void lookClose(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRealisticLooking(boolean realistic) {
        this.realistic = realistic;
    }

    @Override
    public String toString() {
        return (enabled ? "looks close" : "looks ahead") + (realistic ? " (realistic)" : "");
    }
}
