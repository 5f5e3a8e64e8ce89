// Stand-in Minecraft server: loads the plug-in jars in plugins/, runs virtual ticks and is driven line by line from a console.
package standin;

import com.Zrips.CMI.CMI;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {

    private final File folder;
    private final PrintStream out;
    private final List<String> addons;
    private final Logger logger;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager(this::print);
    private final ServicesManager servicesManager = new ServicesManager();
    private final StandInWorld world = new StandInWorld(this, "world");
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> known = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /**
     * @param folder the working folder, holding plugins/
     * @param out where all output goes
     * @param addons the stand-in add-on plug-ins present, such as Vault and Citizens
     */
    public StandInServer(File folder, PrintStream out, List<String> addons) {
        this.folder = folder;
        this.out = out;
        this.addons = addons;
        this.logger = loggerFor("Server");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out, Arrays.asList(args));
        server.start(new ArrayList<>());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.execute(line)) {
            continue;
        }
        if (line == null) {
            server.stop();
        }
        System.exit(0);
    }

    synchronized void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    private Logger loggerFor(String name) {
        Logger named = Logger.getAnonymousLogger();
        named.setUseParentHandlers(false);
        named.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return named;
    }

    /** Enables the stand-in add-ons, then every plug-in jar in plugins/ and the extra jars or class folders given. */
    public void start(List<File> extra) throws Exception {
        Bukkit.setServer(this);
        world.load(new File(folder, "world.yml"));
        File pluginsFolder = new File(folder, "plugins");
        pluginsFolder.mkdirs();
        for (String name : addons) {
            YamlConfiguration yml = new YamlConfiguration();
            yml.set("name", name);
            yml.set("version", "stand-in");
            StandInAddon addon = new StandInAddon();
            addon.init(this, new PluginDescriptionFile(yml), new File(pluginsFolder, name), getClass().getClassLoader(), loggerFor(name));
            pluginManager.addPlugin(addon);
            addon.setEnabled(true);
        }
        List<File> jars = new ArrayList<>();
        File[] found = pluginsFolder.listFiles((dir, file) -> file.endsWith(".jar"));
        if (found != null) {
            Arrays.sort(found);
            jars.addAll(Arrays.asList(found));
        }
        jars.addAll(extra);
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File jar : jars) {
            JavaPlugin plugin = load(jar, pluginsFolder);
            if (plugin != null) {
                loaded.add(plugin);
            }
        }
        for (JavaPlugin plugin : loaded) {
            logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(true);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
                plugin.setEnabled(false);
            }
        }
        print("[server] started, plug-ins: " + String.join(", ", pluginManager.getPlugins().stream().map(Plugin::getName).toList()));
    }

    private JavaPlugin load(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            logger.severe("Could not load '" + jar + "': no plugin.yml");
            return null;
        }
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(YamlConfiguration.loadConfiguration(reader));
        }
        // Bukkit sorts plug-ins by depend, softdepend and loadbefore. Here jars load in file-name
        // order, so a depend must already be an add-on or an earlier jar, or the jar is rejected.
        // softdepend and loadbefore play no part.
        for (String depend : description.getDepend()) {
            if (pluginManager.getPlugin(depend) == null) {
                logger.severe("Could not load '" + jar + "': Unknown dependency " + depend);
                return null;
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader, loggerFor(description.getName()));
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public void stop() {
        pluginManager.disablePlugins();
        try {
            world.save(new File(folder, "world.yml"));
        } catch (java.io.IOException e) {
            logger.log(Level.SEVERE, "Could not save the world", e);
        }
        print("[server] stopped");
    }

    String permissionDefault(String permission) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            String byDefault = plugin.getDescription().getPermissionDefault(permission);
            if (byDefault != null) {
                return byDefault;
            }
        }
        return null;
    }

    public void tick() {
        scheduler.tick();
        world.tick();
    }

    /** Runs one console line, echoed first; false after stop. */
    public boolean execute(String line) {
        print("> " + line);
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return true;
        }
        try {
            return run(words[0], Arrays.copyOfRange(words, 1, words.length), line.replaceAll("^\\s+", ""));
        } catch (RuntimeException e) {
            print("[error] " + e);
            e.printStackTrace(out);
            return true;
        }
    }

    private static String rest(String line, int skip) {
        String[] parts = line.split("\\s+", skip + 1);
        return parts.length > skip ? parts[skip] : "";
    }

    private boolean run(String verb, String[] args, String line) {
        switch (verb) {
            case "join":
                join(args[0]);
                break;
            case "quit":
                StandInPlayer leaving = player(args[0]);
                pluginManager.fire(new PlayerQuitEvent(leaving));
                leaving.closeInventory();
                leaving.online = false;
                online.remove(leaving.getName());
                world.removeEntity(leaving);
                print("[server] " + leaving.getName() + " left");
                break;
            case "op":
                player(args[0]).op = true;
                break;
            case "perm":
                player(args[0]).permissions.add(args[1]);
                break;
            case "money":
                money(args);
                break;
            case "give":
                player(args[0]).getInventory().addItem(new ItemStack(Material.valueOf(args[1].toUpperCase()), args.length > 2 ? Integer.parseInt(args[2]) : 1));
                break;
            case "tp":
                StandInPlayer moving = player(args[0]);
                moving.teleport(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]),
                        args.length > 5 ? Float.parseFloat(args[4]) : 0, args.length > 5 ? Float.parseFloat(args[5]) : 0));
                break;
            case "setblock":
                world.getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])).setType(Material.valueOf(args[3].toUpperCase()));
                break;
            case "look":
                player(args[0]).look(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                break;
            case "cmd":
                dispatchCommand(player(args[0]), rest(line, 2));
                break;
            case "console":
                dispatchCommand(console, rest(line, 1));
                break;
            case "tab":
                print("[tab] " + String.join(", ", complete(player(args[0]), rest(line, 2))));
                break;
            case "chat":
                chat(player(args[0]), rest(line, 2));
                break;
            case "click":
                click(player(args[0]), Integer.parseInt(args[1]), args.length > 2 ? ClickType.valueOf(args[2].toUpperCase()) : ClickType.LEFT,
                        args.length > 3 && args[3].equalsIgnoreCase("bottom"));
                break;
            case "close":
                player(args[0]).closeInventory();
                break;
            case "view":
                InventoryView view = player(args[0]).getOpenView();
                if (view == null) {
                    print("[view] " + args[0] + " has no menu open");
                } else {
                    print("[view] \"" + view.getTopInventory().getTitle() + "\", " + view.getTopInventory().getSize() + " slots");
                    printSlots(view.getTopInventory());
                }
                break;
            case "inv":
                print("[inv] " + args[0]);
                printSlots(player(args[0]).getInventory());
                break;
            case "entities":
                for (StandInEntity entity : world.getEntities()) {
                    print("[entity] " + entity.getEntityId() + " " + entity.getType() + " \"" + entity.getName() + "\" at "
                            + entity.getLocation() + (entity.describe().isEmpty() ? "" : ", " + entity.describe()));
                }
                break;
            case "interact":
                interact(player(args[0]), Integer.parseInt(args[1]));
                break;
            case "wait":
                long ticks = Math.round(Double.parseDouble(args[0]) * 20);
                for (long i = 0; i < ticks; i++) {
                    tick();
                }
                break;
            case "holograms":
                HologramsAPI.getHolograms().forEach(hologram -> print("[hologram] at " + hologram.getLocation() + ": " + hologram.getShownLines()));
                CMI.getInstance().getHologramManager().getHolograms().forEach(hologram -> print("[hologram] " + hologram.getName() + " at "
                        + hologram.getLocation() + ": " + hologram.getShownLines()));
                break;
            case "papi":
                print("[papi] " + PlaceholderAPI.setPlaceholders(player(args[0]), rest(line, 2)));
                break;
            case "stop":
                stop();
                return false;
            default:
                print("[server] unknown console line: " + verb);
        }
        return true;
    }

    private void join(String name) {
        if (online.containsKey(name)) {
            print("[server] " + name + " is already online");
            return;
        }
        StandInPlayer player = new StandInPlayer(this, world, name);
        StandInPlayer before = known.get(player.getUniqueId());
        if (before != null) {
            player.op = before.op;
            player.permissions.addAll(before.permissions);
        }
        known.put(player.getUniqueId(), player);
        online.put(name, player);
        world.addEntity(player);
        print("[server] " + name + " joined");
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void money(String[] args) {
        org.bukkit.plugin.RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> vault = servicesManager.getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (vault == null) {
            print("[money] no economy: Vault is not present");
            return;
        }
        StandInPlayer player = player(args[0]);
        if (args.length > 1) {
            ((MemoryEconomy) vault.getProvider()).setBalance(player, Double.parseDouble(args[1]));
        }
        print("[money] " + player.getName() + " has " + vault.getProvider().getBalance(player));
    }

    private PluginCommand command(String label) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(label.toLowerCase());
            if (command != null && plugin.isEnabled()) {
                return command;
            }
        }
        return null;
    }

    private List<String> complete(Player player, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = command(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        TabCompleter completer = command == null ? null : command.getTabCompleter();
        List<String> completions = completer == null || args.length == 0 ? null : completer.onTabComplete(player, command, words[0], args);
        if (completions == null) {
            completions = new ArrayList<>();
            for (String name : online.keySet()) {
                if (args.length > 0 && name.regionMatches(true, 0, args[args.length - 1], 0, args[args.length - 1].length())) {
                    completions.add(name);
                }
            }
        }
        return completions;
    }

    private void chat(StandInPlayer player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.fire(event);
        if (!event.isCancelled()) {
            // The real server formats the line with the event's format and its possibly changed
            // message, and sends it to the event's recipients. Here the event is fired on the
            // calling thread and the original message is printed, so changes that listeners make
            // to the message or format never show.
            print("[chat] <" + player.getName() + "> " + message);
        }
    }

    private void click(StandInPlayer player, int slot, ClickType type, boolean bottom) {
        InventoryView view = player.getOpenView();
        if (view == null) {
            print("[click] " + player.getName() + " has no menu open");
            return;
        }
        Inventory clicked = bottom ? view.getBottomInventory() : view.getTopInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, clicked, slot, type);
        pluginManager.fire(event);
        ItemStack item = clicked.getItem(slot);
        if (!event.isCancelled() && item != null && !bottom && player.getOpenView() == view) {
            clicked.setItem(slot, null);
            player.getInventory().addItem(item);
            print("[click] " + player.getName() + " took " + describe(item));
        }
    }

    private void interact(StandInPlayer player, int id) {
        StandInEntity entity = world.getEntities().stream().filter(found -> found.getEntityId() == id).findFirst().orElse(null);
        if (entity == null) {
            print("[interact] no entity " + id);
            return;
        }
        PlayerInteractAtEntityEvent at = new PlayerInteractAtEntityEvent(player, entity);
        pluginManager.fire(at);
        if (at.isCancelled()) {
            return;
        }
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, entity);
        pluginManager.fire(event);
        if (!event.isCancelled() && entity instanceof ArmorStand && ((ArmorStand) entity).getHelmet() != null) {
            player.getInventory().addItem(((ArmorStand) entity).getHelmet());
            print("[interact] " + player.getName() + " took " + describe(((ArmorStand) entity).getHelmet()) + " from the armor stand");
            ((ArmorStand) entity).setHelmet(null);
        }
    }

    private void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print("  " + slot + ": " + describe(inventory.getItem(slot)));
            }
        }
    }

    /** Type, amount, name, lore and glow of a stack, as the console shows it. */
    static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            text.append(" \"").append(meta.getDisplayName()).append('"');
        }
        if (meta.hasLore()) {
            text.append(" ").append(meta.getLore());
        }
        if (meta.hasEnchants()) {
            text.append(" glowing");
        }
        if (meta instanceof org.bukkit.inventory.meta.SkullMeta && ((org.bukkit.inventory.meta.SkullMeta) meta).getOwningPlayer() != null) {
            text.append(" head of ").append(((org.bukkit.inventory.meta.SkullMeta) meta).getOwningPlayer().getName());
        }
        return ChatColor.stripColor(text.toString());
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        // A fixed string, unlike Bukkit, which reports the running build. Plug-ins that parse the
        // version only ever see the "(MC: 1.20.4)" part.
        return "stand-in (MC: 1.20.4)";
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed, where a real server reads its configuration.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    @Override
    public Player getPlayer(UUID id) {
        StandInPlayer player = known.get(id);
        return player != null && player.online ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return known.get(id);
    }

    @Override
    public Entity getEntity(UUID id) {
        return world.getEntities().stream().filter(entity -> entity.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public World getWorld(String name) {
        // Only the single world named "world" exists, so any other name gives null.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = command(words[0]);
        if (command == null || command.getExecutor() == null) {
            // Spigot sends its unknown-command message to any sender, the console included. This
            // stub only echoes the line for the console.
            if (sender == console) {
                print("[console] /" + commandLine);
            } else {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
            return false;
        }
        try {
            // The executor's false result is returned as it is. Bukkit would also send the
            // command's usage text from plugin.yml.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            command.getPlugin().getLogger().log(Level.SEVERE, "Exception executing command '" + commandLine + "'", e);
            return false;
        }
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new Inventory(size, title);
    }
}
