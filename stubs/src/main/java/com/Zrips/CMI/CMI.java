// Stand-in for CMI: the plug-in's entry point to its hologram manager.
package com.Zrips.CMI;

import com.Zrips.CMI.Modules.Holograms.HologramManager;

public final class CMI {

    private static final CMI INSTANCE = new CMI();
    private final HologramManager hologramManager = new HologramManager();

    private CMI() {
    }

    public static CMI getInstance() {
        return INSTANCE;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }
}
