/*
 * Build step for running an Android app's code under Robolectric with Maven (no Gradle, no SDK).
 * Run as a single-file Java program (JDK 11+) by maven-antrun-plugin in generate-sources; all
 * arguments are key=value (see the pom). What it does, in order:
 *
 *  1. explodes every AAR that maven-dependency-plugin copied into mainAars / testAars and unzips
 *     its classes.jar and libs/*.jar into mainClasses / testClasses (target/classes and
 *     target/test-classes), which puts the library code on Maven's compile and test class paths
 *     (an AAR that is no longer a dependency has its classes removed again);
 *  2. copies each AAR's res/ to work/res/<aar>, rewriting aapt2-only syntax that aapt v1 rejects
 *     (<id name="x"/> becomes <item type="id" name="x"/>, <font name=> an item, aapt2 <macro>s are
 *     inlined, android: attrs in a declare-styleable lose their format);
 *  3. finds the android: resources the library (and app) res refer to that the old
 *     framework-res.apk lacks (API 31+ attrs like lStar, windowSplashScreen*), takes their real
 *     ids from android-all's android.R classes and builds a tiny "framework shim" package
 *     (package android, id 0x01) with aapt -x; it is passed as a second -I, so aapt resolves
 *     them to the ids the SDK-35 framework of Robolectric has;
 *     (before that, the ids of the checked-in app R.java, final or not, are pinned by a generated
 *     public.xml, work/public-res/values/public.xml: one <public type= name= id=> per field);
 *  4. merges the main AARs' manifests into the app's (providers such as androidx.startup's
 *     InitializationProvider, permissions, application attributes; see mergeManifests) and
 *     runs aapt v1 once over the app res + all library res (--auto-add-overlay), producing
 *     work/resources.ap_ and work/R.txt;
 *  5. checks the hand-written app R.java against R.txt (fails the build on any difference);
 *  6. writes an R class for every library package with that library's symbols (from its R.txt)
 *     and the merged ids (from work/R.txt), into genMain / genTest;
 *  7. writes com/android/tools/test_config.properties (the Robolectric "build system API")
 *     into testConfigDir.
 */

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * All state is static: arg is filled once by main, and every later step reads its settings through
 * p or arg.get, so build must not run before main has parsed the arguments.
 */
public class AndroidResources {

    /**
     * Each key is the text before an argument's first '=', and the value is everything after it,
     * so a value may itself contain '='. A repeated key keeps its last value; placeholder.NAME
     * keys are read back by mergeManifests.
     */
    static Map<String, String> arg = new HashMap<>();

    /**
     * Resolves a required path argument against the JVM's working directory. A missing or empty
     * value throws, and main then writes that message into error.txt.
     */
    static Path p(String key) {
        String v = arg.get(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing argument " + key + "=...");
        return Paths.get(v).toAbsolutePath().normalize();
    }

    static void log(String s) {
        System.out.println("[android-res] " + s);
    }

    /**
     * name is the .aar file name without its extension and dir is its exploded directory. test
     * marks AARs from testAars: the manifest merge skips them, and their R classes go to genTest
     * instead of genMain.
     */
    record Aar(String name, Path dir, boolean test) {}

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        Path work = p("work");
        Files.createDirectories(work);
        // the pom's antrun target shows this file's text as the build error (visible under mvn -q too)
        Path error = work.resolve("error.txt");
        // The file is emptied at the start of every run, so a message from an earlier failed run
        // is not shown after a later success.
        Files.writeString(error, "");
        try {
            build(work);
        } catch (Exception e) {
            // Some exceptions carry no message, such as a bare NullPointerException; their
            // toString still gives the pom a non-empty error.txt. The exit code 1 makes the run
            // fail.
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            Files.writeString(error, msg + "\n");
            e.printStackTrace();
            System.exit(1);
        }
    }

    static void build(Path work) throws Exception {
        // Start time, used only for the duration in the closing log line.
        long t0 = System.currentTimeMillis();

        // p also throws if the argument itself is missing, so both tools must be named and must
        // exist before any work starts.
        for (String k : List.of("aapt", "frameworkRes")) {
            if (!Files.isRegularFile(p(k))) {
                throw new IllegalStateException(k + " " + p(k) + " not found: apt-get install aapt android-framework-res");
            }
        }
        if (!Files.isRegularFile(p("androidAll"))) throw new IllegalStateException("androidAll " + p("androidAll") + " not found");

        // 1. explode AARs, unzip their classes
        List<Aar> aars = new ArrayList<>();
        // Main AARs are exploded before test AARs into the same root. The list order, sorted by
        // file name within each group, decides the later res-dir order, the manifest merge order
        // and which AAR's assets win.
        aars.addAll(explode(p("mainAars"), work.resolve("exploded"), p("mainClasses"), false));
        aars.addAll(explode(p("testAars"), work.resolve("exploded"), p("testClasses"), true));
        // This must run after both explode calls, because every exploded directory not in the full
        // list counts as gone and loses its classes.
        pruneGoneAars(work.resolve("exploded"), aars);

        // 2. library res, fixed for aapt v1
        Path libRes = work.resolve("res");
        // work/res is rebuilt from scratch each run, so res of a dropped AAR or an earlier rewrite
        // cannot linger.
        deleteTree(libRes);
        List<Path> resDirs = new ArrayList<>();
        Path appRes = p("res");
        // The app's res is the first -S directory. In aapt v1 the earlier -S directory takes
        // precedence, so app resources override library ones of the same name.
        resDirs.add(appRes);
        for (Aar aar : aars) {
            Path res = aar.dir.resolve("res");
            // An AAR whose res tree holds no regular files is left out, so aapt is not given an
            // empty -S directory.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path dst = libRes.resolve(aar.name);
                copyRes(res, dst);
                resDirs.add(dst);
            }
        }

        // the checked-in R.java's ids, pinned with a generated public.xml (right after the app res)
        if (arg.containsKey("appR") && Boolean.parseBoolean(arg.getOrDefault("publicXmlFromR", "true"))) {
            // Inserted at index 1, right after the app res and before every library dir. It only
            // runs when appR is given, and publicXmlFromR defaults to true.
            resDirs.add(1, publicXmlFromR(p("appR"), resDirs, appRes, work.resolve("public-res")));
        }

        // manifest given to aapt and to Robolectric: the app's, merged with the main AARs' manifests
        Path manifest = work.resolve("AndroidManifest.xml");
        // The returned package is the app manifest's package attribute; it is used for the library
        // R filter and as the default custom package.
        String appPackage = mergeManifests(p("manifest"), aars, manifest);

        // 3. framework shim for android: resources framework-res.apk lacks (in res and in the manifest)
        Path aapt = Paths.get(arg.getOrDefault("aapt", "aapt"));
        Path frameworkRes = p("frameworkRes");
        // framework-res.apk is always the first -I; the shim, when one is built, is added as the
        // second.
        List<Path> includes = new ArrayList<>(List.of(frameworkRes));
        List<Path> scanned = new ArrayList<>(resDirs);
        // The merged manifest is scanned too, so android: attributes that only merged AAR elements
        // use are also checked against framework-res.apk.
        scanned.add(manifest);
        Path shim = buildFrameworkShim(aapt, frameworkRes, p("androidAll"), scanned, work);
        // buildFrameworkShim returns null when nothing is missing or no missing name has an id in
        // android-all; aapt then gets a single -I.
        if (shim != null) includes.add(shim);

        // assets: the app's plus any the AARs bring
        Path assets = work.resolve("assets");
        // Rebuilt every run. The app's assets are copied first and each AAR's after, so a file at
        // the same path from a later AAR replaces the earlier copy.
        deleteTree(assets);
        Files.createDirectories(assets);
        if (arg.containsKey("assets") && Files.isDirectory(p("assets"))) copyTree(p("assets"), assets);
        for (Aar aar : aars) {
            if (Files.isDirectory(aar.dir.resolve("assets"))) copyTree(aar.dir.resolve("assets"), assets);
        }

        // 4. aapt
        Path apk = work.resolve("resources.ap_");
        Path rApp = work.resolve("r-app");
        deleteTree(rApp);
        Files.createDirectories(rApp);
        // -m writes R.java under -J by package, --output-text-symbols puts R.txt into work, and -F
        // names the packed resources. minSdk and targetSdk must be passed, since List.of rejects a
        // null element.
        List<String> cmd = new ArrayList<>(List.of(aapt.toString(), "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", arg.get("minSdk"), "--target-sdk-version", arg.get("targetSdk"),
                "-M", manifest.toString(), "-A", assets.toString(),
                "-J", rApp.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
        for (Path inc : includes) { cmd.add("-I"); cmd.add(inc.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The shim's package-id warnings are only filtered when a shim is actually passed with -I.
        run(cmd, shim != null);
        // Keys look like "string/app_name" and values like "int 0x7f0f0001"; steps 5 and 6 both
        // read this map.
        Map<String, String> merged = readRTxt(work.resolve("R.txt"));

        // 5. hand-written app R.java against what aapt assigned
        if (arg.containsKey("appR")) checkAppR(p("appR"), merged, aars);

        // 6. library R classes
        writeLibraryRs(aars, false, appPackage, merged, p("genMain"));
        writeLibraryRs(aars, true, appPackage, merged, p("genTest"));

        // 7. Robolectric's build-system API file
        Path cfg = p("testConfigDir").resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Each path is the absolute path p produced. android_custom_package is the app package
        // unless customPackage overrides it.
        String props = "# written by tools/AndroidResources.java; read by Robolectric (DefaultManifestFactory)\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + arg.getOrDefault("customPackage", appPackage) + "\n";
        // writeIfChanged leaves the file and its timestamp alone when the text is the same as the
        // last run.
        writeIfChanged(cfg, props);
        log(String.format("%d AARs, %d res dirs, %d symbols, done in %d ms", aars.size(), resDirs.size(),
                merged.size(), System.currentTimeMillis() - t0));
    }

    // ---------------------------------------------------------------- 1. AARs

    static List<Aar> explode(Path aarDir, Path explodedRoot, Path classesDir, boolean test) throws IOException {
        List<Aar> out = new ArrayList<>();
        // A missing AAR directory simply gives no AARs, not an error.
        if (!Files.isDirectory(aarDir)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorted by path, so the AAR order, and with it every order that depends on it, is the
            // same on each run.
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesDir);
        for (Path f : files) {
            String name = f.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = explodedRoot.resolve(name);
            // One stamp per class directory name, for example ".stamp-classes"; it records that
            // this AAR was extracted into that directory.
            Path stamp = dir.resolve(".stamp-" + classesDir.getFileName());
            FileTime aarTime = Files.getLastModifiedTime(f);
            // The AAR is exploded again only when no stamp exists or the AAR's modification time
            // is newer than the stamp's.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(aarTime) < 0) {
                deleteTree(dir);
                unzip(f, dir);
                // The first line of .extracted is the class directory and each later line an
                // extracted entry's relative name; pruneGoneAars reads it back in that layout.
                List<String> extracted = new ArrayList<>(List.of(classesDir.toString()));
                if (Files.exists(dir.resolve("classes.jar"))) unzipClasses(dir.resolve("classes.jar"), classesDir, extracted);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path j : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".jar"))::iterator) {
                            unzipClasses(j, classesDir, extracted);
                        }
                    }
                }
                Files.write(dir.resolve(".extracted"), extracted);
                Files.writeString(stamp, "");
                // The stamp gets max(now, AAR time): an AAR dated ten minutes in the future gets a
                // stamp with that same future time, so it is not seen as newer and re-exploded on
                // every run.
                Files.setLastModifiedTime(stamp, FileTime.fromMillis(Math.max(System.currentTimeMillis(), aarTime.toMillis())));
            }
            // Up-to-date AARs are still returned; only the unzipping is skipped.
            out.add(new Aar(name, dir, test));
        }
        return out;
    }

    static void unzip(Path zip, Path dst) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entry names are resolved and normalized; one that lands outside dst, such as
                // "../x", throws instead of being written.
                Path t = dst.resolve(e.getName()).normalize();
                if (!t.startsWith(dst)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                // Parent directories are created here, because a zip need not contain directory
                // entries before its files.
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** An AAR no longer among the dependencies: remove its classes from the class directory too. */
    static void pruneGoneAars(Path explodedRoot, List<Aar> current) throws IOException {
        if (!Files.isDirectory(explodedRoot)) return;
        // Any entry of the exploded root that is not a current AAR's directory counts as gone,
        // whether it is a directory or not.
        Set<Path> keep = current.stream().map(a -> a.dir).collect(Collectors.toSet());
        List<Path> gone;
        try (Stream<Path> s = Files.list(explodedRoot)) {
            gone = s.filter(d -> !keep.contains(d)).collect(Collectors.toList());
        }
        for (Path d : gone) {
            Path list = d.resolve(".extracted");
            if (Files.exists(list)) {
                List<String> lines = Files.readAllLines(list);
                Path classesDir = Paths.get(lines.get(0));
                // Only the files this AAR recorded are deleted; the package directories they sat
                // in stay. A directory without .extracted, from an interrupted explode, is just
                // deleted.
                for (String n : lines.subList(1, lines.size())) Files.deleteIfExists(classesDir.resolve(n));
            }
            deleteTree(d);
            log("removed " + d.getFileName() + " (no longer a dependency) and its classes");
        }
    }

    /** classes.jar into a class directory; never a module-info (it would turn the dir into a module). */
    static void unzipClasses(Path jar, Path dst, List<String> extracted) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips module-info.class at any depth, the jar manifest and the whole
                // multi-release versions tree; directory entries are skipped too, because files
                // create their own parents.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                        || n.startsWith("META-INF/versions/")) continue;
                Path t = dst.resolve(n).normalize();
                if (!t.startsWith(dst)) throw new IOException("bad entry " + n + " in " + jar);
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                // The name is recorded relative to dst, matching how pruneGoneAars resolves it
                // against the class directory.
                extracted.add(n);
            }
        }
    }

    // ---------------------------------------------------------------- 2. res for aapt v1

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");

    /**
     * A macro's value may not contain markup ([^<]*), so a macro holding an element is neither
     * collected nor removed.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern FONT_TAG = Pattern.compile("<font\\s+name=\"([^\"]+)\"\\s*>([^<]*)</font>");
    /**
     * A dimen whose value ends in %, such as <dimen name="w">50%</dimen>, becomes an item with
     * format="fraction".
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([0-9.]+%)</dimen>");
    /** aapt2 accepts a format on an android: attr inside a declare-styleable, aapt v1 takes it as a redefinition */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");

    static void copyRes(Path src, Path dst) throws IOException {
        List<Path> files;
        // The walk includes src itself, which relativizes to "" and so maps to dst.
        try (Stream<Path> s = Files.walk(src)) { files = s.collect(Collectors.toList()); }
        // aapt2 macros (<macro name="m">value</macro>, used as @macro/m): aapt v1 has none, so inline them
        Map<String, String> macros = new HashMap<>();
        // All macros are gathered from every values* file before any file is written, so a
        // reference resolves whichever file defines it. A name defined twice keeps the value from
        // the file walked last.
        for (Path f : files) {
            if (Files.isRegularFile(f) && f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            Path t = dst.resolve(src.relativize(f).toString());
            if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
            String dirName = f.getParent().getFileName().toString();
            // XML is rewritten only in values* and layout* directories, or in every directory once
            // any macro exists; all other files are copied byte for byte.
            if (f.toString().endsWith(".xml") && (dirName.startsWith("values") || dirName.startsWith("layout") || !macros.isEmpty())) {
                String y = Files.readString(f, StandardCharsets.UTF_8);
                if (dirName.startsWith("values")) {
                    y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // Macro definitions are deleted from values files after they have been
                    // collected, so they are never given to aapt v1.
                    y = MACRO.matcher(y).replaceAll("");
                    y = FONT_TAG.matcher(y).replaceAll("<item type=\"font\" name=\"$1\">$2</item>");
                    y = FRACTION_DIMEN.matcher(y).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    y = ANDROID_ATTR_FORMAT.matcher(y).replaceAll("<attr name=\"$1\"");
                }
                else if (dirName.startsWith("layout")) y = y.replace("=\"@id/", "=\"@+id/");  // aapt v1: ids used before they are declared
                // An unknown @macro/ reference stays as written. quoteReplacement keeps any '$' or
                // '\' in a macro's value literal.
                y = MACRO_REF.matcher(y).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
                Files.writeString(t, y, StandardCharsets.UTF_8);
            } else {
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- 3. framework shim

    static final Pattern REF = Pattern.compile(
            "name=\"android:([A-Za-z0-9_]+)\""               // <attr name="android:x"/>, <item name="android:x">
            + "|\\?android:(?:attr/)?([A-Za-z0-9_]+)"          // ?android:attr/x, ?android:x
            + "|@android:([a-z]+)/([A-Za-z0-9_.]+)"            // @android:type/x
            + "|\\sandroid:([A-Za-z0-9_]+)\\s*=");             // android:x="..." (an XML attribute)

    static Path buildFrameworkShim(Path aapt, Path frameworkRes, Path androidAll, List<Path> scanned, Path work)
            throws Exception {
        // what framework-res.apk has
        Set<String> have = new HashSet<>();
        // The dump's stderr is merged into the same stream, and the whole output is read before
        // waitFor, so a full pipe cannot block the child.
        Process pr = new ProcessBuilder(aapt.toString(), "dump", "resources", frameworkRes.toString())
                .redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+?):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher mm = spec.matcher(line);
                // Dots become underscores so names match android.R field names: a style
                // Theme.Material is stored as "style/Theme_Material", the same form the references
                // use.
                if (mm.find()) have.add(mm.group(1) + "/" + mm.group(2).replace('.', '_'));
            }
        }
        // A failed dump, or one that lists nothing, stops the build here, since every reference
        // would otherwise be treated as missing.
        if (pr.waitFor() != 0 || have.isEmpty()) throw new IOException("aapt dump resources " + frameworkRes + " failed");
        // what the res refer to
        Set<String> want = new TreeSet<>();
        for (Path dir : scanned) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher mm = REF.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (mm.find()) {
                        if (mm.group(1) != null) want.add("attr/" + mm.group(1));
                        else if (mm.group(2) != null) want.add("attr/" + mm.group(2));
                        else if (mm.group(3) != null) want.add(mm.group(3) + "/" + mm.group(4).replace('.', '_'));
                        else want.add("attr/" + mm.group(5));
                    }
                }
            }
        }
        // Only references framework-res.apk cannot resolve stay; the TreeSet keeps them sorted, so
        // the shim's content is the same from run to run.
        want.removeIf(have::contains);
        if (want.isEmpty()) return null;
        // their ids in the SDK that Robolectric runs (android-all)
        Map<String, Integer> ids = new TreeMap<>();
        List<String> unknown = new ArrayList<>();
        // The parent loader is null, so android.R$* can only come from the android-all jar and not
        // from the build's own class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String w : want) {
                String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
                try {
                    Class<?> c = Class.forName("android.R$" + type, false, cl);
                    Field fld = c.getField(name);
                    // Only static int fields give ids; any other field, like a missing class or
                    // field, ends up in unknown.
                    if (Modifier.isStatic(fld.getModifiers()) && fld.getType() == int.class) ids.put(w, fld.getInt(null));
                    else unknown.add(w);
                } catch (ClassNotFoundException | NoSuchFieldException e) {
                    unknown.add(w);
                }
            }
        }
        // This only warns and carries on, leaving aapt to report each unresolved reference itself.
        if (!unknown.isEmpty()) log("WARNING: framework resources unknown even to android-all (aapt will fail): " + unknown);
        if (ids.isEmpty()) return null;
        log("framework-res.apk lacks " + ids.keySet() + "; adding them (ids from android-all) in a shim package");
        Path dir = work.resolve("framework-shim");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        // With package="android" and aapt's -x, the shim is built as the framework package with id
        // 0x01, matching the ids the <public> lines give.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder defs = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(type.length() + 1);
            // Each type gets a minimal placeholder definition just so the name exists; only the id
            // pinned by public.xml matters to aapt.
            defs.append("  ").append(switch (type) {
                case "attr" -> "<attr name=\"" + name + "\"/>";
                case "style" -> "<style name=\"" + name + "\"/>";
                case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                case "string" -> "<string name=\"" + name + "\">?</string>";
                case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                default -> "<item type=\"" + type + "\" name=\"" + name + "\">#00000000</item>"; // color, drawable
            }).append('\n');
            // Pins the name to android-all's id, printed as 0x%08x so every id has eight hex
            // digits.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
        }
        Files.writeString(dir.resolve("res/values/shim.xml"), defs.append("</resources>\n"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
        Path apk = work.resolve("framework-shim.apk");
        // The shim is built without any -I, and its output is not filtered, since it has no shim
        // noise.
        run(List.of(aapt.toString(), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), false);
        return apk;
    }

    // ---------------------------------------------------------------- manifest merge (a small subset of AGP's)

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * The app manifest plus, from each main AAR's manifest: <uses-permission>/<permission>, <application>
     * attributes the app does not set, and <application> children (provider, activity, service, receiver,
     * meta-data...), elements with the same android:name being merged (their <meta-data> children joined,
     * as for androidx.startup's InitializationProvider). ${applicationId} and placeholder.NAME=VALUE
     * arguments are substituted; tools:node="remove" in the app manifest removes an element; tools:*
     * attributes are dropped; <uses-sdk> is added from minSdk/targetSdk.
     */
    static String mergeManifests(Path appManifest, List<Aar> aars, Path out) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for every getAttributeNS and setAttributeNS on the android
        // and tools namespaces below.
        dbf.setNamespaceAware(true);
        Document app = dbf.newDocumentBuilder().parse(appManifest.toFile());
        Element root = app.getDocumentElement();
        // getAttribute gives "" when the app manifest has no package, and that "" is then what
        // ${applicationId} becomes.
        String pkg = root.getAttribute("package");
        Element application = firstChild(root, "application");
        if (application == null) {
            application = app.createElement("application");
            root.appendChild(application);
        }
        // Removal markers are collected at any depth as "tag:android:name", for example
        // "provider:androidx.startup.InitializationProvider".
        Set<String> removed = new HashSet<>();
        for (Element e : descendants(root)) {
            if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) removed.add(key(e));
        }
        // Only the application's direct children are indexed, so an AAR element merges only into
        // an app element with the same tag and android:name.
        Map<String, Element> byKey = new HashMap<>();
        for (Element e : children(application)) byKey.put(key(e), e);
        Set<String> topKeys = new HashSet<>();
        // The set's add returns false for a key already present, so a permission the app or an
        // earlier AAR already declares is not added again.
        for (Element e : children(root)) topKeys.add(key(e));
        int merged = 0;
        for (Aar aar : aars) {
            Path m = aar.dir.resolve("AndroidManifest.xml");
            // Test AARs and AARs without a manifest add nothing to the merged manifest.
            if (aar.test || !Files.exists(m)) continue;
            Document lib = dbf.newDocumentBuilder().parse(m.toFile());
            Element lroot = lib.getDocumentElement();
            for (Element e : children(lroot)) {
                String tag = e.getTagName();
                if ((tag.equals("uses-permission") || tag.equals("permission")) && topKeys.add(key(e)) && !removed.contains(key(e))) {
                    // Permissions are inserted before <application>, keeping them ahead of it in
                    // the manifest.
                    root.insertBefore(app.importNode(e, true), application);
                }
            }
            Element lapp = firstChild(lroot, "application");
            if (lapp == null) continue;
            NamedNodeMap attrs = lapp.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                // Only android: attributes the application does not have yet are copied, so the
                // app's own values win, and among AARs the first in sorted order wins.
                if (ANDROID_NS.equals(a.getNamespaceURI()) && !application.hasAttributeNS(ANDROID_NS, a.getLocalName())) {
                    application.setAttributeNS(ANDROID_NS, "android:" + a.getLocalName(), a.getValue());
                }
            }
            for (Element e : children(lapp)) {
                String k = key(e);
                if (removed.contains(k)) continue;
                Element mine = byKey.get(k);
                // A new element is imported whole and indexed, so a later AAR with the same key
                // merges into this copy instead of adding a second one.
                if (mine == null) {
                    Element copy = (Element) app.importNode(e, true);
                    application.appendChild(copy);
                    byKey.put(k, copy);
                    merged++;
                } else {
                    // For an element that already exists, only <meta-data> children it lacks are
                    // added; the library element's attributes and other children are not taken.
                    Set<String> have = new HashSet<>();
                    for (Element c : children(mine)) have.add(key(c));
                    for (Element c : children(e)) {
                        if (c.getTagName().equals("meta-data") && !have.contains(key(c)) && !removed.contains(k + "/" + key(c))) {
                            mine.appendChild(app.importNode(c, true));
                        }
                    }
                }
            }
        }
        // drop what the app removed, and every tools: attribute
        for (Element e : descendants(root)) {
            // Removal runs after the merge, so an element the app marks with tools:node="remove"
            // is dropped together with everything merged into it.
            if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node")) && e.getParentNode() != null) {
                e.getParentNode().removeChild(e);
            }
        }
        for (Element e : descendants(root)) {
            NamedNodeMap as = e.getAttributes();
            // Walks backwards because removing an attribute shifts the later indexes. The value
            // test also drops the xmlns:tools declaration, whose value is the tools namespace URI.
            for (int i = as.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) as.item(i);
                if (TOOLS_NS.equals(a.getNamespaceURI()) || TOOLS_NS.equals(a.getValue())) e.removeAttributeNode(a);
            }
        }
        // uses-sdk is added as the first child only when the app declares none, with the minSdk
        // and targetSdk arguments.
        if (firstChild(root, "uses-sdk") == null) {
            Element sdk = app.createElement("uses-sdk");
            sdk.setAttributeNS(ANDROID_NS, "android:minSdkVersion", arg.get("minSdk"));
            sdk.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", arg.get("targetSdk"));
            root.insertBefore(sdk, root.getFirstChild());
        }
        // Whitespace-only text nodes are removed so the indenting transformer does not add its
        // indentation on top of the old one; the list is a snapshot taken before the tree changes.
        for (Element e : List.copyOf(descendants(root))) stripBlankText(e);
        stripBlankText(root);
        var tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        // This key is the indent setting of the JDK's built-in transformer; without it the indent
        // width is left to the transformer.
        tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        StringWriter sw = new StringWriter();
        tf.transform(new DOMSource(app), new StreamResult(sw));
        // Placeholders are replaced in the serialized text, so attributes merged from AARs are
        // covered as well as the app's own.
        String text = sw.toString().replace("${applicationId}", pkg);
        for (Map.Entry<String, String> ph : arg.entrySet()) {
            if (ph.getKey().startsWith("placeholder.")) {
                text = text.replace("${" + ph.getKey().substring("placeholder.".length()) + "}", ph.getValue());
            }
        }
        // Any ${...} left over stops the build; only the first one found is named in the message.
        Matcher left = Pattern.compile("\\$\\{[^}]+\\}").matcher(text);
        if (left.find()) throw new IllegalStateException("manifest placeholder " + left.group() + " has no value (pass placeholder.NAME=VALUE)");
        writeIfChanged(out, text);
        log("merged manifest: " + merged + " elements from AAR manifests -> " + out);
        return pkg;
    }

    static void stripBlankText(Element e) {
        // The next sibling is read before the current node can be removed, so the walk goes on
        // after a removal.
        for (Node n = e.getFirstChild(); n != null; ) {
            Node next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().isBlank()) e.removeChild(n);
            n = next;
        }
    }

    static String key(Element e) {
        // getAttributeNS returns "" when there is no android:name, so nameless elements with the
        // same tag share a key, for example "uses-sdk:".
        String n = e.getAttributeNS(ANDROID_NS, "name");
        return e.getTagName() + ":" + n;
    }

    static Element firstChild(Element parent, String tag) {
        for (Element e : children(parent)) if (e.getTagName().equals(tag)) return e;
        return null;
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        // Only element nodes are returned; text, comments and other node kinds are skipped.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element el) out.add(el);
        }
        return out;
    }

    /**
     * Depth-first and parent before children; the starting element itself is not in the list.
     */
    static List<Element> descendants(Element parent) {
        List<Element> out = new ArrayList<>();
        for (Element c : children(parent)) {
            out.add(c);
            out.addAll(descendants(c));
        }
        return out;
    }

    // ---------------------------------------------------------------- 4. aapt

    // aapt's complaints about the shim sharing package id 0x01 with framework-res: harmless
    static final Pattern SHIM_NOISE = Pattern.compile(
            "ResTable_typeSpec entry count inconsistent|is beyond type entryCount|Package not found for resource #01"
            + "|Entry identifier 0x[0-9a-f]+ is larger than entry count");

    static void run(List<String> cmd, boolean filterShimNoise) throws IOException, InterruptedException {
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                // && binds tighter than ||, so blank lines are always dropped, and shim warnings
                // only when filtering is on.
                if (line.isBlank() || filterShimNoise && SHIM_NOISE.matcher(line).find()) continue;
                out.add(line);
            }
        }
        int rc = pr.waitFor();
        // Output is printed only after the process has exited, as one block.
        for (String line : out) System.out.println("[aapt] " + line);
        if (rc != 0) {
            // Only the first 40 words of the command are put in the message, so a long list of -S
            // arguments stays readable.
            throw new IOException("aapt failed (exit " + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 40))) + " ...");
        }
    }

    /** R.txt lines: "int type name value" and "int[] styleable name { a, b }" -> "type/name" -> "int value" | "int[] {...}" */
    static Map<String, String> readRTxt(Path f) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(f)) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // At most four parts: value kind, type, name and the rest. "int attr foo 0x7f010000"
            // becomes "attr/foo" → "int 0x7f010000", and "int[] styleable Bar { 0x7f010000,
            // 0x7f010001 }" becomes "styleable/Bar" → "int[] { 0x7f010000, 0x7f010001 }".
            String[] w = line.split("\\s+", 4);
            if (w.length < 4) continue;
            // A LinkedHashMap keeps the file's order; a key seen twice keeps its last value.
            m.put(w[1] + "/" + w[2], w[0] + " " + w[3]);
        }
        return m;
    }

    // ---------------------------------------------------------------- public.xml from the hand-written R

    record RField(String type, String name, long value) {}

    /** int fields of a checked-in R.java, final or not ("public static int x = 0x7f...;"). */
    static List<RField> readRJava(Path rJava) throws IOException {
        // Read line by line: each class declaration sets the type for the fields after it, so a
        // nested class string gives R.string fields. The outer class R also matches, but declares
        // no fields of its own.
        Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{");
        Pattern fld = Pattern.compile("static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        List<RField> out = new ArrayList<>();
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = fld.matcher(line);
            // Only the first field on a line is read, and int[] fields never match the pattern.
            // Long.decode takes both 0x7f... and decimal values.
            if (f.find() && type != null) out.add(new RField(type, f.group(1), Long.decode(f.group(2))));
        }
        return out;
    }

    /**
     * Resource directories where each file defines one resource named after the file, not a list
     * of values.
     */
    static final Set<String> FILE_TYPES = Set.of("anim", "animator", "color", "drawable", "font", "interpolator",
            "layout", "menu", "mipmap", "navigation", "raw", "transition", "xml");
    static final Pattern INLINE_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /** type -> (R field name -> resource name), for every resource the res dirs define. */
    static Map<String, Map<String, String>> resourceNames(List<Path> resDirs) throws Exception {
        Map<String, Map<String, String>> names = new HashMap<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        for (Path dir : resDirs) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> sub = Files.list(dir)) {
                for (Path q : (Iterable<Path>) sub.filter(Files::isDirectory)::iterator) {
                    // The qualifier is cut off at the first '-', so "values-night" counts as
                    // values and "drawable-hdpi" as drawable.
                    String type = q.getFileName().toString().split("-")[0];
                    try (Stream<Path> files = Files.list(q)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String fn = f.getFileName().toString();
                            if (type.equals("values") && fn.endsWith(".xml")) {
                                Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
                                for (Element e : children(root)) {
                                    String tag = e.getTagName(), n = e.getAttribute("name");
                                    // Nameless entries, <public> and <eat-comment> define no
                                    // resource of their own and are skipped.
                                    if (n.isEmpty() || tag.equals("public") || tag.equals("eat-comment")) continue;
                                    // An <item> takes its type attribute; an item without one
                                    // gives "" and is skipped further down.
                                    String t = switch (tag) {
                                        case "item" -> e.getAttribute("type");
                                        case "string-array", "integer-array" -> "array";
                                        case "declare-styleable" -> "styleable";
                                        default -> tag;
                                    };
                                    if (t.equals("styleable")) {
                                        for (Element a : children(e)) {
                                            String an = a.getAttribute("name");
                                            // An attr defined inside a declare-styleable without a
                                            // namespace prefix counts as an attr resource;
                                            // "android:x" ones belong to the framework.
                                            if (a.getTagName().equals("attr") && !an.contains(":")) {
                                                names.computeIfAbsent("attr", k -> new HashMap<>()).put(javaName(an), an);
                                            }
                                        }
                                    } else if (!t.isEmpty()) {
                                        names.computeIfAbsent(t, k -> new HashMap<>()).put(javaName(n), n);
                                    }
                                }
                            } else if (FILE_TYPES.contains(type)) {
                                // The extension is removed, along with .9 before it, so "bg.9.png"
                                // gives "bg" and "main.xml" gives "main".
                                String n = fn.replaceFirst("(\\.9)?\\.[^.]+$", "");
                                names.computeIfAbsent(type, k -> new HashMap<>()).put(javaName(n), n);
                                // @+id/ declarations in any XML file outside raw count as ids too;
                                // the same id named twice adds nothing new.
                                if (fn.endsWith(".xml") && !type.equals("raw")) {
                                    Matcher im = INLINE_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
                                    while (im.find()) names.computeIfAbsent("id", k -> new HashMap<>()).put(javaName(im.group(1)), im.group(1));
                                }
                            }
                        }
                    }
                }
            }
        }
        return names;
    }

    static String javaName(String resName) {
        // Maps a resource name to its R field name: "Theme.App" gives Theme_App.
        return resName.replace('.', '_').replace('-', '_').replace(':', '_');
    }

    /**
     * Writes <public> lines pinning every field of the checked-in R.java to its id (aapt v1 honours
     * <public type= name= id=>), except those the app's own res/values already declare public.
     */
    static Path publicXmlFromR(Path rJava, List<Path> resDirs, Path appRes, Path outRes) throws Exception {
        // Names come from every res dir given, library dirs included, because the checked-in
        // R.java may hold fields for library resources too.
        Map<String, Map<String, String>> names = resourceNames(resDirs);
        Set<String> declared = new HashSet<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try (Stream<Path> s = Files.walk(appRes)) {
            // A type/name pair the app res already declares public is left to that declaration, so
            // it is not pinned twice.
            for (Path f : (Iterable<Path>) s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
                    && x.toString().endsWith(".xml"))::iterator) {
                for (Element e : children(dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement())) {
                    if (e.getTagName().equals("public")) declared.add(e.getAttribute("type") + "/" + javaName(e.getAttribute("name")));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- generated from " + rJava.getFileName() + " by tools/AndroidResources.java -->\n<resources>\n");
        List<String> unknown = new ArrayList<>();
        int n = 0;
        for (RField f : readRJava(rJava)) {
            // Styleable int fields hold indexes into attribute arrays, not resource ids, so they
            // are never pinned.
            if (f.type.equals("styleable") || declared.contains(f.type + "/" + f.name)) continue;
            // Maps the R field back to the resource name: a field R.style.Theme_App gives
            // "Theme.App", the name aapt expects in <public>.
            String res = names.getOrDefault(f.type, Map.of()).get(f.name);
            if (res == null) { unknown.add("R." + f.type + "." + f.name); continue; }
            sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", f.type, res, f.value));
            // aapt v1 pins no id that only a layout or menu declares (@+id/), so the id is declared here too
            if (f.type.equals("id")) sb.append(String.format("    <item type=\"id\" name=\"%s\" />%n", res));
            n++;
        }
        // Every field that has no resource is gathered first, so the error lists all of them at
        // once.
        if (!unknown.isEmpty()) {
            throw new IllegalStateException(rJava.getFileName() + " has fields for resources that no res dir defines: " + unknown);
        }
        // The output tree is deleted first, so no public.xml from an earlier run survives.
        deleteTree(outRes);
        Path out = outRes.resolve("values/public.xml");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n").toString());
        log("pinned " + n + " ids of " + rJava.getFileName() + " in " + out);
        return outRes;
    }

    // ---------------------------------------------------------------- 5. check the hand-written R

    static void checkAppR(Path rJava, Map<String, String> merged, List<Aar> aars) throws IOException {
        Set<String> libSymbols = new HashSet<>();
        for (Aar aar : aars) {
            Path rt = aar.dir.resolve("R.txt");
            // Symbols of every AAR, main and test, count as library ones and are left out of the
            // note about fields R.java does not have.
            if (Files.exists(rt)) libSymbols.addAll(readRTxt(rt).keySet());
        }
        List<String> errors = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        List<RField> fields = readRJava(rJava);
        for (RField f : fields) {
            String key = f.type + "/" + f.name;
            seen.add(key);
            String got = merged.get(key);
            if (got == null) {
                errors.add("R." + f.type + "." + f.name + " is in R.java but no such resource was compiled");
            } else if (!got.startsWith("int ") || Long.decode(got.substring(4).trim()) != f.value) {
                errors.add(String.format("R.%s.%s is 0x%08x in R.java but aapt gave %s",
                        f.type, f.name, f.value, got.substring(got.indexOf(' ') + 1)));
            }
        }
        for (String key : merged.keySet()) {
            // (aapt v1 also makes ids of attr enum/flag names, so ids are left out of this note)
            if (!libSymbols.contains(key) && !seen.contains(key) && !key.startsWith("styleable/") && !key.startsWith("id/")) {
                log("note: app resource " + key + " has no field in " + rJava.getFileName() + " (code cannot refer to it)");
            }
        }
        // All errors are gathered first, so one run reports every disagreement together.
        if (!errors.isEmpty()) throw new IllegalStateException("hand-written R.java disagrees with aapt:\n  " + String.join("\n  ", errors));
        log("hand-written " + rJava.getFileName() + ": all " + fields.size() + " ids match what aapt assigned");
    }

    // ---------------------------------------------------------------- 6. library R classes

    static void writeLibraryRs(List<Aar> aars, boolean test, String appPackage, Map<String, String> merged, Path out)
            throws IOException {
        // The directory is rebuilt so the R class of a library that is gone is not left behind;
        // the createDirectories call at the end keeps it present even when nothing was written.
        deleteTree(out);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Aar aar : aars) {
            if (aar.test != test) continue;
            Path rt = aar.dir.resolve("R.txt"), man = aar.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(rt) || !Files.exists(man)) continue;
            Set<String> syms = readRTxt(rt).keySet();
            if (syms.isEmpty()) continue;
            String pkg = matchFirst(Files.readString(man), "package=\"([^\"]+)\"");
            // A library without a package, or one whose package equals the app's, gets no
            // generated class.
            if (pkg == null || pkg.equals(appPackage)) continue;
            // AARs that share a package are put together into one R class; the TreeSet drops
            // symbols they have in common.
            byPackage.computeIfAbsent(pkg, k -> new TreeSet<>()).addAll(syms);
        }
        int files = 0;
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, List<String>> byType = new TreeMap<>();
            for (String sym : e.getValue()) {
                // Values come from the merged R.txt, so library code uses the ids aapt gave in
                // this build and not the ones in the library's own R.txt.
                String v = merged.get(sym);
                if (v == null) {
                    log("WARNING: " + e.getKey() + ".R." + sym.replace('/', '.') + " was not compiled; left out");
                    continue;
                }
                String type = sym.substring(0, sym.indexOf('/')), name = sym.substring(type.length() + 1);
                // "int[] { 1, 2 }" minus its first five characters gives the initializer "{ 1, 2
                // }", and "int 0x7f010000" minus its first three gives "0x7f010000".
                String decl = v.startsWith("int[]")
                        ? "public static final int[] " + name + " = " + v.substring(5).trim() + ";"
                        : "public static final int " + name + " = " + v.substring(3).trim() + ";";
                byType.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
            }
            StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidResources.java from the library's R.txt and the merged ids. */\n");
            sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ")
                        .append(t.getKey()).append("() {}\n");
                for (String d : t.getValue()) sb.append("        ").append(d).append('\n');
                sb.append("    }\n");
            }
            sb.append("}\n");
            // The package "a.b" becomes the path a/b/R.java under out.
            Path f = out.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
            files++;
        }
        Files.createDirectories(out);
        log("wrote " + files + (test ? " test" : "") + " library R classes into " + out);
    }

    // ---------------------------------------------------------------- helpers

    static String matchFirst(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        // Returns group 1 of the first match, or null when nothing matches.
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void copyTree(Path src, Path dst) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // Existing files at the target are overwritten; this is how later asset sources
                // replace earlier ones.
                Path t = dst.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void writeIfChanged(Path f, String s) throws IOException {
        // The write is skipped when the content is already the same, so the file's modification
        // time only changes when its text does.
        if (!Files.exists(f) || !Files.readString(f).equals(s)) Files.writeString(f, s);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts every child before its parent, so each directory is already
            // empty when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
