/*
 * Cycles the helmet of the auction display armor stand through seven stained-glass colours on a
 * repeating scheduler task, and sets it back to plain glass when stopped. playAnimation finds the
 * stand by the display ID stored in AuctionData and captures it for the task, while stopAnimation
 * looks it up again. The task handle is static, so stopAnimation on any instance cancels whichever
 * task was started most recently.
 */
package com.github.lantelin.auctioneer.auction.animations;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class DiscoBall {

    private Auctioneer auctioneer;
    private AuctionData auctionData;
    private XMaterial[] glass;
    private int counter;
    public static BukkitTask colorSwitcherTask;

    public DiscoBall() {
        this.auctioneer = Auctioneer.getInstance();
        this.auctionData = new AuctionData();
        this.glass = new XMaterial[] { XMaterial.RED_STAINED_GLASS, XMaterial.ORANGE_STAINED_GLASS,
                XMaterial.YELLOW_STAINED_GLASS, XMaterial.LIME_STAINED_GLASS, XMaterial.BLUE_STAINED_GLASS, XMaterial.PURPLE_STAINED_GLASS,
                XMaterial.PINK_STAINED_GLASS };
        this.counter = 0;
    }

    public void playAnimation() {
        ArmorStand entity = (ArmorStand) Bukkit.getEntity(auctionData.getDisplayID());
        colorSwitcherTask = auctioneer.getServer().getScheduler().runTaskTimer(auctioneer, () -> {
           Material material = glass[counter].parseMaterial();
           entity.setHelmet(new ItemStack(material));

            // Wraps the index after the last colour, so pink (index 6) is followed by red (index
            // 0) on the next run, 10 ticks later.
            if (counter == glass.length - 1) {
                counter = 0;
            } else {
                counter++;
            }
        }, 10L, 10L);
    }

    public void stopAnimation() {
        if (colorSwitcherTask != null) {
            colorSwitcherTask.cancel();
        }
        ArmorStand entity = (ArmorStand) Bukkit.getEntity(auctionData.getDisplayID());
        entity.setHelmet(new ItemStack(XMaterial.GLASS.parseMaterial()));
    }
}
