/*
 * Checks the claim configuration from end to end: screen edits reach the server, the live instance
 * and the TOML file, and admin claim types are written to files of their own. A missing or partly
 * broken file must load with defaults, and registry list entries must offer and save tag ids. The
 * screen is driven through Hosts.run lines and through direct calls on its widgets. The results
 * are checked by reading the files back and reloading them through TomlConfigHandler or
 * AdminClaimConfig.fromFile. Every test that writes the shared config file or an admin type file
 * restores or deletes it in a finally block, because those files under run/config outlive the
 * host.
 */
package com.welnevel;

import com.google.gson.Gson;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.config.TomlConfigHandler;
import com.welnevel.screen.RegistryListEntry;
import com.welnevel.screen.RegistryListEntryBuilder;
import com.welnevel.util.TagKeyCache;
import host.Host;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2370;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest {
    /**
     * A Gson round trip gives a deep copy of ClaimConfig for later restoring. Comparing Gson JSON
     * compares every serialized field at once, with no need for an equals method.
     */
    private static final Gson GSON = new Gson();
    /** TomlConfigHandler's file: fixed when the class loads, under the first host's run/config. */
    private static final Path FILE = Hosts.RUN.resolve("config/welnevel.toml");

    /** Types into a registry list entry's text field and presses its add button (the host has no line for it). */
    private static void addToList(String label, String text) {
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, class_310.method_1551().field_1755, "config screen open");
        // The entry's children are taken in order: the first is the text field and the second is
        // the add button, as the casts below require.
        List<? extends class_364> widgets = ((RegistryListEntry) screen.getEntry(label)).method_25396();
        ((class_342) widgets.get(0)).method_1852(text);
        ((class_4185) widgets.get(1)).method_25306();
    }

    @Test
    void configScreenSaveReachesServerAndFile() throws Exception {
        Host host = Hosts.fresh();
        // The file text and a Gson copy of the live config are saved first, so the finally block
        // can put both back after the save changes them.
        String fileBefore = Files.readString(FILE);
        ClaimConfig before = GSON.fromJson(GSON.toJson(ClaimConfig.getInstance()), ClaimConfig.class);
        PrintStream oldErr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            Hosts.run(host, "/welnevel config", "set Max Claims Per Player = 5");
            addToList("Block Breaking Exceptions IDs", "minecraft:stone");
            // Standard error is captured only around save, so the log holds the server receiver's
            // line and none of the set-up output.
            System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
            Hosts.run(host, "save");
            // Standard error is restored at once so that assertion output prints normally; the
            // finally block restores it again in case save throws.
            System.setErr(oldErr);

            assertTrue(log.toString(StandardCharsets.UTF_8).contains("Config updated by Steve"), "server receiver ran: " + log);
            String file = Files.readString(FILE);
            // The main file uses snake_case keys and quoted list items, while the admin type file
            // in the next test uses camelCase keys and bare items.
            assertTrue(file.contains("max_claims_per_player = 5\n"), file);
            assertTrue(file.contains("prevent_block_breaking_exceptions_ids = [\"minecraft:stone\"]\n"), file);
            assertEquals(5, ClaimConfig.getInstance().getMaxClaimsPerPlayer(), "in force now");
            // loadConfig reads the file again, which is what a restart would see.
            ClaimConfig restarted = TomlConfigHandler.loadConfig();
            assertEquals(5, restarted.getMaxClaimsPerPlayer(), "in force after a restart");
            assertEquals(List.of("minecraft:stone"), restarted.getPreventBlockBreakingExceptionsIds());
        } finally {
            System.setErr(oldErr);
            // updateFromClient with the saved copy puts the old values back in force, and writing
            // fileBefore restores the file on disk.
            ClaimConfig.updateFromClient(before);
            Files.writeString(FILE, fileBefore);
        }
    }

    @Test
    void adminConfigScreenSaveReachesServerAndTypeFile() throws Exception {
        Host host = Hosts.fresh();
        // Each admin claim type has its own TOML file under welnevel_admin_claims, named after the
        // type.
        Path file = Hosts.RUN.resolve("config/welnevel_admin_claims/configtest.toml");
        try {
            String out = Hosts.run(host, "/welnevel admin config configtest", "set Fluid Placement Protection Radius = 5");
            assertTrue(out.contains("Sent admin claim config packet for 'configtest'"), out);
            addToList("Entity Attack Exceptions IDs", "minecraft:zombie");
            Hosts.run(host, "save");

            String text = Files.readString(file);
            assertTrue(text.contains("fluidPlacementProtectionRadius = 5\n"), text);
            assertTrue(text.contains("entityDamageProtectionExceptionsIds = [minecraft:zombie]\n"), text);
            // getInstance with the type name returns that type's in-memory config, which must
            // already hold the new radius.
            assertEquals(5, AdminClaimConfig.getInstance("configtest").getFluidPlacementProtectionRadius(), "in force now");
            AdminClaimConfig restarted = AdminClaimConfig.fromFile(file.toFile());
            assertEquals(5, restarted.getFluidPlacementProtectionRadius(), "in force after a restart");
            assertEquals(List.of("minecraft:zombie"), restarted.getEntityDamageProtectionExceptionsIds());
        } finally {
            Files.deleteIfExists(file);
        }
    }

    @Test
    void missingFileIsWrittenWithDefaultsThatReadBack() throws Exception {
        Hosts.fresh();
        String saved = Files.readString(FILE);
        try {
            // Deleting the file sends loadConfig down its missing-file path, which writes a
            // default file.
            Files.delete(FILE);
            ClaimConfig created = TomlConfigHandler.loadConfig();
            assertTrue(Files.exists(FILE), "default file written");
            assertEquals(GSON.toJson(new ClaimConfig()), GSON.toJson(created));
            // A second load parses the file the first load wrote, so the defaults must survive
            // both writing and reading.
            assertEquals(GSON.toJson(created), GSON.toJson(TomlConfigHandler.loadConfig()), "the written defaults read back");
        } finally {
            Files.writeString(FILE, saved);
        }
    }

    @Test
    void badLineLosesOnlyItsOwnSetting() throws Exception {
        Hosts.fresh();
        String saved = Files.readString(FILE);
        try {
            ClaimConfig custom = new ClaimConfig();
            custom.setMinDistanceBetweenClaims(20);
            custom.setPreventBlockBreakingExceptionsIds(List.of("minecraft:stone", "minecraft:dirt"));
            custom.setEssenceConsumptionInterval(600);
            custom.setLogDebugInfo(true);
            // The replace matches only if the saved file writes the default maximum of 3. The line
            // is turned into "= = 5", which no longer parses.
            TomlConfigHandler.saveConfig(custom);
            Files.writeString(FILE, Files.readString(FILE).replace("max_claims_per_player = 3", "max_claims_per_player = = 5"));

            ClaimConfig loaded = TomlConfigHandler.loadConfig();
            // Only the broken key falls back to its default of 3; every custom value must still
            // load.
            assertEquals(3, loaded.getMaxClaimsPerPlayer(), "the bad line's setting keeps its default");
            assertEquals(20, loaded.getMinDistanceBetweenClaims());
            assertEquals(List.of("minecraft:stone", "minecraft:dirt"), loaded.getPreventBlockBreakingExceptionsIds());
            assertEquals(600, loaded.getEssenceConsumptionInterval());
            assertTrue(loaded.isLogDebugInfo());
            // The recovering load also rewrites the file, so the broken line returns in its
            // well-formed default form.
            assertTrue(Files.readString(FILE).contains("max_claims_per_player = 3\n"), "recovered file rewritten well-formed");
        } finally {
            Files.writeString(FILE, saved);
        }
    }

    @Test
    void fractionalAmountKeptAndMissingEssenceKeysDefault() throws Exception {
        Hosts.fresh();
        String saved = Files.readString(FILE);
        try {
            // A file with this single line leaves every other key missing, so the essence switch
            // and interval must take their defaults of true and 1200.
            Files.writeString(FILE, "essence_consumption_amount = 2.5\n");
            ClaimConfig loaded = TomlConfigHandler.loadConfig();
            assertEquals(2.5, loaded.getEssenceConsumptionAmount());
            assertTrue(loaded.isEssenceSystemEnabled(), "missing enable_essence_system");
            assertEquals(1200, loaded.getEssenceConsumptionInterval(), "missing essence_consumption_interval");

            // A whole number in the file still loads as the double 3.0.
            Files.writeString(FILE, "essence_consumption_amount = 3\n");
            assertEquals(3.0, TomlConfigHandler.loadConfig().getEssenceConsumptionAmount(), "a whole number");
        } finally {
            Files.writeString(FILE, saved);
        }
    }

    @Test
    void tagListsOfferAndSaveTagIds() throws Exception {
        TagKeyCache.clearCache(); // the cache is in use before the tags below are bound
        ((class_2370<class_2248>) class_7923.field_41175).addToTag(new class_2960("minecraft", "logs"), class_7923.field_41175.method_10223(new class_2960("minecraft:stone")));
        ((class_2370<class_2248>) class_7923.field_41175).addToTag(new class_2960("minecraft", "logs_that_burn"), class_7923.field_41175.method_10223(new class_2960("minecraft:stone")));
        ((class_2370<class_1299<?>>) class_7923.field_41177).addToTag(new class_2960("minecraft", "undead"), class_7923.field_41177.method_10223(new class_2960("minecraft:zombie")));
        // Stone is bound to both logs and logs_that_burn, two names sharing a prefix, so the key
        // returned must be exactly minecraft:logs.
        assertEquals(new class_2960("minecraft", "logs"), TagKeyCache.getBlockTagKey("minecraft:logs").comp_327(), "the tag named, not one containing it");

        Host host = Hosts.fresh();
        Path file = Hosts.RUN.resolve("config/welnevel_admin_claims/tagtest.toml");
        try {
            Hosts.run(host, "/welnevel admin config tagtest");
            ClothConfigScreen screen = (ClothConfigScreen) class_310.method_1551().field_1755;
            RegistryListEntry blockTags = (RegistryListEntry) screen.getEntry("Block Breaking Exceptions Tags");
            // Picking the first suggestion for "block" must add nothing, as the assertion after it
            // checks.
            pickFirstSuggestion(blockTags, "block");
            assertEquals(List.of(), blockTags.getValue(), "the registry's name is no tag");
            // The first suggestion for "logs_" is picked and minecraft:logs is then typed and
            // added by hand, which gives the saved order logs_that_burn, logs.
            pickFirstSuggestion(blockTags, "logs_");
            addToList("Block Breaking Exceptions Tags", "minecraft:logs");
            pickFirstSuggestion((RegistryListEntry) screen.getEntry("Entity Attack Exceptions Tags"), "undead");
            Hosts.run(host, "save");
            String text = Files.readString(file);
            assertTrue(text.contains("preventBlockBreakingExceptionsTags = [minecraft:logs_that_burn, minecraft:logs]\n"), text);
            assertTrue(text.contains("entityDamageProtectionExceptionsTags = [minecraft:undead]\n"), text);
        } finally {
            Files.deleteIfExists(file);
        }

        // On add the list hands on what it shows and later saves, an unknown kept tag included.
        AtomicReference<List<String>> saved = new AtomicReference<>();
        // The third builder argument is true for this tag list and false for the id list below;
        // the default minecraft:gone is bound to no tag.
        RegistryListEntry tags = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Tags"), true)
            .setDefaultValue(List.of("minecraft:gone")).setSaveConsumer(saved::set).buildBlock();
        ((class_342) tags.method_25396().get(0)).method_1852("minecraft:logs");
        ((class_4185) tags.method_25396().get(1)).method_25306();
        // The save consumer receives the default item followed by the added one, so the unknown
        // default tag is kept.
        assertEquals(List.of("minecraft:gone", "minecraft:logs"), saved.get());
        // This id list has no default, so only the added zombie id reaches the consumer.
        RegistryListEntry ids = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Ids"), false)
            .setSaveConsumer(saved::set).buildEntityType();
        ((class_342) ids.method_25396().get(0)).method_1852("minecraft:zombie");
        ((class_4185) ids.method_25396().get(1)).method_25306();
        assertEquals(List.of("minecraft:zombie"), saved.get());
    }

    /** Clicks into a list entry's text field, types the text, then presses Down and Enter, as picking the first suggestion. */
    private static void pickFirstSuggestion(RegistryListEntry entry, String text) {
        class_342 field = (class_342) entry.method_25396().get(0);
        // The field is emptied first, so leftover text cannot join the newly typed text.
        field.method_1852("");
        // Clicks one unit in from the field's two position values, so the click lands on the
        // field.
        entry.method_25402(field.method_46426() + 1, field.method_46427() + 1, 0);
        for (char c : text.toCharArray()) {
            // Each character is sent to the entry rather than straight to the field, the same
            // route the click took.
            entry.method_25400(c, 0);
        }
        entry.method_25404(264, 0, 0);
        entry.method_25404(257, 0, 0);
    }
}
