// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.Map;

/** BlockState: a block plus one value for each of its properties (see class_4970.class_4971). */
public class class_2680 extends class_4970.class_4971 {
    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689 manager) {
        super(block, values, manager);
    }
}
