package com.github.lantelin.auctioneer.addons;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.trait.LookClose;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Citizens {

	private Auctioneer auctioneer;
	private AuctionData auctionData;
	/**
	 * A single static NPC shared by all instances; despawnNPC() with no argument is the only
	 * method that clears it.
	 */
	public static NPC npc;

	public Citizens() {
		this.auctioneer = Auctioneer.getInstance();
		this.auctionData = new AuctionData();
	}

	/**
	 * Spawn the NPC for the auction.
	 */
	public void spawnNPC() {
		// Removes leftover NPCs with the configured name near the spawn point first, so a restart
		// does not leave duplicates standing there.
		destoryBuggyNPCs(auctionData.getNPCSpawnLocation().add(0.5, 0.0, 0.5));

		npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, Utils.colorize(ConfigValues.npc_name));
		npc.getTrait(SkinTrait.class).setSkinName(ConfigValues.npc_skin);
		if (ConfigValues.npc_look_nearby) {
			LookClose trait = npc.getTrait(LookClose.class);
			trait.lookClose(true);
			trait.setRealisticLooking(true);
		}
		npc.spawn(auctionData.getNPCSpawnLocation().add(0.5, 0.0, 0.5));
	}

	/**
	 * Teleport the NPC for the bidding room.
	 */
	public void teleportNPC() {
		destoryBuggyNPCs(auctionData.getNPCTeleportLocation().add(0.5, 0.0, 0.5));
		// Requires spawnNPC() to have run first, since npc is used without a null check.
		npc.teleport(auctionData.getNPCTeleportLocation().add(0.5, 0.0, 0.5),
				PlayerTeleportEvent.TeleportCause.PLUGIN);
	}

	/**
	 * Despawn the auctionee NPC.
	 */
	public void despawnNPC() {
		if (npc != null) {
			npc.destroy();
			npc = null;
		}
	}

	/**
	 * Destroy the given NPC.
	 * 
	 * @param npc The NPC to despawn.
	 */
	public void despawnNPC(NPC npc) {
		// Destroys only the given NPC and leaves the static npc field unchanged.
		if (npc != null)
			npc.destroy();
	}

	/**
	 * A method to destroy buggy npcs.
	 * 
	 * @param loc The location to remove the buggy npcs.
	 */
	public void destoryBuggyNPCs(Location loc) {
		// Bukkit treats these as half-extents: 1 block each way horizontally and 2 vertically.
		// Matching is case-insensitive against the colourised configured name.
		loc.getWorld().getNearbyEntities(loc, 1, 2, 1).forEach(entity -> {
			if (CitizensAPI.getNPCRegistry().isNPC(entity)) {
				NPC npc = CitizensAPI.getNPCRegistry().getNPC(entity);
				if (npc.getName().equalsIgnoreCase(Utils.colorize(ConfigValues.npc_name))) {
					// Despawn the npc in the case of a bug.
					despawnNPC(npc);
				}
			}
		});
	}
}
