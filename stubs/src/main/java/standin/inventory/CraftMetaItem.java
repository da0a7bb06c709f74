package standin.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import standin.StandInDataContainer;

/**
 * Stand-in for the server's item meta, for every material. Triumph GUI looks this class up by the
 * server's package and needs its displayName and lore fields.
 */
public class CraftMetaItem implements SkullMeta, Cloneable {
    private Component displayName;
    private List<Component> lore;
    private Integer customModelData;
    private PlayerProfile profile;
    private StandInDataContainer data = new StandInDataContainer();

    @Override
    public Component displayName() { return displayName; }

    @Override
    public void displayName(Component name) { displayName = name; }

    /**
     * Section-sign colour codes stay in the text here, whereas Paper turns them into formatting.
     */
    @Override
    public void setDisplayName(String name) { displayName = name == null ? null : Component.text(name); }

    @Override
    public List<Component> lore() { return lore; }

    @Override
    public void lore(List<Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setCustomModelData(Integer data) { customModelData = data; }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public void setPlayerProfile(PlayerProfile profile) { this.profile = profile; }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.data = data.copy();
            copy.lore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
