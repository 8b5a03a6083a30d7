// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_21466,
    field_21467,
    field_5811,
    field_5814;

    @Override
    public String toString() {
        return switch (this) {
            case field_5812 -> "SUCCESS";
            case field_21466 -> "CONSUME";
            case field_21467 -> "CONSUME_PARTIAL";
            case field_5811 -> "PASS";
            case field_5814 -> "FAIL";
        };
    }

    /** isAccepted: success or consume. */
    public boolean method_23665() {
        return this == field_5812 || this == field_21466 || this == field_21467;
    }

    /** success(isClient): SUCCESS on the client, CONSUME on the server. */
    public static class_1269 method_29236(boolean isClient) {
        return isClient ? field_5812 : field_21466;
    }
}
