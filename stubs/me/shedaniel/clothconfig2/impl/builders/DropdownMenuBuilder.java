// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.*;

public class DropdownMenuBuilder<T> {
}
