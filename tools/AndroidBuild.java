/*
 * Runs one of two build steps, chosen by the first argument. `unpack` flattens every AAR's jars
 * into one classes directory and lays out each AAR's res, R.txt and manifest under OUT_AARS/NAME,
 * which is the layout `resources` later reads. `resources` copies the res folders with rewrites
 * into WORK, gathering navigation graph names and every id used. It then declares those ids, runs
 * aapt package once over all copies and builds R classes from aapt's R.txt. The gathered ids and
 * navigation names are filled during copying and only read after it, so copying has to finish
 * before aapt runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android steps, run with the JDK's source launcher (java AndroidBuild.java CMD ...):
 *
 * unpack AAR_DIR OUT_CLASSES OUT_AARS
 *     unpacks each AAR's classes.jar and libs/*.jar into OUT_CLASSES, and its res, R.txt and
 *     manifest into OUT_AARS/NAME.
 * resources MANIFEST AARS WORK GEN APK TEST_CONFIG TARGET_SDK RES_DIR...
 *     copies the given res folders and the AARs' res into WORK with the fixes aapt v1 needs,
 *     compiles them with aapt into APK, writes the app's R (final ids) and the R of every AAR and
 *     extra package (non-final ids) into GEN, and the Robolectric test config.
 */
public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        // A missing first argument fails with an index error, and an unknown one throws with the
        // argument as its message.
        switch (args[0]) {
            case "unpack" -> unpack(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "resources" -> resources(args);
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // --- unpack ---

    static void unpack(Path aarDir, Path classes, Path aars) throws IOException {
        Files.createDirectories(classes);
        // A TreeMap keyed by service file name collects the contents of same-named service files
        // from all jars, so one jar's list does not overwrite another's; the lists are written
        // once at the end.
        Map<String, StringBuilder> services = new TreeMap<>();
        try (Stream<Path> s = Files.list(aarDir)) {
            // AARs are handled in file name order, so when two jars hold the same class path, the
            // later AAR's copy overwrites the earlier one every run.
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                // The AAR's file name without `.aar` names its folder, e.g. material.aar gives
                // OUT_AARS/material, the name FIRST matches against.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = aars.resolve(name);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Res entries, R.txt and the manifest are copied as they are, jars are
                        // unpacked into the shared classes directory, and any other entry is
                        // skipped.
                        if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            copy(zip.getInputStream(e), out.resolve(n));
                        } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes, services);
                        }
                    }
                }
            }
        }
        for (var e : services.entrySet()) {
            Path p = classes.resolve("META-INF/services/" + e.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, e.getValue());
        }
    }

    static void unjar(InputStream in, Path classes, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Jar manifests and signature files are dropped, so no single jar's manifest or
            // signature ends up among the merged classes.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            if (n.startsWith("META-INF/services/")) {
                // 18 is the length of `META-INF/services/`, so the key is the bare service name.
                // The added newline keeps one jar's last line from joining the next jar's first.
                services.computeIfAbsent(n.substring(18), k -> new StringBuilder())
                        .append(new String(zin.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            // An entry whose normalized path would fall outside the classes directory, such as one
            // starting with `../`, is skipped.
            Path p = classes.resolve(n).normalize();
            if (!p.startsWith(classes)) continue;
            Files.createDirectories(p.getParent());
            Files.write(p, zin.readAllBytes());
        }
    }

    /**
     * Closes the entry stream after copying and replaces any file already at the target.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        try (in) {
            Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // --- resources ---

    /** AARs whose resources override others' come first (aapt takes the left-most match). */
    static final List<String> FIRST = List.of("material", "appcompat", "appcompat-resources");

    /**
     * Arguments 1 to 7 are fixed; every argument from index 8 is a res folder, and one that is not
     * a directory is ignored without error.
     */
    static void resources(String[] a) throws Exception {
        Path manifest = Path.of(a[1]), aars = Path.of(a[2]), work = Path.of(a[3]), gen = Path.of(a[4]);
        Path apk = Path.of(a[5]), testConfig = Path.of(a[6]);
        String targetSdk = a[7];
        List<Path> ownRes = new ArrayList<>();
        for (int i = 8; i < a.length; i++) if (Files.isDirectory(Path.of(a[i]))) ownRes.add(Path.of(a[i]));

        // Both output trees are cleared first, so files from an earlier run cannot reach aapt or
        // the generated sources.
        deleteTree(work);
        deleteTree(gen);
        List<String> navigation = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        int n = 0;
        for (Path res : ownRes) {
            // Own folders are numbered own0, own1, … in argument order. They come before the AARs
            // in the `-S` list.
            Path to = work.resolve("own" + n++);
            copyRes(res, to, navigation, ids);
            resDirs.add(to);
        }
        List<Path> aarDirs;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting puts FIRST's AARs first by their index (material 0, appcompat 1,
            // appcompat-resources 2), then all others, which share rank 3, by path.
            aarDirs = s.filter(Files::isDirectory).sorted(Comparator
                    .comparingInt((Path p) -> {
                        int i = FIRST.indexOf(p.getFileName().toString());
                        return i < 0 ? FIRST.size() : i;
                    }).thenComparing(Path::toString)).toList();
        }
        for (Path aar : aarDirs) {
            // An AAR with no res folder contributes nothing to aapt. Its R.txt is still used
            // below.
            if (!Files.isDirectory(aar.resolve("res"))) continue;
            Path to = work.resolve("aar").resolve(aar.getFileName());
            copyAarRes(aar.resolve("res"), to, ids);
            resDirs.add(to);
        }
        // Every id the resources use, declared up front: aapt v1 fails on an @id/x used before
        // its @+id/x.
        {
            // The ids set is sorted and holds no duplicates, so each id is declared once, in name
            // order.
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            Files.createDirectories(work.resolve("own0").resolve("values"));
            Files.writeString(work.resolve("own0").resolve("values/zz_generated_ids.xml"), sb.append("</resources>\n"));
        }


        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // `-m -J` makes aapt write the app's R.java into GEN, and `--output-text-symbols` writes
        // R.txt into WORK/symbols. `--auto-add-overlay` lets later `-S` folders add resources the
        // earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-m", "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "--min-sdk-version", "24", "--target-sdk-version", targetSdk, "-F", apk.toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to this process's console; a non-zero exit stops the build before any
        // R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The final symbols, and the app's package from its manifest.
        Map<String, String> finalIds = new LinkedHashMap<>();
        List<String> finalLines = Files.readAllLines(symbols.resolve("R.txt"));
        for (String line : finalLines) {
            // An R.txt line is `type class name value`; the limit of 4 keeps an int[] value with
            // spaces whole. For example, `int string app_name 0x7f0e001b` maps `string app_name`
            // to `0x7f0e001b`.
            String[] f = line.split(" ", 4);
            finalIds.put(f[1] + " " + f[2], f[3]);
        }
        // The app package comes from the manifest's `package` attribute; it names the R.java aapt
        // wrote and the test config's custom package.
        String appPackage = manifestPackage(manifest);
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        if (!navigation.isEmpty()) {
            // aapt v1 has no navigation type: the graphs are xml resources, R.navigation mirrors them.
            String java = Files.readString(appR);
            StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
            for (String g : navigation) {
                nav.append("        public static final int ").append(g).append(" = R.xml.").append(g).append(";\n");
            }
            nav.append("    }\n");
            // The last `}` closes the outer R class, so the navigation class is inserted just
            // inside it.
            int end = java.lastIndexOf('}');
            Files.writeString(appR, java.substring(0, end) + nav + "}\n");
        }

        // The app base's R: every symbol, with non-final ids, since it compiles before the app.
        for (String pkg : List.of("com.fendatro.commons.appbase")) {
            // The app base's R takes every line of the final R.txt, with the final values but
            // non-final fields.
            writeR(gen, pkg, finalLines, finalIds);
        }
        for (Path aar : aarDirs) {
            Path rtxt = aar.resolve("R.txt");
            // An AAR without R.txt or a manifest gets no R. One whose package equals the app's is
            // skipped, so aapt's app R is not overwritten.
            if (!Files.exists(rtxt) || !Files.exists(aar.resolve("AndroidManifest.xml"))) continue;
            String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
            if (pkg.equals(appPackage)) continue;
            // Names come from the AAR's own R.txt, but the values come from the final R.txt, so
            // every R shares the app's ids.
            writeR(gen, pkg, Files.readAllLines(rtxt), finalIds);
        }

        Files.createDirectories(testConfig.getParent());
        // These three properties point Robolectric at the manifest, the packaged resources and the
        // app package, using absolute paths.
        Files.writeString(testConfig, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Only the first `package="…"` in the file counts; a manifest without one stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** An R class for PKG with the symbols of LINES that the final R.txt holds, as non-final ints. */
    static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> finalIds) throws IOException {
        // A TreeMap orders the inner classes by resource type name.
        Map<String, List<String>> classes = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            // A line with fewer than four fields, or a symbol the final R.txt does not hold,
            // yields no field.
            if (f.length < 4) continue;
            String value = finalIds.get(f[1] + " " + f[2]);
            if (value == null) continue;
            // A styleable array value is kept as its brace list text, so it becomes an int[]
            // initializer.
            String field = f[0].equals("int[]")
                    ? "public static int[] " + f[2] + " = " + value + ";"
                    : "public static int " + f[2] + " = " + value + ";";
            classes.computeIfAbsent(f[1], k -> new ArrayList<>()).add(field);
        }
        StringBuilder sb = new StringBuilder("/* Written by the build from aapt's symbols. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (var e : classes.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n");
            for (String f : e.getValue()) sb.append("        ").append(f).append('\n');
            sb.append("    }\n");
        }
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n"));
    }

    static final Pattern ID_USE = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");

    /** Copies own resources; navigation graphs become xml resources. */
    static void copyRes(Path res, Path to, List<String> navigation, Set<String> ids) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                Path rel = res.relativize(f);
                String dir = rel.getName(0).toString();
                // A navigation folder keeps its qualifiers, so navigation-land/main.xml becomes
                // xml-land/main.xml and `main` is recorded for R.navigation.
                boolean nav = dir.startsWith("navigation");
                if (nav) {
                    navigation.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
                    rel = Path.of(dir.replaceFirst("^navigation", "xml")).resolve(rel.subpath(1, rel.getNameCount()));
                }
                Path target = to.resolve(rel);
                Files.createDirectories(target.getParent());
                if (f.toString().endsWith(".xml")) {
                    // References to graphs are rewritten to match their new xml type.
                    String xml = Files.readString(f).replace("@navigation/", "@xml/");
                    Matcher m = ID_USE.matcher(xml);
                    while (m.find()) ids.add(m.group(1));
                    Files.writeString(target, xml);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Matches a version qualifier ending the folder name or followed by `-`. For example,
     * values-v31 gives 31, which is above 29, so that folder is skipped, while drawable-v21 is
     * kept.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?=$|-)");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    /** Copies an AAR's resources with the fixes aapt v1 needs. */
    static void copyAarRes(Path res, Path to, Set<String> ids) throws IOException {
        // Macros from all values files are gathered before any file is written, so a use can be
        // resolved wherever it is defined.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).toList();
        }
        for (Path f : files) {
            if (!f.toString().endsWith(".xml") || !res.relativize(f).getName(0).toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            Path rel = res.relativize(f);
            String dir = rel.getName(0).toString();
            Matcher v = VERSION.matcher(dir);
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            Path target = to.resolve(rel);
            Files.createDirectories(target.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String xml = Files.readString(f);
            // Macro definitions are removed from the copied files, and their uses are replaced
            // inline.
            xml = MACRO.matcher(xml).replaceAll("");
            // Up to five passes resolve macros that name other macros. A name with no definition
            // becomes `@null`.
            for (int round = 0; round < 5 && xml.contains("@macro/"); round++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                xml = sb.toString();
            }
            if (dir.startsWith("values")) {
                // In values files, lStar attrs are renamed to android_lStar, `android:` attrs lose
                // their format, `<id>`, percent `<dimen>` and `<font>` become `<item>` forms, and
                // percent dimens become fractions.
                xml = xml.replace("<attr name=\"android:lStar\" format=\"float\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                        .replace("<attr format=\"float\" name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>")
                        .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr (format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"( format=\"[^\"]*\")?", "<attr name=\"$2\"")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>")
                        .replaceAll("<font name=\"([^\"]+)\">([^<]*)</font>", "<item type=\"font\" name=\"$1\">$2</item>");
            }
            Matcher m = ID_USE.matcher(xml);
            while (m.find()) ids.add(m.group(1));
            Files.writeString(target, xml);
        }
    }

    /**
     * Deletes in reverse path order, so children go before their folders. A missing path is left
     * alone.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
