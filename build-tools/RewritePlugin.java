/*
 * Copies every entry of the input jar into a new jar under the same name. Entries that are not
 * class files pass through byte for byte. Class files go through rewrite, which parses only the
 * constant pool and copies everything after it unchanged. Class files name other classes only
 * through constant pool indices, so changing string lengths inside the pool leaves every index and
 * every later structure valid.
 */
import java.io.*;
import java.util.zip.*;

/**
 * Build step: copies the kotlin-android-extensions compiler plugin jar, rewriting its shaded
 * prefix org/jetbrains/kotlin/com/intellij/ to com/intellij/ in every class file's constant pool,
 * so that the plugin loads into kotlin-maven-plugin's unshaded compiler.
 * Usage: java RewritePlugin.java in.jar out.jar
 */
public class RewritePlugin {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        new File(args[1]).getParentFile().mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                // A fresh ZipEntry holding only the name is needed because a rewritten class no
                // longer matches the sizes recorded on the input entry.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number first, then minor and major version packed into one int. The pool count
        // that follows is copied as is, because no entry is ever added or removed.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count minus 1, so a count of 5 means four slots.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // Only UTF-8 entries carry text. Both the slash form, used in internal names
                    // and descriptors, and the dotted form, used in plain strings, are replaced.
                    // Each replacement shortens the text, so writeUTF stays within its 65535-byte
                    // limit.
                    out.writeUTF(in.readUTF().replace(FROM, TO).replace(FROM.replace('/', '.'), TO.replace('/', '.')));
                    break;
                // Class, String, MethodType, Module and Package entries are a single two-byte
                // index.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Long and Double take eight bytes and two pool slots, hence the extra increment;
                // without it the loop would try to read one entry past the pool.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // Integer, Float, the member references, NameAndType and the dynamic entries are
                // all exactly four bytes.
                default:
                    out.writeInt(in.readInt());
            }
        }
        // Access flags, fields, methods and attributes refer to the pool by index only, so they
        // are copied without parsing.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
