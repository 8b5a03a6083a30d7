/*
 * Drives the client screens for claim transfer and permission management through a scripted host,
 * then checks what the server holds afterwards. Each test starts from Hosts.fresh() and places a
 * claim anchor at ANCHOR. Steve is players.get(0) and Alex is players.get(1), and host scripts
 * switch the acting player with "as". screen() reads whatever screen the client has open at that
 * moment. The helpers act on game objects directly for steps the script cannot express: moving a
 * stack between players, ticking a checkbox or pressing an unlabelled button. Outcomes are read
 * back from the claim manager, the anchor's block entity and printed text.
 */
package com.welnevel;

import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.network.PermissionUpdatePacket;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.screen.TransferConfirmationScreen;
import com.welnevel.screen.TransferConfirmationScreenHandler;
import host.Host;
import io.netty.buffer.Unpooled;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TransferAndPermissionScreenTest {
    /**
     * Every test places its anchor here, so getClaimAt(ANCHOR) finds the claim it made and world
     * lookups at ANCHOR find the anchor's block entity.
     */
    private static final class_2338 ANCHOR = new class_2338(0, 64, 0);

    /** A claim of Steve's at 0 64 0, and a contract Alex signed, handed to Steve (no host action does that). */
    private static Host claimAndContract() throws Exception {
        Host host = Hosts.fresh();
        // Steve, the acting player at the start, places the anchor. After "as Alex", the contract
        // is given to and used by Alex, and the first test's tooltip check shows that this signs
        // it with his name.
        Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0",
            "as Alex", "give welnevel:claim_contract", "useitem");
        class_3222 alex = host.players.get(1);
        class_1799 contract = alex.method_6047();
        // Alex's hand is emptied before Steve gets the stack, so the one contract object is never
        // held by both players at once.
        alex.method_6122(class_1268.field_5808, class_1799.field_8037);
        host.players.get(0).method_6122(class_1268.field_5808, contract);
        // Switches back so that each test's following "use 0 64 0" is done by Steve, the owner,
        // while he holds the contract.
        Hosts.run(host, "as Steve");
        return host;
    }

    private static class_437 screen() {
        // Null when no screen is open, which the refusal check relies on.
        return class_310.method_1551().field_1755;
    }

    /** Presses the open screen's n-th button (the transfer screen's have no label) and returns what was printed. */
    private static String press(int n) {
        // Both streams are saved first so the finally block can put them back even if the click
        // throws or n is out of range.
        PrintStream old = System.out;
        PrintStream oldErr = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        // At this point System.out already names the capturing stream, so errors land in the same
        // bytes, interleaved in order with normal output.
        System.setErr(System.out);
        try {
            // Only buttons count, in the order method_25396 lists the children; get(n) throws when
            // the screen has fewer than n + 1 buttons.
            screen().method_25396().stream().filter(c -> c instanceof class_4185).map(c -> (class_4185) c)
                .toList().get(n).method_25306();
        } finally {
            System.setOut(old);
            System.setErr(oldErr);
        }
        // Decoded with the same charset the capturing PrintStream encodes with.
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /**
     * Refusing, confirming and a transfer to oneself run in one world, so each step starts from
     * the state the previous one left.
     */
    @Test
    void contractTransfersTheClaimToItsSigner() throws Exception {
        Host host = claimAndContract();
        UUID steve = host.players.get(0).method_5667();
        UUID alex = host.players.get(1).method_5667();
        assertTrue(Hosts.run(host, "tooltip").contains("tooltip: Signed by Alex"), "the contract shows its signer");

        // Steve holds the contract, so using his anchor opens the transfer screen instead of the
        // anchor screen.
        Hosts.run(host, "use 0 64 0");
        press(1); // refuse
        assertNull(screen(), "refusing closes the screen");
        assertEquals(steve, Welnevel.CLAIM_MANAGER.getClaimAt(ANCHOR).orElseThrow().getOwner(), "refusing keeps the owner");

        Hosts.run(host, "use 0 64 0");
        // press captures both streams, so the chat reply and the log line both arrive in out.
        String out = press(0); // confirm
        assertTrue(out.contains("[Steve] Claim transferred"), out);
        assertTrue(out.contains("INFO welnevel - Claim modified at position BlockPos{x=0, y=64, z=0}") && out.contains("transferred from Steve to Alex"), out);
        out = Hosts.run(host, "/welnevel info");
        assertTrue(out.contains("Owner: Alex"), out);
        // The anchor's block entity keeps its own owner, which has to change together with the
        // claim's.
        assertEquals(alex, ((ClaimAnchorBlockEntity) host.world.method_8321(ANCHOR)).getOwner());
        // Claim counts move with the owner: one for Alex and none left for Steve.
        assertEquals(1, Welnevel.CLAIM_MANAGER.getPlayerClaimCount(alex));
        assertEquals(0, Welnevel.CLAIM_MANAGER.getPlayerClaimCount(steve));
        assertTrue(host.players.get(0).method_6047().method_7960(), "the contract is used up");

        // Alex now owns the claim, so he signs a fresh contract and confirms a transfer to
        // himself.
        Hosts.run(host, "as Alex", "give welnevel:claim_contract", "useitem", "use 0 64 0");
        assertTrue(press(0).contains("[Alex] Claim transferred"), "a transfer to oneself");
        // The count stays at 1, not 2, so a transfer to the same owner does not add a claim.
        assertEquals(1, Welnevel.CLAIM_MANAGER.getPlayerClaimCount(alex), "still counts against the limit");
    }

    /**
     * The transfer screen must name the signer carried in the opening data, while the anchor
     * screen names the stored owner.
     */
    @Test
    void openingDataCarriesTheContractSigner() throws Exception {
        Host host = claimAndContract();
        // The "screen" action prints the open screen's widgets, and the text checks search that
        // output.
        String out = Hosts.run(host, "use 0 64 0", "screen");
        assertInstanceOf(TransferConfirmationScreen.class, screen());
        assertTrue(out.contains("to Alex?"), "the client read the signer, not the stored owner: " + out);

        // Without the contract the next opening is the anchor screen, naming the stored owner again.
        host.players.get(0).method_6122(class_1268.field_5808, class_1799.field_8037);
        // The transfer screen is closed first, and the next use then opens the anchor screen.
        out = Hosts.run(host, "close", "use 0 64 0", "screen");
        assertTrue(out.contains("text: Owner: Steve"), out);
        assertFalse(out.contains("Alex"), out);
    }

    /**
     * Covers the editor round trip. A player is added, boxes are ticked, and the editor saves
     * while the server has granted more. The list and the editor are then read back, and the row
     * is deleted.
     */
    @Test
    void permissionScreenSavesToTheClaimAndShowsTheAnswer() throws Exception {
        // With sharing off, only the owner reaches this screen, and Steve is the owner.
        assertFalse(ClaimConfig.getInstance().isAllowPermissionManagementSharing(), "the owner opens it with the default config");
        Host host = Hosts.fresh();
        UUID alex = host.players.get(1).method_5667();
        // The first "screen" prints the list before Alex is added, and the second prints the
        // editor opened for Alex.
        String out = Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0", "use 0 64 0",
            "press Manage Permissions", "screen", "type Alex", "press Add Player", "screen");
        assertTrue(out.contains("No players have permissions in this claim"), out);
        assertTrue(out.contains("Permissions for Alex"), out);
        // Ticked through check(), because no host action clicks checkboxes.
        check("Break Blocks");
        check("Place Blocks");
        // Granted meanwhile on the server: only the server's answer can bring it to the screen.
        out = Hosts.run(host, "/welnevel permission grant Alex use_items", "press Save", "screen",
            "/welnevel permission list Alex");
        Claim claim = Welnevel.CLAIM_MANAGER.getClaimAt(ANCHOR).orElseThrow();
        // The claim ends with the two boxes ticked on the screen plus use_items granted by the
        // command, so saving did not drop the server's grant.
        assertEquals(Set.of(ClaimPermission.BREAK_BLOCKS, ClaimPermission.PLACE_BLOCKS, ClaimPermission.USE_ITEMS),
            claim.getPlayerPermissions(alex));
        // The list shows each player as a name line followed by a line holding the delete mark.
        assertTrue(out.contains("text: Alex\n  text: ✖"), out);
        assertTrue(out.contains("Permissions for Alex in this claim:") && out.contains("- Break Blocks")
            && out.contains("- Place Blocks") && out.contains("- Use Items:"), out);

        class_437 screen = screen();
        // The clicks assume a 280 by 200 panel centred on the screen. On a 480 by 300 screen, x is
        // 100 and y is 50, so the first row is clicked at 200 95.
        int x = (screen.field_22789 - 280) / 2;
        int y = (screen.field_22790 - 200) / 2;
        screen.method_25402(x + 100, y + 45, 0); // Alex's row
        // Use Items shows as ticked although it was never clicked here, so the editor took its
        // state from the server's answer.
        assertEquals(List.of("Break Blocks", "Place Blocks", "Use Items"), checked(), "the screen agrees with the claim");

        Hosts.run(host, "press Back");
        // Deleting is done on the list screen, which Back returned to.
        deleteFirstRow(host);
        out = Hosts.run(host, "screen", "/welnevel permission list Alex");
        // Alex's entry is removed from the claim entirely rather than left with an empty set.
        assertFalse(claim.getAllPlayerPermissions().containsKey(alex));
        assertTrue(out.contains("No players have permissions in this claim"), out);
        assertTrue(out.contains("Player Alex has no permissions in this claim"), out);
    }

    @Test
    void permissionUpdateFromAPlayerWhoMayNotManageIsRefused() throws Exception {
        Host host = Hosts.fresh();
        UUID alex = host.players.get(1).method_5667();
        Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0", "as Alex");
        // Sent while Alex is the acting player, targeting Steve's claim with Alex himself as the
        // player to grant.
        PermissionUpdatePacket.send(new PermissionUpdatePacket(ANCHOR, alex, ClaimPermission.BREAK_BLOCKS,
            PermissionUpdatePacket.Action.GRANT_PERMISSION));
        // Gives the server a tick to handle the packet before the claim is read.
        Hosts.run(host, "tick");
        assertTrue(Welnevel.CLAIM_MANAGER.getClaimAt(ANCHOR).orElseThrow().getPlayerPermissions(alex).isEmpty(),
            "Alex neither owns nor manages Steve's claim");
    }

    @Test
    void playerAddedWithoutPermissionsStaysListedUntilRemoved() throws Exception {
        Host host = Hosts.fresh();
        // Alex is added with no box ticked. The editor and the screen are then left, and the
        // permission screen is opened again from the anchor.
        String out = Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0", "use 0 64 0",
            "press Manage Permissions", "type Alex", "press Add Player", "press Back", "close",
            "use 0 64 0", "press Manage Permissions", "screen");
        // Checks only the text from the last "screen:" dump onward.
        String reopened = out.substring(out.lastIndexOf("screen:"));
        assertFalse(reopened.contains("No players have permissions in this claim"), out);
        assertTrue(reopened.contains("text: Alex\n  text: ✖"), "the reopened screen lists Alex from the claim: " + out);

        // Removing a player who has no permissions drops him from the claim too.
        deleteFirstRow(host);
        // Reopened from the anchor so the list is built again from the claim, not kept from the
        // screen.
        out = Hosts.run(host, "close", "use 0 64 0", "press Manage Permissions", "screen");
        assertTrue(out.contains("No players have permissions in this claim"), out);
    }

    /** Clicks the delete mark of the permission screen's first row. */
    private static void deleteFirstRow(Host host) {
        class_437 screen = screen();
        // The delete mark sits 220 right of and 45 below the centred panel's corner. On a 480 by
        // 300 screen, the click lands at 320 95.
        Hosts.run(host, "click " + ((screen.field_22789 - 280) / 2 + 220) + " " + ((screen.field_22790 - 200) / 2 + 45));
    }

    /** The labels of the open screen's checked boxes. */
    private static List<String> checked() {
        // Keeps only checkbox children whose method_20372 is true, in the screen's order, and
        // returns their labels as plain strings.
        return screen().method_25396().stream()
            .filter(c -> c instanceof class_4286 box && box.method_20372())
            .map(c -> ((class_4286) c).method_25369().getString()).toList();
    }

    /** Clicks the permission checkbox with that label (no host action does). */
    private static void check(String label) {
        // Clicks the first checkbox whose label matches. A missing label fails the test rather
        // than passing silently.
        for (class_364 child : screen().method_25396()) {
            if (child instanceof class_4286 box && box.method_25369().getString().equals(label)) {
                box.method_25306();
                return;
            }
        }
        throw new AssertionError("no checkbox " + label);
    }

    /**
     * The screen is built on the client from a hand-made opening buffer, without the server, to
     * cover data that carries no new owner.
     */
    @Test
    void transferScreenOpensWithoutANewOwner() throws Exception {
        Host host = Hosts.fresh();
        Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0");
        // The buffer holds the anchor position, a double and the new-owner flag, with nothing
        // after the flag.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10807(ANCHOR);
        buf.writeDouble(0);
        buf.writeBoolean(false); // no new owner follows
        class_1661 inventory = class_310.method_1551().field_1724.method_31548();
        class_310.method_1551().method_1507(new TransferConfirmationScreen(
            new TransferConfirmationScreenHandler(0, inventory, buf), inventory, class_2561.method_43470("Transfer")));
        String out = Hosts.run(host, "screen");
        // With no owner in the data, the screen names Offline Player.
        assertTrue(out.contains("to Offline Player?"), out);
        press(0); // confirm
        // Confirm does nothing when there is no new owner: the screen stays open and the claim
        // keeps Steve as owner.
        assertInstanceOf(TransferConfirmationScreen.class, screen(), "nothing to confirm: the screen stays");
        assertEquals(host.players.get(0).method_5667(), Welnevel.CLAIM_MANAGER.getClaimAt(ANCHOR).orElseThrow().getOwner());
    }

    @Test
    void escapeFromTheEditorDropsItsPendingChanges() throws Exception {
        Host host = Hosts.fresh();
        UUID alex = host.players.get(1).method_5667();
        Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0", "use 0 64 0",
            "press Manage Permissions", "type Alex", "press Add Player");
        // One pending edit, made without saving.
        check("Break Blocks");
        // This closes only the editor: the next "type Alex" and Add Player run on the permission
        // list screen.
        screen().method_25404(256, 0, 0); // Escape
        Hosts.run(host, "type Alex", "press Add Player");
        // The editor opened again for Alex shows nothing ticked, so the Break Blocks edit did not
        // survive Escape.
        assertEquals(List.of(), checked(), "the editor starts with no edits");
        Hosts.run(host, "press Save");
        // Saving the fresh editor leaves Alex with an empty set.
        assertEquals(Set.of(), Welnevel.CLAIM_MANAGER.getClaimAt(ANCHOR).orElseThrow().getPlayerPermissions(alex));
    }
}
