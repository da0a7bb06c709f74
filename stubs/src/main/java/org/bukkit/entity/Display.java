package org.bukkit.entity;

import org.joml.Matrix4f;

/** Stand-in for Paper's Display. */
public interface Display extends Entity {
    void setInterpolationDuration(int ticks);

    void setInterpolationDelay(int ticks);

    void setTransformationMatrix(Matrix4f matrix);

    void setBillboard(Billboard billboard);

    enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }
}
