// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.api;

import net.minecraft.*;

public class ConfigBuilder {
}
