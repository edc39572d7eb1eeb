/*
 * Unpacks the AARs and links resources in one pass. Each app AAR's jars go into the class output,
 * and its res tree goes into a folder of its own. Test-only AARs add just their jars to the test
 * classes. A single aapt package call then links the app's res over all those folders and writes
 * the resource archive and the R sources. Last, a properties file points Robolectric at the
 * results. main passes the paths and the package set to unpack, and it runs aapt only after every
 * unpack, so each -S folder already exists.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step with no Android SDK: unpacks the AARs that maven-dependency-plugin copied into
 * target/aars (classes into target/classes, res into target/aar-res) and target/test-aars (classes
 * into target/test-classes), links the app's res with theirs by Debian's aapt, and tells
 * Robolectric where the manifest and the linked resources are.
 * Usage: java build/Aar.java target
 */
public class Aar {
    /**
     * Captures the first double-quoted package attribute in manifest text; e.g. package="a.b"
     * yields a.b, while a single-quoted one does not match.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // args[0] is required; made absolute so the paths given to aapt and written to the
        // properties file do not depend on the working directory.
        Path target = Paths.get(args[0]).toAbsolutePath();
        // Fixed options come first and the app's own src/main/res is the first -S folder; each
        // AAR's res folder is appended after it in sorted file-name order, and --auto-add-overlay
        // lets resources found only in those later folders be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", "src/main/res"));
        // Sorted and de-duplicated; the alphabetically first package becomes the R package and the
        // rest become extra packages.
        Set<String> packages = new TreeSet<>();
        // File names of app AARs, so a test AAR with the same name is not unpacked a second time
        // into the test classes.
        Set<String> appAars = new HashSet<>();
        for (File aar : list(target.resolve("aars"))) {
            appAars.add(aar.getName());
            // A folder per AAR, named after its file, e.g. target/aar-res/x.aar/res, so equal
            // resource paths from two AARs don't overwrite each other.
            Path res = target.resolve("aar-res").resolve(aar.getName());
            String pkg = unpack(aar, target.resolve("classes"), res);
            if (!pkg.equals("androidx.lifecycle.viewmodel.savedstate")) packages.add(pkg); // its R.java is committed
            // Only AARs that actually contained res/ entries add an -S folder.
            if (Files.isDirectory(res.resolve("res"))) Collections.addAll(cmd, "-S", res.resolve("res").toString());
        }
        for (File aar : list(target.resolve("test-aars"))) {
            // A null resDir makes test AARs contribute classes only, and their manifest packages
            // are not collected.
            if (!appAars.contains(aar.getName())) unpack(aar, target.resolve("test-classes"), null);
        }
        // Created empty when absent, since both the aapt -A option and the Robolectric assets
        // entry name it.
        Path assets = Files.createDirectories(target.resolve("assets"));
        Path apk = target.resolve("resources.ap_");
        Path gen = Files.createDirectories(target.resolve("generated-sources/aapt"));
        // Needs at least one app AAR package: with an empty set, next() throws
        // NoSuchElementException.
        String first = packages.iterator().next();
        // Removed so it is not repeated; e.g. {a, b, c} gives --custom-package a and
        // --extra-packages b:c.
        packages.remove(first);
        Collections.addAll(cmd, "-A", assets.toString(), "-F", apk.toString(), "-m", "-J", gen.toString(),
                "--custom-package", first, "--extra-packages", String.join(":", packages));
        // inheritIO sends aapt's output to this console; waitFor blocks until it exits, and a
        // nonzero exit aborts with the full command line.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        // Robolectric reads com/android/tools/test_config.properties from the test classpath, so
        // it is written under test-classes.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        // The manifest path is made absolute here because the aapt command was given it relative;
        // apk and assets are already absolute.
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk + "\nandroid_merged_assets=" + assets
                + "\nandroid_custom_package=com.veldarex.shapecutter\n");
    }

    /**
     * Returns the .aar files in dir, or an empty array when listFiles returns null because dir is
     * missing or unreadable.
     */
    static File[] list(Path dir) {
        File[] files = dir.toFile().listFiles((d, name) -> name.endsWith(".aar"));
        if (files == null) return new File[0];
        // Sorting fixes the order of the -S folders and decides which copy of a same-named class
        // file is written last in unzip.
        Arrays.sort(files);
        return files;
    }

    /** Unpacks one AAR and returns its manifest's package. */
    static String unpack(File aar, Path classes, Path resDir) throws IOException {
        // Stays empty when the AAR has no manifest or no double-quoted package attribute.
        String pkg = "";
        try (ZipFile zip = new ZipFile(aar)) {
            // Each entry matches at most one branch; anything else, such as R.txt or assets, is
            // ignored.
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // The main classes.jar and any jars under libs/ are all merged into the same class
                // folder.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzip(zip.getInputStream(e), classes);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Reads the manifest as UTF-8 text and matches the pattern against it.
                    Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                    if (m.find()) pkg = m.group(1);
                } else if (resDir != null && name.startsWith("res/")) {
                    Path out = resDir.resolve(name);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // E.g. <id name="x"/> becomes <item type="id" name="x"/>; requiring whitespace
                    // after "<id" keeps tags such as <idle untouched, and the captured character
                    // keeps the spacing.
                    if (name.startsWith("res/values")) {
                        // aapt v1 rejects <id name="x"/> in values files
                        data = new String(data, "UTF-8").replaceAll("<id(\\s)", "<item type=\"id\"$1")
                                .replace("</id>", "</item>").getBytes("UTF-8");
                    }
                    // Files.write truncates any file left by an earlier run.
                    Files.write(out, data);
                }
            }
        }
        return pkg;
    }

    /**
     * Copies every file entry of a nested jar stream into dir, replacing existing files, so a
     * class present in two jars ends up as the later one's copy.
     */
    static void unzip(InputStream jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            // getNextEntry positions the stream at that entry's data, so Files.copy reads exactly
            // one entry.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF is skipped so jar manifests, service and signature files are not copied
                // into the class folder.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Closing the ZipInputStream at the end also closes the entry stream it wraps.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
