/*
 * Prepares Android library code for a plain JVM test run. main runs each step in order: unpack the
 * AARs and copy their jar classes, rewrite library resource XML for aapt 1, declare every
 * referenced id, then run aapt once for R sources and a compiled resource archive. fixLibraryXml
 * collects attrs missing from framework-res into a shared set, which newerAttrsPackage compiles as
 * an extra include. Last, a properties file points Robolectric at the results.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step that plain Maven can't do for Android library code: unpacks each AAR's classes into
 * target/classes, makes its res/ readable by Debian's aapt 1, runs aapt once to get R for the
 * project's and the libraries' packages plus the compiled resources, and tells Robolectric where
 * they are.
 * Args: basedir, build dir, android-all jar, framework-res.apk, AAR paths joined by the path separator.
 */
public class AndroidBuild {
    /**
     * These are seeded into the --extra-packages set before library packages are added. main later
     * removes the app manifest's own package, since aapt already writes R for the -M manifest.
     */
    static final String[] PROJECT_PACKAGES = {
            "com.payu.socketverification", "com.payu.gpay", "com.payu.checkoutpro", "in.testpress.course"};
    /**
     * Captures the bare name after an android: prefix, so android:textSize="12sp" and
     * name="android:textSize" both give textSize.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("android:([A-Za-z_]+)");
    static final Pattern ID_REFERENCE = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), out = Paths.get(args[1]);
        Path androidJar = Paths.get(args[2]), frameworkRes = Paths.get(args[3]);
        Path classes = out.resolve("classes"), work = out.resolve("android");
        // Only the work directory is cleared; the classes directory is kept, and AAR classes are
        // copied over whatever it holds.
        deleteTree(work);
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>(Arrays.asList(PROJECT_PACKAGES));
        // Project res goes first because aapt 1 lets the leftmost -S directory win when several
        // define one resource, so the project overrides its libraries.
        resDirs.add(base.resolve("src/main/res"));
        for (String aar : args.length > 4 ? args[4].split(File.pathSeparator) : new String[0]) {
            if (aar.isEmpty()) continue;
            Path dir = work.resolve("aars").resolve(Paths.get(aar).getFileName().toString());
            unzip(Paths.get(aar), dir);
            for (Path jar : jarsOf(dir)) unzipClasses(jar, classes);
            Path rtxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get an R class, named by their manifest package.
            // manifestPackage throws if that manifest has no package attribute.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        String manifestPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        packages.remove(manifestPackage);

        Set<String> api29 = frameworkAttrs(frameworkRes);
        Map<String, Integer> newer = androidAllAttrs(androidJar);
        // newer keeps only the attrs in the android-all jar that framework-res lacks, each with
        // its id from android.R$attr.
        newer.keySet().removeAll(api29);
        Set<String> declared = new TreeSet<>();
        Set<String> ids = new TreeSet<>();
        for (Path res : resDirs) {
            boolean own = res.equals(base.resolve("src/main/res"));
            for (Path f : xmlFiles(res)) {
                String text = new String(Files.readAllBytes(f), "UTF-8"), fixed = text;
                if (!own) fixed = fixLibraryXml(fixed, api29, newer, declared);
                // ids are read after rewriting, so an id referenced only inside an attribute that
                // fixLibraryXml removed is not declared.
                Matcher m = ID_REFERENCE.matcher(fixed);
                while (m.find()) ids.add(m.group(1));
                // Files are written back only when rewriting changed them; for project files fixed
                // always equals text, so they are never touched.
                if (!fixed.equals(text)) Files.write(f, fixed.getBytes("UTF-8"));
            }
        }
        Path genRes = work.resolve("gen-res/values");
        Files.createDirectories(genRes);
        StringBuilder idXml = new StringBuilder("<resources>\n");
        // Every id referenced in any scanned file, with @id/ or @+id/, is declared once as an item
        // of type id, since ids is a set.
        for (String id : ids) idXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.write(genRes.resolve("ids.xml"), idXml.append("</resources>\n").toString().getBytes("UTF-8"));
        // Inserted at index 1, after project res and before every library dir, as the res root
        // that holds values/.
        resDirs.add(1, genRes.getParent());

        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes.toString()));
        // This runs only when some library used an attr missing from framework-res; the extra
        // package gives such attrs ids so android: references to them compile.
        if (!declared.isEmpty()) cmd.addAll(Arrays.asList("-I", newerAttrsPackage(work, declared, newer).toString()));
        for (Path r : resDirs) cmd.addAll(Arrays.asList("-S", r.toString()));
        Path rDir = out.resolve("generated-sources/r");
        // Cleared so that R sources of packages dropped from the list do not remain from an
        // earlier run.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path apk = work.resolve("resources.ap_");
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        run(cmd);

        // Robolectric reads this properties file from the test classpath to find the manifest, the
        // compiled resources and the R package.
        Path config = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=" + manifestPackage + "\n").getBytes("UTF-8"));
    }

    /** Rewrites what aapt 1 rejects in a library's resources. */
    static String fixLibraryXml(String xml, Set<String> api29, Map<String, Integer> newer, Set<String> declared) {
        // Drops format from an attr that redeclares an android: attr, with format after or before
        // name. Both orders become <attr name="android:textSize"/>.
        xml = xml.replaceAll("(<attr\\s+name=\"android:[A-Za-z_]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        xml = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
        Matcher m = ANDROID_ATTR.matcher(xml);
        Set<String> unknown = new HashSet<>();
        // Each android: name falls in one of three groups: known to framework-res and left alone,
        // found in newer and added to the caller's declared set, or unknown to both and stripped
        // below.
        while (m.find()) {
            String name = m.group(1);
            if (api29.contains(name)) continue;
            if (newer.containsKey(name)) declared.add(name); else unknown.add(name);
        }
        for (String name : unknown) {
            // Names hold only letters and underscores, per ANDROID_ATTR, so they go into the
            // patterns unescaped. This removes an assignment with its leading whitespace, e.g. '
            // android:foo="1"'.
            xml = xml.replaceAll("\\s+android:" + name + "=\"[^\"]*\"", "");
            // Removes a style item for the attr, whether self-closing or with a body. (?s) lets
            // the body span lines, and the lazy .*? stops at the first </item>.
            xml = xml.replaceAll("(?s)<item\\s+name=\"android:" + name + "\"[^>]*?(/>|>.*?</item>)", "");
            xml = xml.replaceAll("<attr\\s+name=\"android:" + name + "\"\\s*/>", "");
        }
        return xml;
    }

    /** A resource-only package that gives attrs newer than framework-res their real ids. */
    static Path newerAttrsPackage(Path work, Set<String> names, Map<String, Integer> ids) throws Exception {
        Path dir = work.resolve("newer-attrs");
        Files.createDirectories(dir.resolve("res/values"));
        // The manifest names the package android, so attrs compiled here answer android:
        // references in library XML.
        Files.write(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes("UTF-8"));
        StringBuilder attrs = new StringBuilder("<resources>\n");
        for (String n : names) {
            attrs.append("  <attr name=\"").append(n).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction|enum|flags\"/>\n");
            // public pins each attr to its id from the android-all jar. Every name here came from
            // newer's keys, so ids.get never returns null.
            attrs.append("  <public type=\"attr\" name=\"").append(n)
                    .append("\" id=\"0x").append(Integer.toHexString(ids.get(n))).append("\"/>\n");
        }
        Files.write(dir.resolve("res/values/attrs.xml"), attrs.append("</resources>\n").toString().getBytes("UTF-8"));
        Path apk = dir.resolve("newer-attrs.apk");
        // -x makes aapt create non-application resource ids, as the pinned public ids require.
        run(Arrays.asList("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static Set<String> frameworkAttrs(Path frameworkRes) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z_]+)").matcher(new String(p.getInputStream().readAllBytes(), "UTF-8"));
        while (m.find()) names.add(m.group(1));
        p.waitFor();
        return names;
    }

    static Map<String, Integer> androidAllAttrs(Path androidJar) throws Exception {
        Map<String, Integer> attrs = new HashMap<>();
        // A null parent loader means only the jar's own classes are seen, not the build's
        // classpath.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {androidJar.toUri().toURL()}, null)) {
            for (Field f : Class.forName("android.R$attr", false, loader).getFields()) attrs.put(f.getName(), f.getInt(null));
        }
        return attrs;
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = dest.resolve(e.getName()).normalize();
                if (e.isDirectory()) continue;
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // && binds tighter than ||, so this skips directories and every META-INF entry
                // except .kotlin_module files.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                Path target = dest.resolve(e.getName()).normalize();
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read fully before waitFor so the child never stalls on a full pipe; it is
        // printed only on failure.
        String output = new String(p.getInputStream().readAllBytes(), "UTF-8");
        if (p.waitFor() != 0) {
            System.err.println(output);
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, because a parent's path is a
            // prefix of its children's, so every directory is empty when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
