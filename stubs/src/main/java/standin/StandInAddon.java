// Stand-in for the add-on plug-ins Vault, Citizens, HolographicDisplays, CMI and PlaceholderAPI: present when named on the server's command line.
package standin;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInAddon extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        if (getName().equals("Vault")) {
            getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this);
        } else if (getName().equals("Citizens")) {
            getServer().getPluginManager().registerEvents(this, this);
        }
    }

    /** Citizens turns a right-click on an NPC's entity into its own event. */
    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        NPC npc = CitizensAPI.getNPCRegistry().getNPC(event.getRightClicked());
        if (npc != null) {
            getServer().getPluginManager().fire(new NPCRightClickEvent(npc, event.getPlayer()));
        }
    }
}
