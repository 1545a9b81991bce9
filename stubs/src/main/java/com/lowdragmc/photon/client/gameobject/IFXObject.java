// Stand-in for Photon's IFXObject: an effect object with a world position.
package com.lowdragmc.photon.client.gameobject;

import org.joml.Vector3f;

public interface IFXObject {
    void updatePos(Vector3f pos);

    Vector3f getPosition();
}
