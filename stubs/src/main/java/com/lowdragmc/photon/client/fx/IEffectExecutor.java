// Stand-in for Photon's IEffectExecutor: where a running effect lives and how its objects move each frame.
package com.lowdragmc.photon.client.fx;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import net.minecraft.world.level.Level;

public interface IEffectExecutor {
    Level getLevel();

    default void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {}
}
