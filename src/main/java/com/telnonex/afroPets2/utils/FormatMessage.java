/*
 * Turns configured texts into Adventure components and sends them to players or the console. Text
 * passes through up to three stages in a fixed order. First comes PlaceholderAPI expansion when
 * the plugin enables it, then conversion of legacy & and § codes into MiniMessage tags, and
 * finally MiniMessage parsing. sendFormatMessage looks texts up by key in the messages file and
 * supplies <prefix> and, for players, <player> tags. sendSimpleMessage takes a literal message and
 * wraps it in the config's message-format.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FormatMessage {

    public final AfroPets2 plugin;
    public FilesManager filesManager;
    public FormatMessage(AfroPets2 plugin) {
        this.plugin = plugin;
        this.filesManager = this.plugin.getFilesManager();
    }

    public String formatAll(Player p, String msg) {
        if (plugin.usePlaceholderApi()) {
            // PlaceholderAPI runs before the legacy conversion, so colour codes returned by
            // placeholders are converted too.
            return formatMessage(formatPlaceholders(p, msg));
        }
        return formatMessage(msg);
    }

    public String formatPlaceholders(Player p, String msg) {
        return plugin.usePlaceholderApi() ? PlaceholderAPI.setPlaceholders(p, msg) : msg;
    }

    // Converts legacy color codes into MiniMessage tags
    public String formatMessage(String msg) {
        // § is turned into & first, so both legacy prefixes go through the single replace chain
        // below. replace is case-sensitive, so uppercase codes such as &A stay as plain text.
        msg = msg.replace("§", "&");
        // Each colour code emits <reset><italic:false> before its colour, which clears earlier
        // bold and other styles. Style codes only add their tag. For example, "&lHi &cthere"
        // becomes "<bold>Hi <reset><italic:false><red>there".
        msg = msg
                .replace("&0", "<reset><italic:false><black>")
                .replace("&1", "<reset><italic:false><dark_blue>")
                .replace("&2", "<reset><italic:false><dark_green>")
                .replace("&3", "<reset><italic:false><dark_aqua>")
                .replace("&4", "<reset><italic:false><dark_red>")
                .replace("&5", "<reset><italic:false><dark_purple>")
                .replace("&6", "<reset><italic:false><gold>")
                .replace("&7", "<reset><italic:false><gray>")
                .replace("&8", "<reset><italic:false><dark_gray>")
                .replace("&9", "<reset><italic:false><blue>")
                .replace("&a", "<reset><italic:false><green>")
                .replace("&b", "<reset><italic:false><aqua>")
                .replace("&c", "<reset><italic:false><red>")
                .replace("&d", "<reset><italic:false><light_purple>")
                .replace("&e", "<reset><italic:false><yellow>")
                .replace("&f", "<reset><italic:false><white>")
                .replace("&k", "<obfuscated>")
                .replace("&l", "<bold>")
                .replace("&m", "<strikethrough>")
                .replace("&n", "<underlined>")
                .replace("&o", "<italic>")
                .replace("&r", "<reset>");
        // The leading <italic:false> makes the text start non-italic even before any colour code
        // appears.
        return "<italic:false>" + msg;
    }

    public static String removeFormats(String msg) {
        // Drops only the bracket characters, so tag names remain as text: "<red>Hi" becomes
        // "redHi".
        return msg.replace("<", "").replace(">", "");
    }

    public void sendFormatMessage(CommandSender sender, String key) {
        String prefix = filesManager.messages.getString("prefix", "<gradient:#ae00f2:#be5cff:#ae00f2><bold>AfroPets<reset><red><bold>2<reset>");
        // The value may be a single string or a list; the fallback text names the missing key.
        Object msg = filesManager.messages.get(key, "<red>Cant get message with key</red> <white>" + key + "</white><red>!</red>");

        if (sender instanceof Player p) {
            // Players get the full pipeline plus the <player> and <prefix> tags; a list sends one
            // chat line per entry, in order.
            if (msg instanceof List) {
                ((List) msg).forEach(item -> p.sendMessage(MiniMessage.miniMessage().deserialize(formatAll(p, item.toString()),
                        Placeholder.parsed("player", p.getName()),
                        Placeholder.parsed("prefix", prefix))));
            } else if (msg != null) {
                p.sendMessage(MiniMessage.miniMessage().deserialize(formatAll(p, msg.toString()),
                        Placeholder.parsed("player", p.getName()),
                        Placeholder.parsed("prefix", prefix)));
            } else {
                p.sendMessage(MiniMessage.miniMessage().deserialize("<red>Message not found, contact administrator! Key: <white>" + key));
            }
        } else {
            if (sender != null) {
                // Non-player senders skip PlaceholderAPI and get only the legacy conversion with
                // the <prefix> tag.
                if (msg instanceof List) {
                    ((List) msg).forEach(item -> sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage(item.toString()),
                            Placeholder.parsed("prefix", prefix))));
                } else if (msg != null) {
                    sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage(msg.toString()),
                            Placeholder.parsed("prefix", prefix)));
                } else {
                    sender.sendMessage(MiniMessage.miniMessage().deserialize("<red>Message not found, contact administrator! Key: " + key));
                }
            } else {
                // A null sender only produces a warning naming the key.
                AfroPets2.instance.getLogger().log(Level.WARNING, "Sender is null: " + key);
            }
        }
    }

    public void sendSimpleMessage(CommandSender sender, String message) {
        Map<String, String> replaces = new HashMap<>();
        // Delegates with an empty map, so only PlaceholderAPI and the format wrapping apply.
        sendSimpleMessage(sender, message, replaces);
    }

    public void sendSimpleMessage(CommandSender sender, String message, Map<String, String> replaces) {
        if (sender instanceof Player && plugin.usePlaceholderApi()) {
            Player p = (Player) sender;
            // Placeholders are expanded before the replacements below, so replacement values are
            // never passed through PlaceholderAPI.
            message = this.formatPlaceholders(p, message);
        }
        if (replaces.size() > 0) {
            for (String key : replaces.keySet()) {
                // Each key matches both its %key% and {key} forms. For example, key "pet" with
                // value "Cat" turns "Got {pet}" into "Got Cat".
                message = message.replace("%" + key + "%", replaces.get(key));
                message = message.replace("{" + key + "}", replaces.get(key));
            }
        }

        String format = this.filesManager.config.getString("message-format", "%prefix% %message%");
        String prefix = this.filesManager.messages.getString("prefix", "<gradient:#ae00f2:#be5cff:#ae00f2><bold>AfroPets<reset><red><bold>2<reset>");
        // The message is put into message-format before the legacy conversion, so & codes in the
        // format, the prefix and the message are all converted. With the default format the result
        // is the prefix, a space, then the message.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(formatMessage(format.replace("%prefix%", prefix).replace("%message%", message))));
    }
}
