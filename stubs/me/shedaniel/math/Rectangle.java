// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.math;

import net.minecraft.*;

public class Rectangle {
}
