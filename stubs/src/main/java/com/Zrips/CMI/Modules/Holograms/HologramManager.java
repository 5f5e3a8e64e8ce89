// Stand-in for CMI: the holograms that are shown.
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;

public class HologramManager {

    private final List<CMIHologram> holograms = new ArrayList<>();

    public void addHologram(CMIHologram hologram) {
        holograms.add(hologram);
    }

    public void removeHolo(CMIHologram hologram) {
        holograms.remove(hologram);
    }

    public List<CMIHologram> getHolograms() {
        return new ArrayList<>(holograms);
    }
}
