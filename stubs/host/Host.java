// Stand-in for the host program (Minecraft's client and server with the Fabric loader): it starts
// the mod as Fabric does and plays a player's commands and actions read from standard input.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Host {
    private static boolean modLoaded;

    public final MinecraftServer server;
    public final class_3218 world;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final List<class_3222> players = new ArrayList<>();
    public class_3222 player;
    private final class_638 clientWorld;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Host host = new Host(Paths.get("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            host.run(line);
        }
        host.stop();
    }

    /** Loads the mod (once a process), then starts a server with one world and two players. */
    public Host(Path runDir) throws Exception {
        FabricLoader.setConfigDir(runDir.resolve("config"));
        loadMod();
        server = new MinecraftServer(runDir);
        world = server.method_30002();
        clientWorld = new class_638(world);
        class_310.method_1551().field_1687 = clientWorld;
        for (String name : new String[] {"Steve", "Alex"}) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            class_3222 p = new class_3222(server, world, new GameProfile(uuid, name), players.isEmpty() ? 2 : 0);
            p.method_5814(0.5, 64, 0.5);
            server.method_3760().addPlayer(p);
            players.add(p);
        }
        actAs(players.get(0));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_7157.EMPTY, class_2170.class_5364.ALL);
        // Only SERVER_STARTED is fired; a real server fires SERVER_STARTING earlier, before its
        // worlds load, so the mod's SERVER_STARTING handlers never run here.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    /** Reads fabric.mod.json and calls its main, then its client entrypoints, as Fabric does. */
    private static void loadMod() throws Exception {
        if (modLoaded) return;
        modLoaded = true;
        // Minecraft's bootstrap: vanilla blocks, items and entity types are registered first.
        Class.forName(class_2246.class.getName());
        Class.forName(class_1802.class.getName());
        Class.forName(class_1299.class.getName());
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
            Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
            .getAsJsonObject().getAsJsonObject("entrypoints");
        // Each entry must be a plain class name here; Fabric also accepts objects with an adapter
        // and a value, and Class::member references.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /** Fires SERVER_STOPPING, then saves the world's data as the server does when it stops. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        // SERVER_STOPPED is never fired here, unlike a real server, which fires it once shutdown
        // is done.
        world.save();
    }

    /** One line of input: a command when it starts with "/", else an action. */
    public void run(String line) {
        line = line.stripLeading();
        if (line.isBlank() || line.startsWith("#")) return;
        System.out.println("> " + line.stripTrailing());
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1).trim(), new class_2168(player));
            } else if (line.startsWith("suggest ")) {
                // The text as typed, trailing space included: Tab after a space suggests the next word.
                String partial = line.substring("suggest ".length()).replaceFirst("^/", "");
                dispatcher.getCompletionSuggestions(dispatcher.parse(partial, new class_2168(player))).join().getList()
                    .forEach(suggestion -> System.out.println("suggestion: " + suggestion.getText()));
            } else {
                act(line.trim().split("\\s+"));
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[" + player.method_5477().getString() + "] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        try {
            class_310.method_1551().runTasks();
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        syncClient();
    }

    private void act(String[] a) {
        class_310 client = class_310.method_1551();
        switch (a[0]) {
            case "give" -> player.method_6122(class_1268.field_5808, stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "offhand" -> player.method_6122(class_1268.field_5810, a[1].equals("empty") ? class_1799.field_8037 : stack(a[1], 1));
            case "place" -> {
                class_1838 context = new class_1838(player, class_1268.field_5808, hit(pos(a), class_2350.field_11036));
                System.out.println("place: " + player.method_6047().method_7909().method_7884(context));
            }
            case "break" -> {
                class_2338 pos = pos(a);
                class_2680 state = world.method_8320(pos);
                state.method_26204().method_9576(world, pos, state, player);
                world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            }
            case "use" -> {
                class_2338 pos = pos(a);
                class_2680 state = world.method_8320(pos);
                System.out.println("use: " + state.method_26204().method_9534(state, world, pos, player, class_1268.field_5808, hit(pos, class_2350.field_11036)));
            }
            case "useitem" -> System.out.println("useitem: " + player.method_6047().method_7909().method_7836(world, player, class_1268.field_5808).method_5467());
            case "slot" -> {
                if (a.length > 2) player.field_7512.method_34254(stack(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1));
                player.field_7512.method_7593(Integer.parseInt(a[1]), 0, class_1713.field_7790, player);
                player.field_7512.method_34254(class_1799.field_8037);
            }
            case "shift" -> player.field_7512.method_7593(Integer.parseInt(a[1]), 0, class_1713.field_7794, player);
            case "press" -> {
                String label = String.join(" ", List.of(a).subList(1, a.length));
                for (class_364 child : client.field_1755.method_25396()) {
                    if (child instanceof class_4185 button && button.method_25369().getString().equals(label)) {
                        button.method_25306();
                        return;
                    }
                }
                System.out.println("no button " + label);
            }
            case "type" -> {
                for (class_364 child : client.field_1755.method_25396()) {
                    if (child instanceof class_342 field) {
                        field.method_1852(String.join(" ", List.of(a).subList(1, a.length)));
                        return;
                    }
                }
            }
            case "hand" -> {
                server.method_3760().method_14566(a[1]).method_6122(class_1268.field_5808, player.method_6047());
                player.method_6122(class_1268.field_5808, class_1799.field_8037);
            }
            case "click" -> client.field_1755.method_25402(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
            case "add" -> {
                String[] entry = String.join(" ", List.of(a).subList(1, a.length)).split("=", 2);
                List<? extends class_364> widgets = ((ClothConfigScreen) client.field_1755).getEntry(entry[0].trim()).method_25396();
                ((class_342) widgets.get(0)).method_1852(entry[1].trim());
                ((class_4185) widgets.get(1)).method_25306();
            }
            case "set" -> {
                String[] entry = String.join(" ", List.of(a).subList(1, a.length)).split("=", 2);
                ((ClothConfigScreen) client.field_1755).setValue(entry[0].trim(), entry[1].trim());
            }
            case "save" -> ((ClothConfigScreen) client.field_1755).save();
            case "screen" -> printScreen(client.field_1755);
            case "close" -> {
                player.method_7346();
                client.method_1507(null);
            }
            case "tick" -> {
                // A tick here only ticks block entities and fires END_SERVER_TICK; a real server
                // tick also fires START_SERVER_TICK and the world tick events, and ticks entities.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    world.tickBlockEntities();
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                }
            }
            case "as" -> {
                class_3222 other = server.method_3760().method_14566(a[1]);
                if (other == null) {
                    System.out.println("no player " + a[1]);
                } else {
                    actAs(other);
                }
            }
            case "tp" -> {
                player.method_5814(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                client.field_1724.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
            }
            case "tooltip" -> player.method_6047().method_7950(player, class_1836.field_41070)
                .forEach(text -> System.out.println("tooltip: " + text.getString()));
            case "tabs" -> class_7923.field_44687.method_10220().forEach(group -> {
                System.out.println("tab: " + group.method_7737().getString());
                group.method_47313().forEach(stack -> System.out.println("  entry: " + class_7923.field_41178.method_10221(stack.method_7909())));
            });
            case "particles" -> {
                world.particles.forEach(p -> System.out.println("particle: " + p));
                world.particles.clear();
            }
            case "entities" -> world.entities.forEach(e -> System.out.println("entity: " + e));
            default -> System.out.println("unknown action " + a[0]);
        }
    }

    private void actAs(class_3222 p) {
        player = p;
        class_310.method_1551().field_1724 = new class_746(clientWorld, p);
    }

    /** The client player's inventory follows the server player's, as the server syncs it. */
    private void syncClient() {
        class_1661 clientInventory = class_310.method_1551().field_1724.method_31548();
        for (int i = 0; i < clientInventory.method_5439(); i++) {
            clientInventory.method_5447(i, player.method_31548().method_5438(i).method_7972());
        }
    }

    private static void printScreen(class_437 screen) {
        if (screen == null) {
            System.out.println("no screen open");
            return;
        }
        System.out.println("screen: " + screen.method_25440().getString());
        if (screen instanceof ClothConfigScreen config) {
            config.describeEntries().forEach(entry -> System.out.println("  entry: " + entry));
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        context.drawnTexts.forEach(text -> System.out.println("  text: " + text));
        context.drawnItems.forEach(stack -> System.out.println("  item: " + class_7923.field_41178.method_10221(stack.method_7909())));
        context.drawnTextures.forEach(region -> System.out.println("  texture: " + region));
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                String kind = widget instanceof class_4185 ? "button" : widget instanceof class_4286 ? "checkbox" : "field";
                System.out.println("  " + kind + ": " + widget.method_25369().getString()
                    + " at " + (widget.method_46426() + widget.method_25368() / 2) + " " + (widget.method_46427() + widget.method_25364() / 2));
            }
        }
    }

    private static class_1799 stack(String id, int count) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(id)));
        stack.method_7939(count);
        return stack;
    }

    private static class_2338 pos(String[] a) {
        return new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static class_3965 hit(class_2338 pos, class_2350 side) {
        return new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), side, pos, false);
    }
}
