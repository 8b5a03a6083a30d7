// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** BlockWithEntity */
public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_4970.class_2251 settings) {
        super(settings);
    }

    /** getRenderType: block entity blocks default to INVISIBLE */
    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    /** checkType: the ticker when the two types are the same, else null */
    @Nullable
    @SuppressWarnings("unchecked")
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(
            class_2591<A> givenType, class_2591<E> expectedType, class_5558<? super E> ticker) {
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }
}
