package org.bukkit.event;

/** Stand-in for Paper's Event. */
public abstract class Event {
    public enum Result { DENY, DEFAULT, ALLOW }
}
