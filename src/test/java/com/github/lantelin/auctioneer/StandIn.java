package com.github.lantelin.auctioneer;

import com.github.lantelin.auctioneer.api.AuctioneerAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/**
 * Test helper: the stand-in server in a folder of its own, loading the plug-in from target/classes,
 * driven by console lines whose output is handed back.
 */
final class StandIn {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInServer server;
    private final File folder;
    final String startOutput;

    StandIn(File folder, String... addons) throws Exception {
        this.folder = folder;
        if (!new File(folder, "plugins/Auctioneer/config.yml").exists()) {
            config(folder);
        }
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8), List.of(addons));
        server.start(List.of(new File("target/classes")));
        startOutput = run();
    }

    /**
     * Writes the plug-in's config.yml into the folder, each "key: value" given replacing the line
     * that sets that key. Automatic auctions are off unless a test turns them on.
     */
    static void config(File folder, String... settings) throws IOException {
        String config = Files.readString(new File("src/main/resources/config.yml").toPath())
                .replace("automatic-auctions-enabled: true", "automatic-auctions-enabled: false");
        for (String setting : settings) {
            String key = setting.substring(0, setting.indexOf(':'));
            config = config.replaceFirst("(?m)^" + key + ":.*$", setting);
        }
        write(folder, "config.yml", config);
    }

    static void write(File folder, String name, String text) throws IOException {
        File file = new File(folder, "plugins/Auctioneer/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** One auction item: the given material, base cost, reward command and display name. */
    static void item(File folder, int id, String material, int baseCost, String command, String name) throws IOException {
        File file = new File(folder, "plugins/Auctioneer/rewards.yml");
        String items = file.exists() ? Files.readString(file.toPath()) : "auction-items:\n";
        write(folder, "rewards.yml", items + "  '" + id + "':\n    item-stack: {'==': org.bukkit.inventory.ItemStack, type: " + material
                + ", amount: 1}\n    base-cost: " + baseCost + "\n    commands: ['" + command + "']\n    give-item: true\n    display-name: '" + name + "'\n");
    }

    File file(String name) {
        return new File(folder, "plugins/Auctioneer/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    /** Bob at an auction of two Gems at 1,000, joined by command, the first Gem up for sale. */
    static StandIn auctionOfGemsWithBob(File folder, String... addons) throws Exception {
        config(folder, "joining-type: COMMAND", "max-items: 2");
        item(folder, 1, "DIAMOND", 1000, "say won", "Gem");
        item(folder, 2, "DIAMOND", 1000, "say won", "Gem");
        StandIn server = new StandIn(folder, addons);
        server.setUp();
        server.run("join Bob", "money Bob 5000", "cmd Admin auctioneer admin start", "cmd Bob auctioneer join",
                "cmd Admin auctioneer admin forceStart", "wait 8");
        return server;
    }

    /** The id of the first entity of that type, from the console's entities listing. */
    String entityId(String type) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\[entity] (\\d+) " + type).matcher(run("entities"));
        return matcher.find() ? matcher.group(1) : "none";
    }

    /** Ends a running auction and lets the tasks it left run out, so the next test starts clean. */
    void finish() {
        AuctioneerAPI.endActiveAuction();
        run("wait 10");
    }

    /** Runs the console lines and gives what was printed since the last run, these lines included. */
    String run(String... lines) {
        for (String line : lines) {
            server.execute(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    /** An op named Admin with coins, the display on glass at 3 64 3 and the player teleport location at 10 64 10. */
    String setUp() {
        return run("join Admin", "op Admin", "money Admin 100000", "setblock 3 64 3 glass", "look Admin 3 64 3",
                "cmd Admin auctioneer admin setDisplayLocation", "tp Admin 10 64 10", "cmd Admin auctioneer admin setPlayerTeleportLocation",
                "tp Admin 0 64 0");
    }
}
