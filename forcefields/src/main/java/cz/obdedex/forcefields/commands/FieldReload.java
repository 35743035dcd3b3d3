package cz.obdedex.forcefields.commands;

import cz.obdedex.forcefields.Main;
import cz.obdedex.forcefields.field.ForceField;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class FieldReload implements CommandExecutor {
    private Main plugin;

    public FieldReload(Main plugin){
        this.plugin = plugin;
    }

    /**
     * Rereads config.yml and reapplies each active field's radius from FieldRadius.<TYPE>, with the
     * block that ForceField.initField adds. Senders without forcefields.reload get no reply.
     * Returning true keeps the usage text from showing.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender.hasPermission("forcefields.reload")){
            plugin.reloadConfig();
            for(ForceField f : plugin.forceFields){
                f.radius = 1 + plugin.getConfig().getInt("FieldRadius." + f.type.name().toUpperCase());
            }
            sender.sendMessage("§aForceFields config reloaded");
        }
        return true;
    }
}
