package com.destroystokyo.paper.profile;

/** Stand-in for Paper's ProfileProperty. */
public final class ProfileProperty {
    private final String name;
    /**
     * Unlike Paper's ProfileProperty, this class has no getValue, so the value is never read back.
     */
    private final String value;

    public ProfileProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
}
