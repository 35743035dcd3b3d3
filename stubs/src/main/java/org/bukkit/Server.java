// Stand-in for a Minecraft server behind the Bukkit API (none can be had here); see README. It keeps
// worlds, plug-ins, scheduled tasks and the console, and advances time only when asked. Its main
// method is the start.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    private final File pluginsFolder;
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick = 0;
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        pluginsFolder.mkdirs();
        Bukkit.setServer(this);
    }

    public String getVersion() {
        return "stand-in (MC: 1.14.4)";
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Loads the plug-ins found on the class path and enables them, soft dependencies first. */
    public void start() throws Exception {
        for (Plugin plugin : pluginManager.loadPlugins(pluginsFolder)) {
            pluginManager.enablePlugin(plugin);
            System.out.println(plugin.getName() + (plugin.isEnabled() ? " enabled" : " disabled"));
        }
    }

    public void shutdown() {
        Plugin[] plugins = pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins[i]);
        }
    }

    /** The task runs first after delay ticks (0: on the next tick), then every period ticks. */
    public BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                task.runIfDue(currentTick);
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    /** Hands a typed command line to the executor of the enabled plug-in that declares it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
            if (command != null && command.getExecutor() != null) {
                return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
        return false;
    }

    /** The start: plug-ins from the class path, a world named "world", 20 ticks a second, console commands. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.createWorld("world");
        synchronized (server) {
            server.start();
        }
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (server) {
                    server.tick(1);
                }
            }
        }, 50, 50);
        System.out.println("Ready; type a command, or stop to end.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                synchronized (server) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
        }
        synchronized (server) {
            server.shutdown();
        }
    }
}
