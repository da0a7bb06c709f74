/*
 * Handles the plugin's command by sending the first argument to one handler per subcommand, and
 * opens the pet menu when no argument is given. Each handler checks that the sender may run it and
 * answers failures with text from the messages file. Otherwise it delegates to the pet manager,
 * the stored player data or the pets menu. The constructor reads the collaborators from the plugin
 * once, so the plugin must create them before it builds this executor. Admin permission checks
 * apply only to players, except in the admin about branch.
 */
package com.telnonex.afroPets2.commands;

import com.telnonex.afroPets2.AfroPets2;
import com.telnonex.afroPets2.Pet;
import com.telnonex.afroPets2.PetSpawner;
import com.telnonex.afroPets2.utils.FilesManager;
import com.telnonex.afroPets2.utils.FormatMessage;
import com.telnonex.afroPets2.utils.PetManager;
import com.telnonex.afroPets2.utils.PlayerdataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class AfroPetsCommand implements CommandExecutor {

    private final AfroPets2 plugin;
    private final FormatMessage formatMessage;
    private final FilesManager filesManager;
    private final PetManager petManager;
    public final HashMap<Player, PetSpawner> spawnedPets = new HashMap<>();
    private final PetsMenu petsMenu;
    private final PlayerdataManager playerdataManager;

    public AfroPetsCommand(AfroPets2 plugin){
        this.plugin = plugin;
        this.formatMessage = plugin.getFormatMessage();
        this.filesManager = plugin.getFilesManager();
        this.petManager = plugin.getPetManager();
        this.petsMenu = plugin.getPetsMenu();
        playerdataManager = plugin.getPlayerdataManager();
    }

    /**
     * Always returns true, so Bukkit never falls back to the usage text from the plugin
     * description; wrong input gets the configured usage message instead.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (args.length == 0) {
            menuArg(sender);
            return true;
        }

        if (args.length > 0) {

            // Matching is exact and case-sensitive: menu opens the menu, while Menu falls through
            // to the usage message.
            switch(args[0]){

                case "menu" -> menuArg(sender);

                case "help" -> helpArg(sender);

                case "about" -> aboutArg(sender);

                case "admin" -> adminArg(sender, args);

                case "hide" -> hideArg(sender);

                case "show" -> showArg(sender, args);

                // The {usage} token in the usage template is replaced with the pets usage list,
                // and both keys have built-in defaults when the messages file lacks them.
                default -> formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("usage", "<white>Correct usage: <red>{usage}").replace("{usage}", filesManager.messages.getString("usage_list.pets", "/afropets <menu|help|hide|show|about|admin>")));
            }
        }

        return true;
    }

    private void menuArg(CommandSender sender){
        // The console gets the player_command message instead of a menu.
        if(!(sender instanceof Player player)){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("player_command"));
            return;
        }

        // Either the specific node or the general afropets.player node is enough; hide, show and
        // help use the same pairing.
        if(!player.hasPermission("afropets.menu") && !player.hasPermission("afropets.player")){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
            return;
        }

        petsMenu.openMenuToPlayer(player);
    }

    /**
     * Shows plugin and version details to any sender, with no permission check.
     */
    private void aboutArg(CommandSender sender){
        String currentVersion = plugin.getCurrentVersion();
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<gray>» <white>Plugin: <#ae00f2>AfroPets2 <br><gray>» <white>Author: <#ae00f2>PetsAuthor <br><gray>» <white>Version: <#ae00f2>" + currentVersion + " <br><gray>» <white>Contact discord: <#ae00f2>petsauthor <br><gray>» <white>Docs: <#ae00f2><click:open_url:https://docs.example/pets/home>[Click]</click> <br>"));
    }

    private void adminArg(CommandSender sender, String[] args){
        // Only players are checked here, so the console reaches every branch. A player needs
        // afropets.admin.help or afropets.admin to pass this gate, so a narrower node such as
        // afropets.admin.reload on its own is rejected before the inner check runs.
        if((sender instanceof Player) && (!sender.hasPermission("afropets.admin.help") && !sender.hasPermission("afropets.admin"))){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
            return;
        }

        // args[0] is admin, so the subcommand is in args[1]; without it the admin usage list is
        // shown.
        if(args.length < 2) {
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("usage", "<white>Correct usage: <red>{usage}").replace("{usage}", filesManager.messages.getString("usage_list.admin", "/afropets admin <set|about|remove|reload>")));
            return;
        }

        switch (args[1]) {
            case "help":

                if((sender instanceof Player) && (!sender.hasPermission("afropets.admin.help") && !sender.hasPermission("afropets.admin"))){
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
                    break;
                }

                // Each line of the admin-help list in the main config is parsed as MiniMessage and
                // sent without placeholder formatting.
                List<String> adminHelp = filesManager.config.getStringList("admin-help");
                for (String s : adminHelp) {
                    sender.sendMessage(MiniMessage.miniMessage().deserialize(s));
                }
                break;

            case "remove":
                
                if((sender instanceof Player) && (!sender.hasPermission("afropets.admin.remove") && !sender.hasPermission("afropets.admin"))){
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
                    break;
                }
                // Expects exactly admin remove <player>, so args.length must be 3; extra words
                // also produce the usage message.
                if (args.length != 3) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("usage", "<white>Correct usage: <red>{usage}").replace("{usage}", filesManager.messages.getString("usage_list.admin-remove", "/afropets admin remove <player>")));
                    break;
                }

                // The name is looked up as an offline player so that an unknown or logged-out name
                // can be reported; the second null check covers getPlayer returning no online
                // instance.
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
                if (!target.isOnline()) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("target_offline"));
                    break;
                }
                Player targetOnline = target.getPlayer();
                if (targetOnline == null) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("target_offline"));
                    break;
                }
                petManager.despawnPet(targetOnline, true);
                // Supplies the target's name under the key target for the pet_remove message.
                Map<String, String> replaces = new HashMap<>();
                replaces.put("target", targetOnline.getName());
                formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("pet_remove"), replaces);
                break;

            case "reload":

                if((sender instanceof Player) && (!sender.hasPermission("afropets.admin.reload") && !sender.hasPermission("afropets.admin"))){
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
                    break;
                }

                // The reload runs in this order: despawn every online player's pet while the old
                // definitions are still loaded, reload the files and definitions, then look up
                // each player's stored pet again. Because of that order, the lookup resolves
                // against the new definitions.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    petManager.despawnPet(p, false);
                }

                filesManager.reloadFiles();
                // Colors load before pets, as on enable, so pets can use colors just added.
                petManager.loadColors(filesManager.colors);
                petManager.loadPets(filesManager.pets, filesManager.groups, filesManager.config);

                for (Player p : Bukkit.getOnlinePlayers()) {
                    petManager.spawnPet(p, petManager.getPet(playerdataManager.getPlayerPet(p.getUniqueId())));
                }
                formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("reload"));
                break;
            case "about":
                // The permission check for this branch is in adminAboutArg, and unlike the other
                // admin branches it also applies to the console.
                adminAboutArg(sender);
                break;
            case "set":

                if((sender instanceof Player) && (!sender.hasPermission("afropets.admin.set") && !sender.hasPermission("afropets.admin"))){
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
                    break;
                }

                // Expects admin set <player> <pet_name>. For example, admin set Steve cat gives
                // args of length 4, with the player in args[2] and the pet key in args[3].
                if (args.length != 4) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("usage", "<white>Correct usage: <red>{usage}").replace("{usage}", filesManager.messages.getString("usage_list.admin-set", "/afropets admin set <player> <pet_name>")));
                    break;
                }
                String petKey = args[3];
                String targetKey = args[2];
                // The pet key is checked against the loaded pets before the target, so an unknown
                // pet is reported even when the player is also offline.
                if (!petManager.getPets().containsKey(petKey)) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("pet_not_exists"));
                    break;
                }
                OfflinePlayer targetSet = Bukkit.getOfflinePlayer(targetKey);
                if (!targetSet.isOnline()) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("target_offline"));
                    break;
                }
                Player targetOnlineSet = targetSet.getPlayer();
                if (targetOnlineSet == null) {
                    formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("target_offline"));
                    break;
                }
                Pet pet = petManager.getPet(petKey);
                // The target's own permission for this pet is not checked; the pet the admin chose
                // is spawned directly.
                petManager.spawnPet(targetOnlineSet, pet);
                // The message receives the pet key as typed, whereas show uses the pet's display
                // name.
                Map<String, String> replacesS = new HashMap<>();
                replacesS.put("target", targetOnlineSet.getName());
                replacesS.put("pet_name", petKey);
                formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("pet_set"), replacesS);
                break;

            default:

                // Any unrecognised admin subcommand shows the admin usage list.
                formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("usage", "<white>Correct usage: <red>{usage}").replace("{usage}", filesManager.messages.getString("usage_list.admin", "/afropets admin <set|about|remove|reload>")));
                break;
        }
        
    }

    private void hideArg(CommandSender sender){
        if(!(sender instanceof Player player)){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("player_command"));
            return;
        }

        if(!player.hasPermission("afropets.hide") && !player.hasPermission("afropets.player")){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
            return;
        }

        // The player must have a pet in the stored player data before a despawn is attempted;
        // otherwise they get player_no_pet.
        if(!playerdataManager.hasPet(player.getUniqueId())){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("player_no_pet"));
            return;
        }

        petManager.despawnPet(player, true);
        formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("player_pet_hide"));
    }

    private void helpArg(CommandSender sender){
        // This check applies to every sender, the console included.
        if(!sender.hasPermission("afropets.help") && !sender.hasPermission("afropets.player")){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
            return;
        }

        List<String> helpMessage = filesManager.messages.getStringList("help");
        for(String s : helpMessage){
            // Player senders get formatAll, which takes the player, while other senders get
            // formatMessage without one.
            if(sender instanceof Player) sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage.formatAll((Player) sender, s)));
            else sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage.formatMessage(s)));
        }
    }

    private void adminAboutArg(CommandSender sender){
        // Unlike the admin gate, this check also applies to senders that are not players.
        if(!sender.hasPermission("afropets.admin.about") && !sender.hasPermission("afropets.admin")){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
            return;
        }

        List<String> adminAboutCommand = filesManager.getAdminAboutMessage();
        // Each line from the files manager's admin about message is formatted the same way as in
        // helpArg.
        for(String s : adminAboutCommand){
            if(sender instanceof Player) sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage.formatAll((Player)sender, s)));
            else sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage.formatMessage(s)));
        }
    }

    /**
     * Lets a player summon one named pet. For example, show cat gives args of length 2, cat is
     * looked up, and the player then needs that pet's own permission node before it spawns.
     */
    private void showArg(CommandSender sender, String @NotNull [] args){
        if(!(sender instanceof Player player)){
            formatMessage.sendFormatMessage(sender, "player_command");
            return;
        }

        if(!player.hasPermission("afropets.show") && !player.hasPermission("afropets.player")){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_command"));
            return;
        }

        // Exactly one pet name is accepted; show alone, or show cat dog, gives the usage message.
        if(args.length != 2){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("usage", "<white>Correct usage: <red>{usage}").replace("{usage}", filesManager.messages.getString("usage_list.pets-show", "/afropets show <pet_name>")));
            return;
        }

        Pet pet = petManager.getPet(args[1]);

        // A null result means no loaded pet has that name.
        if(pet == null){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("pet_not_exists"));
            return;
        }

        if(!player.hasPermission(pet.getPermission())){
            formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("no_permission_pet"));
            return;
        }

        petManager.spawnPet(player, pet);

        Map<String, String> replaces = new HashMap<>();
        // The confirmation fills pet_name with the pet's display name.
        replaces.put("pet_name", pet.getDisplayName());

        formatMessage.sendSimpleMessage(sender, filesManager.messages.getString("player_pet_show"), replaces);
    }
}
