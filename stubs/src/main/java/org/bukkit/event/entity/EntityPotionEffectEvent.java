package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffectType;

/** Stand-in for Paper's EntityPotionEffectEvent. */
public class EntityPotionEffectEvent extends Event {
    private final Entity entity;
    private final PotionEffectType type;
    private final Action action;

    public EntityPotionEffectEvent(Entity entity, PotionEffectType type, Action action) {
        this.entity = entity;
        this.type = type;
        this.action = action;
    }

    public Entity getEntity() { return entity; }

    public PotionEffectType getModifiedType() { return type; }

    public Action getAction() { return action; }

    public enum Action { ADDED, CHANGED, CLEARED, REMOVED }
}
