/*
 * Classifies blocks as redstone-related and chooses a refusal message for them.
 * isRedstoneComponent is one boolean chain of four instanceof tests plus identity comparisons
 * against fixed class_2246 constants, so any block not listed returns false. getRedstoneMessage
 * checks in a fixed order and returns the first message that matches, ending with a generic
 * message. It does not require the block to have passed isRedstoneComponent.
 */
package com.welnevel.util;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2286;
import net.minecraft.class_2426;
import net.minecraft.class_2462;
import net.minecraft.class_2665;

public class RedstoneUtil {
public static boolean isRedstoneComponent(class_2248 block) {
    // Constants are compared with ==, so each entry matches only that exact block object, while
    // subclasses of the four instanceof types are covered automatically.
    return block instanceof class_2462 ||
           block instanceof class_2286 ||
           block instanceof class_2426 ||
           block instanceof class_2665 ||
           block == class_2246.field_10091 ||     // Redstone dust
           block == class_2246.field_10523 ||     // Redstone torches
           block == class_2246.field_10301 ||
           block == class_2246.field_10363 ||     // Lever
           block == class_2246.field_10494 ||
           block == class_2246.field_10417 ||
           block == class_2246.field_10057 ||
           block == class_2246.field_10066 ||
           block == class_2246.field_10553 ||
           block == class_2246.field_10278 ||
           block == class_2246.field_10493 ||
           block == class_2246.field_22100 ||
           block == class_2246.field_22101 ||
           block == class_2246.field_23864 ||
           block == class_2246.field_10158 ||
           block == class_2246.field_10484 ||
           block == class_2246.field_10332 ||
           block == class_2246.field_10592 ||
           block == class_2246.field_10026 ||
           block == class_2246.field_10397 ||
           block == class_2246.field_10470 ||
           block == class_2246.field_22130 ||
           block == class_2246.field_22131 ||
           block == class_2246.field_23863 ||
           block == class_2246.field_10224 ||
           block == class_2246.field_10582 ||
           block == class_2246.field_10589 ||     // Tripwire parts
           block == class_2246.field_10348 ||
           block == class_2246.field_10429 ||     // Daylight Detector
           block == class_2246.field_22422 ||     // Target Block
           block == class_2246.field_27171;       // Lightning Rod
}

public static String getRedstoneMessage(class_2248 block) {
    // Order matters here: the type and identity checks run before the string tests below, so a
    // block matched earlier never reaches them.
    if (block instanceof class_2462)              return "You cannot modify repeaters in this claim!";
    if (block instanceof class_2286)              return "You cannot modify comparators in this claim!";
    if (block == class_2246.field_10091)          return "You cannot modify redstone dust in this claim!";
    if (block == class_2246.field_10523 ||
        block == class_2246.field_10301)          return "You cannot modify redstone torches in this claim!";
    if (block instanceof class_2426)              return "You cannot modify observers in this claim!";
    if (block instanceof class_2665)              return "You cannot modify pistons in this claim!";
    if (block == class_2246.field_10363)          return "You cannot use levers in this claim!";
    // Buttons and pressure plates are recognised by a substring of the block's toString rather
    // than by type. A string containing "button" gets this message before the pressure-plate test
    // is tried.
    if (block.toString().contains("button"))      return "You cannot use buttons in this claim!";
    if (block.toString().contains("pressure_plate")) return "You cannot use pressure plates in this claim!";
    if (block == class_2246.field_10589 ||
        block == class_2246.field_10348)          return "You cannot modify tripwires in this claim!";
    if (block == class_2246.field_10429)          return "You cannot modify daylight detectors in this claim!";
    if (block == class_2246.field_22422)          return "You cannot modify target blocks in this claim!";
    if (block == class_2246.field_27171)          return "You cannot modify lightning rods in this claim!";
    // Any block that matches none of the branches above, whether or not isRedstoneComponent
    // accepts it, gets this generic text.
    return "You cannot modify redstone components in this claim!";
}
}
