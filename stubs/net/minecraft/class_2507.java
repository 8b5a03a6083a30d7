// Stand-in for the host (Minecraft NbtIo): called members only. Own simple binary format:
// a root compound written with DataOutputStream (type id, name, payload), optionally GZIP'd.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class class_2507 {
    private class_2507() {
    }

    /** read(File): uncompressed; null when the file does not exist */
    public static class_2487 method_30613(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return method_10627(in);
        }
    }

    /** write(compound, File): uncompressed */
    public static void method_10630(class_2487 nbt, File file) throws IOException {
        // Missing parent folders are created first here; Minecraft's NbtIo opens the file as
        // given, so a missing folder makes the write fail.
        mkParent(file);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            method_10628(nbt, out);
        }
    }

    /** readCompressed(File) */
    public static class_2487 method_10633(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return method_10629(in);
        }
    }

    /** writeCompressed(compound, File) */
    public static void method_10634(class_2487 nbt, File file) throws IOException {
        mkParent(file);
        try (OutputStream out = new FileOutputStream(file)) {
            method_10632(nbt, out);
        }
    }

    /** readCompressed(InputStream) */
    public static class_2487 method_10629(InputStream stream) throws IOException {
        // The wrapping streams are never closed here, so the caller's stream stays open after
        // reading; Minecraft closes the decompressing stream, and the caller's stream with it.
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        return method_10627(in);
    }

    /** writeCompressed(compound, OutputStream) */
    public static void method_10632(class_2487 nbt, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
        method_10628(nbt, out);
        out.close();
    }

    /** read(DataInput): a root compound */
    public static class_2487 method_10627(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != class_2520.COMPOUND_TYPE) {
            throw new IOException("Root tag must be a compound, got type " + type);
        }
        in.readUTF();
        return (class_2487) class_2520.read(type, in);
    }

    /** write(compound, DataOutput) */
    public static void method_10628(class_2487 nbt, DataOutput out) throws IOException {
        out.writeByte(nbt.method_10711());
        out.writeUTF("");
        nbt.write(out);
    }

    private static void mkParent(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
