// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.*;

/** A screen handler factory that also writes opening data for the client. */
public interface ExtendedScreenHandlerFactory extends class_3908 {
    void writeScreenOpeningData(class_3222 player, class_2540 buf);
}
