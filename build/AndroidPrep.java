/*
 * Prepares Android dependencies for a plain JVM build. main lists the AAR files in a directory and
 * unpacks each one. It copies the classes from each AAR's jars into one classes directory and
 * gathers every non-empty res tree. It records which AAR packages have code that refers to their
 * own R classes. Without the --aapt flag it stops there. With the flag it builds a single aapt
 * command from the app's manifest, res and assets plus every gathered res tree, and fails when
 * aapt returns a non-zero exit code.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin): unpacks the AARs that dependency:copy-dependencies
 * copied, puts their classes on the class path, and runs Debian's aapt once to make the R classes
 * and the resource APK that Robolectric loads.
 *
 * Usage: java AndroidPrep.java AAR_DIR CLASSES_DIR [--aapt BASEDIR TARGET_DIR]
 */
public class AndroidPrep {
    /**
     * Passed to aapt with -I, so resource references to the android package resolve against this
     * framework resource APK.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path aarDir = Paths.get(args[0]);
        Path classes = Paths.get(args[1]);
        Files.createDirectories(classes);
        boolean aapt = args.length > 2 && args[2].equals("--aapt");
        // Unpack root: TARGET_DIR/aar with --aapt, otherwise a sibling of AAR_DIR with "-x" added,
        // e.g. "target/aars" becomes "target/aars-x".
        Path explode = aapt ? Paths.get(args[4], "aar") : aarDir.resolveSibling(aarDir.getFileName() + "-x");
        List<Path> resDirs = new ArrayList<>();
        List<String> rPackages = new ArrayList<>();
        if (Files.isDirectory(aarDir)) {
            List<Path> aars;
            try (Stream<Path> s = Files.list(aarDir)) {
                // Sorting fixes the processing order, so classes with the same path from later
                // AARs overwrite earlier ones the same way on every run.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                // Each AAR gets its own folder named after the file without ".aar", e.g.
                // "foo-1.0.aar" unpacks into "foo-1.0".
                Path out = explode.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                unzip(aar, out);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                boolean usesR = false;
                // For a manifest package "com.example.lib" the prefix is "com/example/lib/R$", and
                // the result is OR-ed so one matching jar marks the whole AAR.
                for (Path jar : jars) usesR |= unzipClasses(jar, classes, pkg == null ? null : pkg.replace('.', '/') + "/R$");
                Path res = out.resolve("res");
                // Res trees with no regular file in them are left off the aapt command.
                if (Files.isDirectory(res) && hasFiles(res)) {
                    fixValues(res);
                    resDirs.add(res);
                }
                // Only AARs that both declare a package and refer to its R classes get R classes
                // generated through --extra-packages.
                if (usesR && pkg != null) rPackages.add(pkg);
            }
        }
        if (!aapt) return;
        Path base = Paths.get(args[3]);
        Path target = Paths.get(args[4]);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // com.cytenix.baselibrary is always added to the extra packages, even when no AAR named
        // it.
        rPackages.add("com.cytenix.baselibrary");
        // -m writes R.java under package folders in the -J directory, and --auto-add-overlay lets
        // later -S directories add resources that the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // aapt gives the first match from the -S directories precedence, so the app's own
        // src/main/res, listed first, overrides AAR resources with the same name.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The packages are joined with ':', e.g. "a.b:com.cytenix.baselibrary", and the resource
        // APK goes to TARGET_DIR/resources.ap_.
        cmd.addAll(List.of("--extra-packages", String.join(":", rPackages),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        System.out.println(String.join(" ", cmd));
        // inheritIO sends aapt's output to this process's console, and a non-zero exit code fails
        // the build step.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // anyMatch stops the walk at the first regular file it finds.
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside out are skipped. Directory entries
                // are skipped too, because createDirectories on each file's parent makes the
                // folders.
                Path dest = out.resolve(e.getName()).normalize();
                if (!dest.startsWith(out) || e.isDirectory()) continue;
                Files.createDirectories(dest.getParent());
                // Copying from the ZipInputStream reads only the current entry. REPLACE_EXISTING
                // lets a rerun overwrite the files from an earlier unpack.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies the classes of a jar into dir; tells whether any class names rPrefix (the AAR's own R). */
    static boolean unzipClasses(Path jar, Path dir, String rPrefix) throws IOException {
        boolean usesR = false;
        byte[] needle = rPrefix == null ? null : rPrefix.getBytes(StandardCharsets.UTF_8);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // && binds tighter than ||, so this skips directories and META-INF entries but
                // keeps META-INF/services files.
                if (e.isDirectory() || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")) continue;
                // The bytes are read once and used both for the R scan and for the write.
                byte[] data = in.readAllBytes();
                // Only .class files outside the R prefix are scanned, so the AAR's own R classes
                // never count, and scanning stops after the first hit.
                if (needle != null && !usesR && name.endsWith(".class") && !name.startsWith(rPrefix)) usesR = contains(data, needle);
                Path dest = dir.resolve(name).normalize();
                if (!dest.startsWith(dir)) continue;
                Files.createDirectories(dest.getParent());
                // Files.write truncates an existing file, so a class from a later jar replaces one
                // with the same path.
                Files.write(dest, data);
            }
        }
        return usesR;
    }

    /**
     * Naive byte search that tries each start offset. For example, the needle "R$" in the bytes
     * "abcR$" matches at offset 3. A needle longer than hay makes the loop bound negative, so the
     * method returns false.
     */
    static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." attribute anywhere in the text. It returns null when the
        // manifest is missing or has no such attribute.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** aapt v1 rejects format= on android: attributes inside declare-styleable (constraintlayout). */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files in folders whose name starts with "values" are edited, such as
            // values, values-v21 or values-zh.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                // Both attribute orders are handled. For example, <attr format="dimension"
                // name="android:layout_width" becomes <attr name="android:layout_width". Only
                // android: names with the exact spacing shown are matched.
                String fixed = text.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // Files are rewritten only when a replacement changed them.
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }
}
