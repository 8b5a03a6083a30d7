/*
 * Builds and runs the operator-only /welnevel command tree for land claims. There are three kinds
 * of handler. Player-position handlers look up the claim under the executing player through
 * CLAIM_MANAGER. Anchor-addressed handlers delegate admin-claim work to ADMIN_CLAIM_MANAGER.
 * Config handlers serialize a config object to JSON with the shared Gson and send it to the
 * player's client in a packet. Every handler reads its Brigadier arguments by the exact names
 * given in register, and most return 1 after doing their work and 0 when they stop early. All
 * persistent state lives in the static managers and config classes reached through Welnevel and
 * the config types; this class keeps only the Gson instance and the suggestion providers.
 */
package com.welnevel.command;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.network.OpenAdminClaimConfigScreenS2CPacket;
import com.welnevel.network.OpenConfigScreenS2CPacket;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimLogger;
import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2191;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Holds only static members. register is the entry point, and every other method is a command
 * handler reached through the tree it builds.
 */
public class ClaimCommand {
    /**
     * One Gson instance, built with default settings, serves both config handlers and turns config
     * objects into the JSON string each packet carries.
     */
    private static final Gson GSON = new Gson();

    /**
     * Offers every ClaimPermission constant name in lowercase. grantPermission and
     * revokePermission uppercase the typed word again before looking it up, so a picked suggestion
     * returns to the casing of the constant it came from.
     */
    private static final SuggestionProvider<class_2168> PERMISSION_SUGGESTIONS = (context, builder) -> {
        return class_2172.method_9264(
            Arrays.stream(ClaimPermission.values())
                .map(Enum::name)
                .map(String::toLowerCase),
            builder
        );
    };

    /**
     * Suggests the admin claim types that AdminClaimConfig reports at the moment of tab
     * completion. The lambda is evaluated on each request, so the list follows the config without
     * registering the tree again.
     */
    private static final SuggestionProvider<class_2168> ADMIN_CLAIM_TYPES_SUGGESTIONS = (context, builder) -> {
        return class_2172.method_9253(AdminClaimConfig.getClaimTypes(), builder);
    };

    /**
     * Turns each existing admin claim's anchor into an "x y z" string, so one suggestion fills all
     * three coordinates of a block-position argument. The list is rebuilt from ADMIN_CLAIM_MANAGER
     * on every request, so removed or relocated claims drop out right away.
     */
    private static final SuggestionProvider<class_2168> ADMIN_CLAIM_ANCHORS_SUGGESTIONS = (context, builder) -> {
        return class_2172.method_9264(Welnevel.ADMIN_CLAIM_MANAGER.getAllAdminClaims().stream()
            .map(Claim::getAnchor)
            .map(pos -> pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()),
            builder);
    };

    /**
     * Registers the whole /welnevel tree. The requires check at the root means every subcommand,
     * including the per-claim permission commands, needs permission level 2.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 registrationEnvironment) {
        // The argument names in this tree are the keys the handlers later pass to getString,
        // getInteger and the position getter, so a name changed here must change there too. The
        // create and resize literals are each registered twice. Brigadier merges children that
        // share a name, so each pair becomes one literal whose shared type and anchor path
        // branches at the integers: a one-number cubic form and a three-number box form. Every
        // integer is bounded below by 1, so zero or negative sizes are rejected during parsing,
        // before any handler runs.
        dispatcher.register(class_2170.method_9247("welnevel")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("config")
                .executes(ClaimCommand::openConfigScreen))
            .then(class_2170.method_9247("admin")
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("type", StringArgumentType.word())
                        .suggests(ADMIN_CLAIM_TYPES_SUGGESTIONS)
                        .then(class_2170.method_9244("anchor", class_2262.method_9698())
                            .then(class_2170.method_9244("size", IntegerArgumentType.integer(1, 29999999))
                                .executes(ClaimCommand::createAdminClaimCubic)))))
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("type", StringArgumentType.word())
                        .suggests(ADMIN_CLAIM_TYPES_SUGGESTIONS)
                        .then(class_2170.method_9244("anchor", class_2262.method_9698())
                            .then(class_2170.method_9244("length", IntegerArgumentType.integer(1, 29999999))
                                .then(class_2170.method_9244("width", IntegerArgumentType.integer(1, 29999999))
                                    .then(class_2170.method_9244("height", IntegerArgumentType.integer(1, 29999999))
                                        .executes(ClaimCommand::createAdminClaimParallelepipedal)))))))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("anchor", class_2262.method_9698())
                        .suggests(ADMIN_CLAIM_ANCHORS_SUGGESTIONS)
                        .executes(ClaimCommand::removeAdminClaim)))
                .then(class_2170.method_9247("change")
                    .then(class_2170.method_9244("anchor", class_2262.method_9698())
                        .suggests(ADMIN_CLAIM_ANCHORS_SUGGESTIONS)
                        .then(class_2170.method_9244("new_type", StringArgumentType.word())
                            .suggests(ADMIN_CLAIM_TYPES_SUGGESTIONS)
                            .executes(ClaimCommand::changeAdminClaimType))))
                .then(class_2170.method_9247("relocate")
                    .then(class_2170.method_9244("anchor", class_2262.method_9698())
                        .suggests(ADMIN_CLAIM_ANCHORS_SUGGESTIONS)
                        .then(class_2170.method_9244("new_anchor", class_2262.method_9698())
                            .executes(ClaimCommand::relocateAdminClaim))))
                .then(class_2170.method_9247("resize")
                    .then(class_2170.method_9244("anchor", class_2262.method_9698())
                        .suggests(ADMIN_CLAIM_ANCHORS_SUGGESTIONS)
                        .then(class_2170.method_9244("size", IntegerArgumentType.integer(1, 29999999))
                            .executes(ClaimCommand::resizeAdminClaimCubic)))
                    )
                .then(class_2170.method_9247("resize")
                    .then(class_2170.method_9244("anchor", class_2262.method_9698())
                        .suggests(ADMIN_CLAIM_ANCHORS_SUGGESTIONS)
                            .then(class_2170.method_9244("length", IntegerArgumentType.integer(1, 29999999))
                                .then(class_2170.method_9244("width", IntegerArgumentType.integer(1, 29999999))
                                    .then(class_2170.method_9244("height", IntegerArgumentType.integer(1, 29999999))
                                        .executes(ClaimCommand::resizeAdminClaimParallelepipedal)))))
                    )
                .then(class_2170.method_9247("list")
                    .executes(ClaimCommand::listAdminClaims))
                .then(class_2170.method_9247("info")
                    .then(class_2170.method_9244("anchor", class_2262.method_9698())
                        .suggests(ADMIN_CLAIM_ANCHORS_SUGGESTIONS)
                        .executes(ClaimCommand::getAdminClaimInfo)))
                .then(class_2170.method_9247("config")
                    .then(class_2170.method_9244("type", StringArgumentType.word())
                        .suggests(ADMIN_CLAIM_TYPES_SUGGESTIONS)
                        .executes(ClaimCommand::openAdminClaimConfigScreen)))
            )
            .then(class_2170.method_9247("info")
                .executes(ClaimCommand::getClaimInfo))
            .then(class_2170.method_9247("list")
                .executes(ClaimCommand::listClaims))
            .then(class_2170.method_9247("remove")
                .executes(ClaimCommand::removeClaim))
            .then(class_2170.method_9247("stats")
                .executes(context -> {
                    // Runs inline and uses only the source and CLAIM_MANAGER. It needs no player,
                    // so the console can run it too.
                    class_2168 source = context.getSource();
                    List<Claim> allClaims = Welnevel.CLAIM_MANAGER.getAllClaims();
                    // Each tier count is a separate pass over the same list, so a claim of any
                    // other tier appears only in the total. For example, a list with three TIER_0
                    // claims and one TIER_2 claim prints 4, 3, 0 and 1.
                    long tier0Count = allClaims.stream().filter(c -> c.getTier() == Claim.Tier.TIER_0).count();
                    long tier1Count = allClaims.stream().filter(c -> c.getTier() == Claim.Tier.TIER_1).count();
                    long tier2Count = allClaims.stream().filter(c -> c.getTier() == Claim.Tier.TIER_2).count();

                    source.method_45068(class_2561.method_43470("Claim Statistics:").method_27692(class_124.field_1065));
                    source.method_45068(class_2561.method_43470(String.format("Total Claims: %d", allClaims.size())).method_27692(class_124.field_1054));
                    source.method_45068(class_2561.method_43470(String.format("Tier 0 Claims: %d", tier0Count)).method_27692(class_124.field_1060));
                    source.method_45068(class_2561.method_43470(String.format("Tier 1 Claims: %d", tier1Count)).method_27692(class_124.field_1060));
                    source.method_45068(class_2561.method_43470(String.format("Tier 2 Claims: %d", tier2Count)).method_27692(class_124.field_1060));

                    // Returns 1 even when no claims exist; all four counts then print 0.
                    return 1;
                }))
            .then(class_2170.method_9247("permission")
                .then(class_2170.method_9247("grant")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .then(class_2170.method_9244("permission", StringArgumentType.word())
                            .suggests(PERMISSION_SUGGESTIONS)
                            .executes(ClaimCommand::grantPermission))))
                .then(class_2170.method_9247("revoke")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .then(class_2170.method_9244("permission", StringArgumentType.word())
                            .suggests(PERMISSION_SUGGESTIONS)
                            .executes(ClaimCommand::revokePermission))))
                .then(class_2170.method_9247("list")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .executes(ClaimCommand::listPlayerPermissions)))
            )
        );
    }
    
    /**
     * Removes the regular claim that covers the executing player's block position. A console
     * source is refused because the lookup needs a position.
     */
    private static int removeClaim(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }
        
        class_2338 pos = player.method_24515();
        // getClaimAt returns an Optional, so an empty result, not null, signals that no claim
        // covers the position.
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (claim.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No claim found at your position"));
            return 0;
        }
        
        // The removal is logged before removeClaim runs, while the claim is still registered with
        // the manager, and the reason string names the command as the cause.
        ClaimLogger.logClaimRemoval(claim.get(), "removed by command");
        Welnevel.CLAIM_MANAGER.removeClaim(claim.get());
        // The true flag broadcasts the success message to other operators as well as to the
        // sender. The info and list handlers pass false and reply only to the caller.
        context.getSource().method_9226(
                () -> class_2561.method_43470("Claim removed successfully").method_27692(class_124.field_1060),
                true
        );
        return 1;
    }
    
    /**
     * Reports the owner, tier, bounds and size of the claim under the executing player. The
     * owner's UUID is resolved to a name through a server-side lookup that returns an Optional,
     * and the name falls back to Unknown when the lookup finds nothing.
     */
    private static int getClaimInfo(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }
        
        class_2338 pos = player.method_24515();
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (claim.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No claim found at your position"));
            return 0;
        }
        
        Claim c = claim.get();
        // Builds one message from an empty root with children appended in order, so the embedded
        // \n breaks put each field on its own line. Bounds print the low corner and then the high
        // corner, each cast to int. Size is the high value minus the low value on each axis:
        // bounds (0, 60, 0) to (16, 80, 16) show as 16x20x16.
        context.getSource().method_9226(
                () -> class_2561.method_43470("")
                        .method_10852(class_2561.method_43470("Claim Information:").method_27695(class_124.field_1065, class_124.field_1067))
                        .method_10852(class_2561.method_43470("\nOwner: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(player.method_5682().method_3793().method_14512(c.getOwner())
                                        .map(GameProfile::getName)
                                        .orElse("Unknown")).method_27692(class_124.field_1068)))
                        .method_10852(class_2561.method_43470("\nTier: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(String.valueOf(c.getTier())).method_27692(class_124.field_1068)))
                        .method_10852(class_2561.method_43470("\nBounds: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(String.format("(%d, %d, %d) to (%d, %d, %d)",
                                        (int)c.getBounds().field_1323, (int)c.getBounds().field_1322, (int)c.getBounds().field_1321,
                                        (int)c.getBounds().field_1320, (int)c.getBounds().field_1325, (int)c.getBounds().field_1324))
                                        .method_27692(class_124.field_1068)))
                        .method_10852(class_2561.method_43470("\nSize: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(String.format("%dx%dx%d",
                                        (int)(c.getBounds().field_1320 - c.getBounds().field_1323),
                                        (int)(c.getBounds().field_1325 - c.getBounds().field_1322),
                                        (int)(c.getBounds().field_1324 - c.getBounds().field_1321)))
                                        .method_27692(class_124.field_1068))),
                false
        );
        return 1;
    }
    
    /**
     * Lists every regular claim with its owner, integer center and tier. It reads only the
     * source's server, not a player, so the console can run it as well.
     */
    private static int listClaims(CommandContext<class_2168> context) {
        List<Claim> claims = Welnevel.CLAIM_MANAGER.getAllClaims();
        // The emptiness test runs on the full list, which includes admin claims. When only admin
        // claims exist, the header is sent with no rows beneath it.
        if (claims.isEmpty()) {
            context.getSource().method_9226(
                    () -> class_2561.method_43470("No claims exist in the world").method_27692(class_124.field_1054),
                    false
            );
            // Returns 0 when no claims exist, so Brigadier records the run as producing no result.
            return 0;
        }
        
        context.getSource().method_9226(
                () -> class_2561.method_43470("List of all claims:")
                        .method_27695(class_124.field_1065, class_124.field_1067),
                false
        );
        
        for (Claim claim : claims) {
            // getAllClaims can yield AdminClaim instances. They are skipped here and shown by the
            // admin list command instead.
            if (claim instanceof AdminClaim) {
                continue;
            }

            // The center is the midpoint of each axis's low and high bounds, truncated toward zero
            // by the int cast. For x bounds -10 and -5 the midpoint -7.5 becomes -7; for 10 and 15
            // it becomes 12.
            class_2338 center = new class_2338(
                    (int)((claim.getBounds().field_1323 + claim.getBounds().field_1320) / 2.0),
                    (int)((claim.getBounds().field_1322 + claim.getBounds().field_1325) / 2.0),
                    (int)((claim.getBounds().field_1321 + claim.getBounds().field_1324) / 2.0)
            );
            
            // The supplier captures the loop's claim and center, which are effectively final
            // within each iteration. The owner name is looked up through the source's server
            // rather than a player, so this works without a player.
            context.getSource().method_9226(
                    () -> class_2561.method_43470("")
                            .method_10852(class_2561.method_43470("Owner: ").method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470(context.getSource().method_9211().method_3793()
                                            .method_14512(claim.getOwner())
                                            .map(GameProfile::getName)
                                            .orElse("Unknown")).method_27692(class_124.field_1068)))
                            .method_10852(class_2561.method_43470(" | Center: ").method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470(String.format("(%d, %d, %d)",
                                            center.method_10263(), center.method_10264(), center.method_10260()))
                                            .method_27692(class_124.field_1068)))
                            .method_10852(class_2561.method_43470(" | Tier: ").method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470(String.valueOf(claim.getTier())).method_27692(class_124.field_1068))),
                    false
            );
        }
        
        return 1;
    }

    /**
     * Sends the current ClaimConfig singleton to the executing player's client as a single JSON
     * string inside OpenConfigScreenS2CPacket. Nothing is changed on the server; only the client
     * receives a copy.
     */
    private static int openConfigScreen(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        String configJson = GSON.toJson(ClaimConfig.getInstance());
        OpenConfigScreenS2CPacket.send(player, configJson);
        return 1;
    }

    /**
     * Creates an admin claim of the given type at the anchor with one size value. All arguments
     * are read before the player check. Because they are read inside the try, a bad position
     * argument ends up in the catch below rather than being reported by Brigadier.
     */
    private static int createAdminClaimCubic(CommandContext<class_2168> context) throws CommandSyntaxException {
        try {
            class_3222 player = context.getSource().method_44023();
            String type = StringArgumentType.getString(context, "type");
            class_2338 anchor = class_2262.method_48299(context, "anchor");
            int sizeValue = IntegerArgumentType.getInteger(context, "size");
            // The size travels as a one-element array, while the box form passes three. The array
            // length is the only difference between the two forms' calls to createAdminClaim.
            int[] size = new int[] { sizeValue };

            if (player == null) {
                context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
                return 0;
            }

            // The claim is created in the executing player's current world. A null return is the
            // only failure signal the manager gives, so the message below can only suggest overlap
            // as the cause.
            AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.createAdminClaim(anchor, type, player, size, player.method_37908());
            if (claim != null) {
                // The message is formatted once into a final local, so the feedback supplier only
                // wraps a finished string.
                final String successMessage = String.format("Admin claim '%s' created successfully at %d, %d, %d with cubic size %d",
                        type,
                        anchor.method_10263(), anchor.method_10264(), anchor.method_10260(),
                        size[0]
                );
                context.getSource().method_9226(
                        () -> class_2561.method_43470(successMessage).method_27692(class_124.field_1060),
                        true
                );
                return 1;
            } else {
                context.getSource().method_9213(class_2561.method_43470("Failed to create admin claim. It may overlap with existing claims."));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error creating admin claim: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Follows the same flow as the cubic form but with three dimensions. Before calling the
     * manager, it also checks that no admin claim already uses this anchor.
     */
    private static int createAdminClaimParallelepipedal(CommandContext<class_2168> context) throws CommandSyntaxException {
        try {
            class_3222 player = context.getSource().method_44023();
            String type = StringArgumentType.getString(context, "type");
            class_2338 anchor = class_2262.method_48299(context, "anchor");
            int length = IntegerArgumentType.getInteger(context, "length");
            int width = IntegerArgumentType.getInteger(context, "width");
            int height = IntegerArgumentType.getInteger(context, "height");

            // Order matters: the manager receives length, width and height at indexes 0, 1 and 2.
            int[] size = new int[] { length, width, height };

            if (player == null) {
                context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
                return 0;
            }

            // Only the box form checks for a duplicate anchor itself. The message prints the
            // position through its toString.
            if (Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(anchor) != null) {
                context.getSource().method_9213(class_2561.method_43470("An admin claim with the anchor '" + anchor + "' already exists."));
                return 0;
            }

            AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.createAdminClaim(anchor, type, player, size, player.method_37908());
            if (claim != null) {
                // Separates the dimensions with the multiplication sign ×, while the list and info
                // commands print sizes with a plain x.
                final String successMessage = String.format("Admin claim '%s' created successfully at %d, %d, %d with dimensions %d×%d×%d",
                        type,
                        anchor.method_10263(), anchor.method_10264(), anchor.method_10260(),
                        length, width, height
                );
                context.getSource().method_9226(
                        () -> class_2561.method_43470(successMessage).method_27692(class_124.field_1060),
                        true
                );
                return 1;
            } else {
                context.getSource().method_9213(class_2561.method_43470("Failed to create admin claim. It may overlap with existing claims."));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error creating admin claim: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Changes the type of the admin claim at the anchor. The new type word is not checked against
     * the configured types here, so the manager's boolean answer alone decides whether the change
     * happens.
     */
    private static int changeAdminClaimType(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2338 anchor = class_2262.method_48299(context, "anchor");
        String newType = StringArgumentType.getString(context, "new_type");

        AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(anchor);
        if (claim == null) {
            context.getSource().method_9213(class_2561.method_43470("Admin claim at anchor '" + anchor + "' not found."));
            return 0;
        }

        // Exact, case-sensitive String comparison. A request for the type the claim already has is
        // refused before the manager is called.
        if (claim.getType().equals(newType)) {
            context.getSource().method_9213(class_2561.method_43470("Admin claim at anchor '" + anchor + "' is already of type '" + newType + "'."));
            return 0;
        }

        // The executing player is passed through, or null when the console runs this. On success
        // this method sends no feedback of its own.
        if (!Welnevel.ADMIN_CLAIM_MANAGER.changeAdminClaimType(anchor, newType, context.getSource().method_44023())) {
            context.getSource().method_9213(class_2561.method_43470("Failed to change admin claim type."));
            return 0;
        }

        return 1;
    }

    /**
     * Moves an admin claim from anchor to new_anchor through updateAdminClaimAnchor, after
     * confirming a claim exists at the old anchor.
     */
    private static int relocateAdminClaim(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2338 anchor = class_2262.method_48299(context, "anchor");
        if (anchor == null) {
            context.getSource().method_9213(class_2561.method_43470("Anchor position not found."));
            return 0;
        }

        class_2338 newAnchor = class_2262.method_48299(context, "new_anchor");
        if (newAnchor == null) {
            context.getSource().method_9213(class_2561.method_43470("Invalid new anchor position."));
            return 0;
        }

        // Checking existence here gives a missing claim its own message instead of the generic
        // relocation failure.
        AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(anchor);
        if (claim == null) {
            context.getSource().method_9213(class_2561.method_43470("Admin claim at anchor '" + anchor + "' not found."));
            return 0;
        }

        // A false result covers every refusal by the manager. As with change, the executor may be
        // null and no success message is sent from here.
        if (!Welnevel.ADMIN_CLAIM_MANAGER.updateAdminClaimAnchor(anchor, newAnchor, context.getSource().method_44023())) {
            context.getSource().method_9213(class_2561.method_43470("Failed to relocate admin claim."));
            return 0;
        }

        return 1;
    }

    /**
     * Replaces the bounds of an existing admin claim with a cube built around its anchor; the
     * anchor itself is not moved. A player is required because one is handed to the manager.
     */
    private static int resizeAdminClaimCubic(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        class_2338 anchor = class_2262.method_48299(context, "anchor");
        AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(anchor);
        if (claim == null) {
            context.getSource().method_9213(class_2561.method_43470("Admin claim with anchor '" + anchor + "' not found."));
            return 0;
        }

        int size = IntegerArgumentType.getInteger(context, "size");
        // Integer division halves the size. The bounds then run halfSize below the anchor to
        // halfSize + 1 above it on every axis. An anchor at (10, 64, 10) with size 5 gives (8, 62,
        // 8) to (13, 67, 13), a span of 5. An even size such as 4 also gives halfSize 2 and the
        // same 5-block span.
        int halfSize = size / 2;

        class_238 bounds = new class_238(anchor.method_10263() - halfSize, anchor.method_10264() - halfSize, anchor.method_10260() - halfSize,
                anchor.method_10263() + halfSize + 1, anchor.method_10264() + halfSize + 1, anchor.method_10260() + halfSize + 1);

        // Built before the update, so the message names the type the claim had when it was looked
        // up.
        String successMessage = String.format("Admin claim '%s' resized to cubic size %d", claim.getType(), size);

        // The new bounds take effect only if the manager returns true. On false, only an error is
        // sent and no success broadcast follows.
        if (!Welnevel.ADMIN_CLAIM_MANAGER.updateAdminClaimBounds(anchor, bounds, player)) {
            context.getSource().method_9213(class_2561.method_43470("Failed to resize admin claim. It may overlap with existing claims."));
            return 0;
        }

        context.getSource().method_9226(
                () -> class_2561.method_43470(successMessage).method_27692(class_124.field_1060),
                true
        );
        return 1;
    }

    /**
     * Box version of the resize. length is applied to X, width to Y and height to Z, and each is
     * halved by integer division around the anchor.
     */
    private static int resizeAdminClaimParallelepipedal(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        class_2338 anchor = class_2262.method_48299(context, "anchor");
        AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(anchor);
        if (claim == null) {
            context.getSource().method_9213(class_2561.method_43470("Admin claim with anchor '" + anchor + "' not found."));
            return 0;
        }

        int length = IntegerArgumentType.getInteger(context, "length");
        int width = IntegerArgumentType.getInteger(context, "width");
        int height = IntegerArgumentType.getInteger(context, "height");

        // Each axis runs dimension / 2 below the anchor and dimension / 2 + 1 above it. Length 7,
        // width 3 and height 10 around (0, 64, 0) give (-3, 63, -5) to (4, 66, 6), with spans of
        // 7, 3 and 11.
        class_238 bounds = new class_238(anchor.method_10263() - length / 2, anchor.method_10264() - width / 2, anchor.method_10260() - height / 2,
                anchor.method_10263() + length / 2 + 1, anchor.method_10264() + width / 2 + 1, anchor.method_10260() + height / 2 + 1);

        final String successMessage = String.format("Admin claim '%s' resized to dimensions %d×%d×%d",
                claim.getType(), length, width, height);

        // As with the cubic resize, the success broadcast is sent only after the manager accepts
        // the bounds.
        if (!Welnevel.ADMIN_CLAIM_MANAGER.updateAdminClaimBounds(anchor, bounds, player)) {
            context.getSource().method_9213(class_2561.method_43470("Failed to resize admin claim. It may overlap with existing claims."));
            return 0;
        }

        context.getSource().method_9226(
                () -> class_2561.method_43470(successMessage).method_27692(class_124.field_1060),
                true
        );

        return 1;
    }

    /**
     * Removes the admin claim at the anchor through the manager, with the executing player
     * attached. This method sends no feedback itself and returns 1 whether or not a claim existed
     * at that anchor.
     */
    private static int removeAdminClaim(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        Welnevel.ADMIN_CLAIM_MANAGER.removeAdminClaim(class_2262.method_48299(context, "anchor"), player);
        return 1;
    }

    /**
     * Lists every admin claim with its type, anchor and size. Unlike the regular list, it reports
     * the stored anchor as the center instead of computing a bounds midpoint. The console can run
     * it because no player is used.
     */
    private static int listAdminClaims(CommandContext<class_2168> context) {
        try {
            Collection<AdminClaim> claims = Welnevel.ADMIN_CLAIM_MANAGER.getAllAdminClaims();
            // An empty collection gets its own message and returns 0, matching the regular list
            // command.
            if (claims.isEmpty()) {
                context.getSource().method_9226(
                    () -> class_2561.method_43470("No admin claims exist in the world").method_27692(class_124.field_1054),
                    false
                );
                return 0;
            }

            context.getSource().method_9226(
                () -> class_2561.method_43470("List of all admin claims:")
                        .method_27695(class_124.field_1065, class_124.field_1067),
                false
            );

            for (AdminClaim claim : claims) {
                class_2338 center = claim.getAnchor();
                class_238 bounds = claim.getBounds();
                // Sizes are computed outside the supplier as high bound minus low bound on each
                // axis, cast to int. A claim resized with size 5 shows as 5x5x5.
                int sizeX = (int)(bounds.field_1320 - bounds.field_1323);
                int sizeY = (int)(bounds.field_1325 - bounds.field_1322);
                int sizeZ = (int)(bounds.field_1324 - bounds.field_1321);

                context.getSource().method_9226(
                    () -> class_2561.method_43470("")
                            .method_10852(class_2561.method_43470("Type: ").method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470(claim.getType()).method_27692(class_124.field_1068)))
                            .method_10852(class_2561.method_43470(" | Center: ").method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470(String.format("(%d, %d, %d)",
                                            center.method_10263(), center.method_10264(), center.method_10260()))
                                            .method_27692(class_124.field_1068)))
                            .method_10852(class_2561.method_43470(" | Size: ").method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470(String.format("%dx%dx%d", sizeX, sizeY, sizeZ))
                                            .method_27692(class_124.field_1068))),
                    false
                );
            }

            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error listing admin claims: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shows one admin claim's type, anchor and size, found by exact anchor position. No player is
     * needed.
     */
    private static int getAdminClaimInfo(CommandContext<class_2168> context) throws CommandSyntaxException {
        try {
            // The position must match a stored anchor exactly; a point that is merely inside a
            // claim's bounds finds nothing.
            class_2338 anchor = class_2262.method_48299(context, "anchor");
            AdminClaim claim = Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(anchor);

            if (claim == null) {
                context.getSource().method_9213(class_2561.method_43470("No admin claim found with the anchor '" + anchor + "'"));
                return 0;
            }

            class_2338 center = claim.getAnchor();
            class_238 bounds = claim.getBounds();
            int sizeX = (int)(bounds.field_1320 - bounds.field_1323);
            int sizeY = (int)(bounds.field_1325 - bounds.field_1322);
            int sizeZ = (int)(bounds.field_1324 - bounds.field_1321);

            context.getSource().method_9226(
                () -> class_2561.method_43470("")
                        .method_10852(class_2561.method_43470("Admin Claim Information:").method_27695(class_124.field_1065, class_124.field_1067))
                        .method_10852(class_2561.method_43470("\nType: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(claim.getType()).method_27692(class_124.field_1068)))
                        .method_10852(class_2561.method_43470("\nCenter: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(String.format("(%d, %d, %d)",
                                        center.method_10263(), center.method_10264(), center.method_10260()))
                                        .method_27692(class_124.field_1068)))
                        .method_10852(class_2561.method_43470("\nSize: ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470(String.format("%dx%dx%d",
                                        sizeX, sizeY, sizeZ))
                                        .method_27692(class_124.field_1068))),
                false
            );

            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error getting admin claim info: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Sends the config for one admin claim type to the player's client as JSON. The type word is
     * read with getArgument, which is the same lookup that StringArgumentType.getString performs.
     */
    private static int openAdminClaimConfigScreen(CommandContext<class_2168> context) throws CommandSyntaxException {
        try {
            class_3222 player = context.getSource().method_44023();
            if (player == null) {
                context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
                return 0;
            }

            // The inner try reports serialization or send failures but still lets the method
            // return 1. The outer catch returns 0 only for errors that escape this block.
            try {
                String type = context.getArgument("type", String.class);
                // The type is not checked against the suggested list before this lookup.
                AdminClaimConfig config = AdminClaimConfig.getInstance(type);
                String configJson = GSON.toJson(config);
                OpenAdminClaimConfigScreenS2CPacket.send(player, configJson);
                // Confirmation goes only to the sender. It reports that the packet was sent, not
                // that the client opened anything.
                context.getSource().method_9226(() -> class_2561.method_43470("Sent admin claim config packet for '" + type + "'"), false);
            } catch (Exception e) {
                context.getSource().method_9213(class_2561.method_43470("Failed to send admin claim config packet: " + e.getMessage()));
                e.printStackTrace();
            }

            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error opening admin claim config: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Grants a permission to a target player in the claim under the executing player. The caller
     * must own that claim or hold permission level 2. The first resolved profile is the target,
     * and the change is saved at once.
     */
    private static int grantPermission(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        class_2338 pos = player.method_24515();
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (claim.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No claim found at your position"));
            return 0;
        }

        // Ownership is tested by UUID equality. The level-2 test lets operators manage claims that
        // belong to other players.
        if (!claim.get().getOwner().equals(player.method_5667()) && !player.method_5687(2)) {
            context.getSource().method_9213(class_2561.method_43470("You don't have permission to manage this claim"));
            return 0;
        }

        // The profile argument can resolve to several profiles, for example from a selector. Only
        // the first one the collection yields is used; the rest are ignored.
        Collection<GameProfile> profiles = class_2191.method_9330(context, "player");
        if (profiles.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No player specified"));
            return 0;
        }
        UUID targetPlayerUuid = profiles.iterator().next().getId();
        // Uppercasing brings the lowercase suggestions, or any casing the user types, into one
        // form before getByName. A null result from getByName means the name matched nothing.
        String permissionName = StringArgumentType.getString(context, "permission").toUpperCase();
        
        ClaimPermission permission = ClaimPermission.getByName(permissionName);
        if (permission == null) {
            context.getSource().method_9213(class_2561.method_43470("Invalid permission: " + permissionName));
            return 0;
        }

        // The claim is changed in place, and then saveAllClaims writes every claim, so the grant
        // persists right away. Saving before the change would store the old state.
        claim.get().grantPermission(targetPlayerUuid, permission);
        Welnevel.CLAIM_MANAGER.saveAllClaims();
        
        // The name lookup runs after the save and falls back to Unknown, so a target missing from
        // the lookup still receives the grant.
        String targetPlayerName = context.getSource().method_9211().method_3793()
                .method_14512(targetPlayerUuid)
                .map(GameProfile::getName)
                .orElse("Unknown");
        
        context.getSource().method_9226(
                () -> class_2561.method_43470("Granted permission ")
                        .method_10852(class_2561.method_43470(permission.getDisplayName()).method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(" to "))
                        .method_10852(class_2561.method_43470(targetPlayerName).method_27692(class_124.field_1054))
                        .method_27692(class_124.field_1060),
                true
        );
        return 1;
    }

    /**
     * Mirror of grantPermission that removes the permission instead. It uses the same ownership
     * rule, the same first-profile choice and the same immediate save.
     */
    private static int revokePermission(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        class_2338 pos = player.method_24515();
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (claim.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No claim found at your position"));
            return 0;
        }

        if (!claim.get().getOwner().equals(player.method_5667()) && !player.method_5687(2)) {
            context.getSource().method_9213(class_2561.method_43470("You don't have permission to manage this claim"));
            return 0;
        }

        Collection<GameProfile> profiles = class_2191.method_9330(context, "player");
        if (profiles.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No player specified"));
            return 0;
        }
        UUID targetPlayerUuid = profiles.iterator().next().getId();
        String permissionName = StringArgumentType.getString(context, "permission").toUpperCase();
        
        ClaimPermission permission = ClaimPermission.getByName(permissionName);
        if (permission == null) {
            context.getSource().method_9213(class_2561.method_43470("Invalid permission: " + permissionName));
            return 0;
        }

        // This method does not check beforehand whether the target held the permission. The save
        // and the success broadcast follow in either case.
        claim.get().revokePermission(targetPlayerUuid, permission);
        Welnevel.CLAIM_MANAGER.saveAllClaims();
        
        String targetPlayerName = context.getSource().method_9211().method_3793()
                .method_14512(targetPlayerUuid)
                .map(GameProfile::getName)
                .orElse("Unknown");
        
        context.getSource().method_9226(
                () -> class_2561.method_43470("Revoked permission ")
                        .method_10852(class_2561.method_43470(permission.getDisplayName()).method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(" from "))
                        .method_10852(class_2561.method_43470(targetPlayerName).method_27692(class_124.field_1054))
                        .method_27692(class_124.field_1060),
                true
        );
        return 1;
    }

    /**
     * Lists one target player's permissions in the claim under the executing player. Unlike grant
     * and revoke, it does not check that the caller owns the claim or holds a permission level.
     */
    private static int listPlayerPermissions(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be executed by a player"));
            return 0;
        }

        class_2338 pos = player.method_24515();
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (claim.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No claim found at your position"));
            return 0;
        }

        Collection<GameProfile> profiles = class_2191.method_9330(context, "player");
        if (profiles.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No player specified"));
            return 0;
        }
        
        UUID targetPlayerUuid = profiles.iterator().next().getId();
        String targetPlayerName = context.getSource().method_9211().method_3793()
                .method_14512(targetPlayerUuid)
                .map(GameProfile::getName)
                .orElse("Unknown");

        // An empty set gets a single "no permissions" line and returns 0. Otherwise a header is
        // sent, followed by one line per permission.
        Set<ClaimPermission> permissions = claim.get().getPlayerPermissions(targetPlayerUuid);
        if (permissions.isEmpty()) {
            context.getSource().method_9226(
                () -> class_2561.method_43470("Player ")
                        .method_10852(class_2561.method_43470(targetPlayerName).method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(" has no permissions in this claim"))
                        .method_27692(class_124.field_1061),
                false
            );
            return 0;
        }

        context.getSource().method_9226(
            () -> class_2561.method_43470("Permissions for ")
                    .method_10852(class_2561.method_43470(targetPlayerName).method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" in this claim:"))
                    .method_27692(class_124.field_1065),
            false
        );

        // Line order follows the iteration order of the set returned by getPlayerPermissions. Each
        // line shows the permission's display name and description.
        for (ClaimPermission permission : permissions) {
            context.getSource().method_9226(
                () -> class_2561.method_43470("- ")
                        .method_10852(class_2561.method_43470(permission.getDisplayName()).method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(permission.getDescription()).method_27692(class_124.field_1068)),
                false
            );
        }

        return 1;
    }
}
