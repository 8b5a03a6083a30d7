/*
 * Stores claims in a spatial tree over a fixed region so that overlap queries can skip whole
 * octants that miss the query box. A node starts as a leaf that holds claims directly. Once it
 * holds more than four claims and sits above depth five, subdivide() splits it into eight equal
 * octants, and redistributeClaims() pushes down each claim that fits entirely inside one octant.
 * Claims that straddle a midplane stay at the node that split, so an inner node can keep its own
 * list alongside its children. findOverlapping() walks only nodes whose bounds meet the query, and
 * remove() searches top-down until one copy is dropped.
 */
package com.welnevel.claim;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_238;

public class OctreeNode {
    private final class_238 bounds;
    /**
     * Holds all claims of a leaf, or, in an inner node, only those no child fully contains; this
     * list may exceed four once children exist, since straddling claims never move down.
     */
    private final List<Claim> claims;
    /**
     * Null while the node is a leaf; subdivide() fills exactly eight slots and clear() resets it
     * to null.
     */
    private OctreeNode[] children;
    /**
     * The root is 0 and nodes at depth 5 never split, which limits the tree to six levels.
     */
    private final int depth;
    private static final int MAX_CLAIMS_PER_NODE = 4;
    private static final int MAX_DEPTH = 5;

    public OctreeNode(class_238 bounds) {
        this(bounds, 0);
    }

    private OctreeNode(class_238 bounds, int depth) {
        this.bounds = bounds;
        this.claims = new ArrayList<>();
        this.depth = depth;
    }

    public void insert(Claim claim) {
        // A claim that misses this node's bounds is dropped without notice, so claims outside the
        // root region are never stored.
        if (!intersects(claim.getBounds())) {
            return;
        }

        if (children != null) {
            // Try to insert in children
            boolean insertedInChild = false;
            for (OctreeNode child : children) {
                // Example: under a node spanning x 0..16, a claim at x 4..8 fits an x-lower octant
                // because 8 equals the midpoint, while a claim at x 6..10 crosses the midpoint and
                // stays at this node.
                if (fullyContains(child.bounds, claim.getBounds())) {
                    child.insert(claim);
                    insertedInChild = true;
                    break;
                }
            }
            // If not fully contained in any child, store here
            if (!insertedInChild) {
                claims.add(claim);
            }
            return;
        }

        claims.add(claim);

        // Example: the fifth claim added to a depth-0 leaf makes the size 5, which is more than 4
        // and triggers the split; at depth 5 the list just keeps growing.
        if (depth < MAX_DEPTH && claims.size() > MAX_CLAIMS_PER_NODE) {
            subdivide();
            redistributeClaims();
        }
    }

    private void redistributeClaims() {
        // Safety check: if no children, don't try to redistribute
        if (children == null) {
            return;
        }

        // Kept separate because claims is being iterated and cannot be modified inside the loop.
        List<Claim> remainingClaims = new ArrayList<>();

        for (Claim claim : claims) {
            boolean redistributed = false;
            for (OctreeNode child : children) {
                if (fullyContains(child.bounds, claim.getBounds())) {
                    // Children start as fresh leaves, so a child that receives more than four
                    // claims can split again in turn.
                    child.insert(claim);
                    redistributed = true;
                    break;
                }
            }
            // If claim can't be fully contained in any child, keep it at this level
            if (!redistributed) {
                remainingClaims.add(claim);
            }
        }

        claims.clear();
        claims.addAll(remainingClaims);
    }

    private boolean fullyContains(class_238 container, class_238 contained) {
        return container.field_1323 <= contained.field_1323 && container.field_1320 >= contained.field_1320 &&
               container.field_1322 <= contained.field_1322 && container.field_1325 >= contained.field_1325 &&
               container.field_1321 <= contained.field_1321 && container.field_1324 >= contained.field_1324;
    }

    public boolean remove(Claim claim) {
        // Uses the list's equals-based removal, which drops at most one match at this level.
        boolean removed = claims.remove(claim);

        if (children != null) {
            for (OctreeNode child : children) {
                // Once the claim is found, the remaining children are skipped; emptied children
                // are left in place.
                if (!removed) {
                    removed = child.remove(claim);
                }
            }
        }

        return removed;
    }

    public List<Claim> findOverlapping(class_238 queryBox) {
        List<Claim> result = new ArrayList<>();
        if (!intersects(queryBox)) {
            return result;
        }

        // Check claims at this level
        for (Claim claim : claims) {
            // Node-level pruning only proves that the node meets the query, so each stored claim
            // is tested on its own with method_994.
            if (claim.getBounds().method_994(queryBox)) {
                result.add(claim);
            }
        }

        // Check children
        if (children != null) {
            for (OctreeNode child : children) {
                result.addAll(child.findOverlapping(queryBox));
            }
        }

        return result;
    }

    public void clear() {
        claims.clear();
        if (children != null) {
            for (OctreeNode child : children) {
                child.clear();
            }
            // Dropping the children turns the node back into a leaf; bounds and depth are kept.
            children = null;
        }
    }

    private void subdivide() {
        // These are the midpoints of each axis pair; the eight octants share these planes and tile
        // the parent exactly.
        double midX = (bounds.field_1323 + bounds.field_1320) / 2;
        double midY = (bounds.field_1322 + bounds.field_1325) / 2;
        double midZ = (bounds.field_1321 + bounds.field_1324) / 2;

        // Index bit 1 picks the upper x half, bit 2 the upper z half and bit 4 the upper y half,
        // so children[5] spans midX..max on x, the upper y half and the lower z half.
        children = new OctreeNode[8];
        // Bottom four octants
        children[0] = new OctreeNode(new class_238(bounds.field_1323, bounds.field_1322, bounds.field_1321, midX, midY, midZ), depth + 1);
        children[1] = new OctreeNode(new class_238(midX, bounds.field_1322, bounds.field_1321, bounds.field_1320, midY, midZ), depth + 1);
        children[2] = new OctreeNode(new class_238(bounds.field_1323, bounds.field_1322, midZ, midX, midY, bounds.field_1324), depth + 1);
        children[3] = new OctreeNode(new class_238(midX, bounds.field_1322, midZ, bounds.field_1320, midY, bounds.field_1324), depth + 1);
        // Top four octants
        children[4] = new OctreeNode(new class_238(bounds.field_1323, midY, bounds.field_1321, midX, bounds.field_1325, midZ), depth + 1);
        children[5] = new OctreeNode(new class_238(midX, midY, bounds.field_1321, bounds.field_1320, bounds.field_1325, midZ), depth + 1);
        children[6] = new OctreeNode(new class_238(bounds.field_1323, midY, midZ, midX, bounds.field_1325, bounds.field_1324), depth + 1);
        children[7] = new OctreeNode(new class_238(midX, midY, midZ, bounds.field_1320, bounds.field_1325, bounds.field_1324), depth + 1);
    }

    private boolean intersects(class_238 other) {
        return bounds.method_994(other);
    }
}
