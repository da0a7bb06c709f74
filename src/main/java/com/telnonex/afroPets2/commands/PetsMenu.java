/*
 * Builds a new paginated pet menu for one player on each call and opens it. Fixed buttons come
 * first, from the slots section of the menu configuration; each is placed on the slots its entry
 * lists and acts on its configured click type. Then every available pet becomes a head item whose
 * lore follows a template from the main config. Click actions capture the player and the gui built
 * in this call, so page turns and closing act on that player's menu. If the slots section is
 * absent, no menu is opened.
 */
package com.telnonex.afroPets2.commands;

import com.telnonex.afroPets2.AfroPets2;
import com.telnonex.afroPets2.Pet;
import com.telnonex.afroPets2.utils.FilesManager;
import com.telnonex.afroPets2.utils.FormatMessage;
import com.telnonex.afroPets2.utils.ItemManager;
import com.telnonex.afroPets2.utils.PetManager;
import com.telnonex.afroPets2.utils.PlayerdataManager;

import dev.triumphteam.gui.builder.item.ItemBuilder;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PetsMenu {

    private final AfroPets2 plugin;
    private final FilesManager filesManager;
    private final ItemManager itemManager;
    private final FormatMessage formatMessage;
    private final PetManager petManager;
    private final PlayerdataManager playerdataManager;

    public PetsMenu(AfroPets2 plugin){
        this.plugin = plugin;
        this.filesManager = plugin.getFilesManager();
        this.itemManager = plugin.getItemManager();
        this.formatMessage = plugin.getFormatMessage();
        this.petManager = plugin.getPetManager();
        playerdataManager = plugin.getPlayerdataManager();
    }

    public void openMenuToPlayer(Player player){
        
        PaginatedGui gui = Gui.paginated()
                .title(MiniMessage.miniMessage().deserialize(filesManager.menu.getString("menu.title", "<gradient:#ae00f2:#be5cff:#ae00f2><bold>AfroPets2 | Select pet")))
                .rows(filesManager.menu.getInt("menu.rows", 5))
                .create();

        // Cancels every click by default, so items cannot be taken out of the menu.
        gui.setDefaultClickAction(event -> event.setCancelled(true));


        ConfigurationSection slotsSection = filesManager.menu.getConfigurationSection("slots");

        // Without a slots section the method logs a warning and returns before gui.open, so the
        // player sees no menu.
        if(slotsSection == null){
            plugin.getLogger().warning("Cannot get slots data from menu.yml!");
            return;
        }


        for(String slotsKey : slotsSection.getKeys(false)){

            ItemStack guiItem = itemManager.createItem("slots." + slotsKey + ".material", Material.STONE, filesManager);
            ItemMeta meta = guiItem.getItemMeta();

            // Name and lore are set only when their keys exist, and each line goes through the
            // player-aware formatAll before MiniMessage parsing.
            if(filesManager.menu.contains("slots." + slotsKey + ".name"))  meta.displayName(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, filesManager.menu.getString("slots." + slotsKey + ".name", "<red><bold>Error while getting item name!"))));

            if(filesManager.menu.contains("slots." + slotsKey + ".lore")){
                List<Component> lore = new ArrayList<>();
                for(String loreLine : filesManager.menu.getStringList("slots." + slotsKey + ".lore")){
                    lore.add(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, loreLine)));
                }
                meta.lore(lore);
            }

            guiItem.setItemMeta(meta);

            GuiItem item = ItemBuilder.from(guiItem).asGuiItem();

            // The click type is read from the config when the button is clicked, not when the menu
            // is built. It is compared ignoring case, and any unknown value, including the NONE
            // default, does nothing.
            item.setAction(event -> {
                String clickType = filesManager.menu.getString("slots." + slotsKey + ".click", "NONE");
                if(clickType.equalsIgnoreCase("DESPAWN")) petManager.despawnPet(player, true);
                else if (clickType.equalsIgnoreCase("NEXT_PAGE")) gui.next();
                else if(clickType.equalsIgnoreCase("PREVIOUS_PAGE")) gui.previous();
                else if(clickType.equalsIgnoreCase("CLOSE")) gui.close(player);
            });


            String slots = filesManager.menu.getString("slots." + slotsKey + ".slots", null);

            // An entry without a slots string is logged and left out of the menu.
            if(slots == null){
                plugin.getLogger().severe("Cannot get slots for input: " + slotsKey + "! Skipping...");
                continue;
            }

            // Slots are comma-separated numbers or inclusive ranges; for example, 0-8,17 places
            // the same item in slots 0 to 8 and in slot 17. Entries are parsed as written, so a
            // space such as in 0, 17 makes Integer.parseInt fail for that entry.
            String[] slotList = slots.split(",");

            for(String s : slotList){
                if(s.contains("-")){

                    String[] sSplit = s.split("-");
                    int slotMin = -1;
                    int slotMax = -1;
                    try {
                        slotMin = Integer.parseInt(sSplit[0]);
                        slotMax = Integer.parseInt(sSplit[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e){
                        plugin.getLogger().severe("Error while getting slots value for " + slotsKey + "!");
                        e.printStackTrace();
                    }


                    // A failed parse leaves -1 and skips the range, and a range whose end is not
                    // above its start, such as 5-5 or 9-3, places nothing.
                    if(slotMin < 0 || slotMax < 0) continue;
                    if(slotMax <= slotMin) continue;

                    for(int i = slotMin; i <= slotMax; i++){
                        gui.setItem(i, item);
                    }

                } else {
                    int slot = -1;
                    try {
                        slot = Integer.parseInt(s);
                    } catch (NumberFormatException e){
                        plugin.getLogger().severe("Error while getting slots value for " + slotsKey + "!");
                        e.printStackTrace();
                    }

                    // A negative or unparsable single slot is skipped.
                    if(slot < 0) continue;

                    gui.setItem(slot, item);
                }
            }

        }

        // In this template, a %lore% line expands to the pet's lore lines, and %description%
        // becomes the unlock or lock description depending on the viewer's permission. Any other
        // line is formatted and added as it stands.
        List<String> defaultPetLore = filesManager.config.getStringList("pets-lore-format");
        
        for(Pet pet : petManager.getAvailablePets()){
            // {PLAYER} in the pet's names is replaced with the viewer's name before the head and
            // its display name are built.
            ItemStack petHead = itemManager.createPlayerHead(pet.getDisplayName().replace("{PLAYER}", player.getName()), pet.getTexture());
            ItemMeta petMeta = petHead.getItemMeta();
            petMeta.displayName(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, pet.getMenuName().replace("{PLAYER}", player.getName()))));

            // Checked once while the menu is built; both the description choice and the click
            // handler use this result instead of checking again.
            boolean hasPermissions = player.hasPermission(pet.getPermission());


            List<Component> lore = new ArrayList<>();

            for(String dpl : defaultPetLore){
                if(dpl.equalsIgnoreCase("%lore%")){
                    for(String petLoreLine : pet.getLore()){
                        lore.add(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, petLoreLine)));
                    }
                }
                else if(dpl.equalsIgnoreCase("%description%")) {
                    if (hasPermissions) lore.add(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, pet.getUnlockDescription())));
                    else lore.add(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, pet.getLockDescription())));
                }
                else lore.add(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(player, dpl)));
            }

            petMeta.lore(lore);
            petHead.setItemMeta(petMeta);

            GuiItem petGuiItem = ItemBuilder.from(petHead).asGuiItem();

            petGuiItem.setAction(event -> {
                    if(hasPermissions){
                        petManager.spawnPet(player, pet);
                        Map<String, String> replaces = new HashMap<>();
                        replaces.put("pet_name", pet.getPetName());
                        formatMessage.sendSimpleMessage(player, filesManager.messages.getString("player_pet_show"), replaces);
                        gui.close(player);
                    } else {
                        // A locked pet only sends the no_permission_pet message, and the menu
                        // stays open.
                        formatMessage.sendSimpleMessage(player, filesManager.messages.getString("no_permission_pet"));
                    }
            });

            // show-locked-pets defaults to true; when it is false, pets the viewer lacks
            // permission for are not added at all.
            if(!filesManager.config.getBoolean("show-locked-pets", true)){
                if(hasPermissions) {
                    gui.addItem(petGuiItem);
                }
            } else gui.addItem(petGuiItem);
        }

        gui.open(player);

    }

}
