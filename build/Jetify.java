/*
 * Copies a jar entry by entry, reading the input path from args[0] and writing to args[1]. Each
 * class file goes through ASM: ClassReader feeds a ClassRemapper that renames types with the NAMES
 * prefixes, and ClassWriter re-emits the class. Every other entry is copied byte for byte.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/** Rewrites a jar built on the support library (vlayout) to the androidx classes, as Android's jetifier does. */
public class Jetify {
    /**
     * Pairs are tried in order and the first matching prefix wins, so the ViewCompat pair must
     * stay above the broader android/support/v4/view/ pair;
     * android/support/v4/view/ViewCompat$Impl then maps into androidx/core/view, not viewpager.
     */
    private static final String[][] NAMES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/util/", "androidx/collection/"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/view/", "androidx/viewpager/widget/"},
            {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] pair : NAMES) {
                    if (name.startsWith(pair[0])) {
                        // Keeps everything after the prefix, so
                        // android/support/v7/widget/RecyclerView becomes
                        // androidx/recyclerview/widget/RecyclerView.
                        return pair[1] + name.substring(pair[0].length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh ZipEntry carries only the name, so the old entry's sizes and CRC, which
                // no longer fit rewritten bytes, are not reused.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
            }
        }
    }
}
