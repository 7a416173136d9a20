import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step (run by maven-antrun in generate-sources): the Android part of the build that Maven lacks.
 * Unpacks the AARs that maven-dependency-plugin listed (classes to target/classes or target/test-classes,
 * res/ to target/aar-res), mends their resources for Debian's aapt 10, compiles the app's and the AARs'
 * resources into target/resources.ap_ with R for the app's packages and each AAR package, and writes the
 * test_config.properties that Robolectric reads.
 * Args: basedir app-package framework-res.apk
 */
public class AndroidRes {
    static Path base, target;
    static final String[] EXTRA_PACKAGES = {"com.example.talreren_sdk", "com.talreren.dce"};

    record Aar(String name, Path dir, boolean androidx, String pkg) {}

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String appPackage = args[1];
        String framework = args[2];
        List<Aar> aars = new ArrayList<>();
        aars.addAll(unpack(target.resolve("aar-files/main.txt"), "main", target.resolve("classes")));
        unpack(target.resolve("aar-files/test.txt"), "test", target.resolve("test-classes"));

        // the AARs' res, mended for aapt 10
        Path resRoot = target.resolve("aar-res");
        deleteTree(resRoot);
        Set<String> attrs = new HashSet<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) for (Path f : valuesFiles(appRes)) collectAttrs(parse(f), attrs);
        List<Path> resDirs = new ArrayList<>();
        for (Aar a : aars) {
            Path res = a.dir.resolve("res");
            if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
            Path dst = resRoot.resolve(a.name);
            copyTree(res, dst);
            resDirs.add(dst);
        }
        Map<String, Set<String>> renamed = renameAndroidxClashes(aars, resRoot);
        for (Aar a : aars) {
            Path dst = resRoot.resolve(a.name);
            if (!Files.isDirectory(dst)) continue;
            for (Path f : valuesFiles(dst)) {
                Document d = parse(f);
                boolean changed = mendValues(d, attrs, a.name.contains("com.android.support.appcompat-v7"));
                if (changed) write(d, f);
            }
        }

        // manifest and aapt
        Path manifest = target.resolve("android/AndroidManifest.xml");
        Files.createDirectories(manifest.getParent());
        Files.copy(base.resolve("src/main/AndroidManifest.xml"), manifest, StandardCopyOption.REPLACE_EXISTING);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = resRoot.resolve("app-symbols");
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Files.writeString(resRoot.resolve("aapt-command.txt"), String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // R for the app's other packages and for each AAR package
        Path appR = gen.resolve(appPackage.replace('.', '/') + "/R.java");
        String appRSource = Files.readString(appR);
        for (String pkg : EXTRA_PACKAGES) {
            Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, appRSource.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + pkg + ";"));
        }
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] t = line.split(" ", 4);
            if (t.length == 4) values.put(t[1] + "/" + t[2], t[3]);
        }
        Map<String, Map<String, String>> byPackage = new TreeMap<>();
        for (Aar a : aars) {
            Path rtxt = a.dir.resolve("R.txt");
            if (a.pkg == null || a.pkg.equals(appPackage) || !Files.exists(rtxt)) continue;
            if (Files.exists(base.resolve("src/main/java/" + a.pkg.replace('.', '/') + "/R.java"))) continue;
            Map<String, String> fields = byPackage.computeIfAbsent(a.pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] t = line.split(" ", 4);
                if (t.length < 3) continue;
                String name = t[2];
                if (a.androidx && renamed.getOrDefault(t[1], Set.of()).contains(name)) name = name + "_androidx";
                String v = values.get(t[1] + "/" + name);
                if (v != null) fields.put(t[1] + "/" + t[2], t[0] + " " + v);
            }
        }
        for (var e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue());

        // Robolectric's config
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPackage + "\n");
    }

    /** Unpacks the AARs listed in a build-classpath file; the jars inside go to classesDir. */
    static List<Aar> unpack(Path list, String kind, Path classesDir) throws IOException {
        List<Aar> out = new ArrayList<>();
        if (!Files.exists(list)) return out;
        String text = Files.readString(list).trim();
        if (text.isEmpty()) return out;
        Files.createDirectories(classesDir);
        for (String entry : text.split(Pattern.quote(File.pathSeparator))) {
            Path aar = Paths.get(entry);
            Path version = aar.getParent(), artifact = version.getParent();
            String path = artifact.getParent().toString().replace(File.separatorChar, '/');
            int i = path.indexOf("/repository/");
            String group = (i >= 0 ? path.substring(i + 12) : artifact.getParent().getFileName().toString()).replace('/', '.');
            String name = group + "." + artifact.getFileName() + "-" + version.getFileName();
            Path dir = target.resolve("aar/" + kind + "/" + name);
            Path done = dir.resolve(".unpacked");
            if (!Files.exists(done)) {
                deleteTree(dir);
                try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
                        if (ze.isDirectory()) continue;
                        Path f = dir.resolve(ze.getName()).normalize();
                        if (!f.startsWith(dir)) continue;
                        Files.createDirectories(f.getParent());
                        Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                Files.createDirectories(dir);
                Files.writeString(done, "");
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) extractJar(jar, classesDir);
            String pkg = null;
            Path man = dir.resolve("AndroidManifest.xml");
            if (Files.exists(man)) {
                Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(man));
                if (m.find()) pkg = m.group(1);
            }
            boolean androidx = group.startsWith("androidx.") || group.startsWith("com.google.android.material");
            out.add(new Aar(name, dir, androidx, pkg));
        }
        return out;
    }

    static void extractJar(Path jar, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
                String n = ze.getName();
                if (ze.isDirectory() || n.matches("META-INF/.*\\.(SF|RSA|DSA)|META-INF/MANIFEST\\.MF")) continue;
                Path f = dest.resolve(n).normalize();
                if (!f.startsWith(dest)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * One package holds one file of a type and name: an androidx file that differs from the support library's
     * file of the same name is renamed name_androidx, and androidx references to it follow.
     */
    static Map<String, Set<String>> renameAndroidxClashes(List<Aar> aars, Path resRoot) throws IOException {
        Map<String, List<Path>> support = new HashMap<>(), androidx = new HashMap<>();
        for (Aar a : aars) {
            Path dir = resRoot.resolve(a.name);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(Files::isRegularFile).toList()) {
                    String type = f.getParent().getFileName().toString().split("-")[0];
                    if (type.equals("values")) continue;
                    String key = type + "/" + stem(f);
                    (a.androidx ? androidx : support).computeIfAbsent(key, k -> new ArrayList<>()).add(f);
                }
            }
        }
        Map<String, Set<String>> renamed = new HashMap<>();
        for (var e : androidx.entrySet()) {
            List<Path> sup = support.get(e.getKey());
            if (sup == null || sameFiles(sup, e.getValue())) continue;
            String[] tn = e.getKey().split("/");
            renamed.computeIfAbsent(tn[0], k -> new HashSet<>()).add(tn[1]);
            for (Path f : e.getValue()) {
                String fn = f.getFileName().toString();
                Files.move(f, f.resolveSibling(tn[1] + "_androidx" + fn.substring(stem(f).length())));
            }
        }
        if (renamed.isEmpty()) return renamed;
        for (Aar a : aars) {
            Path dir = resRoot.resolve(a.name);
            if (!a.androidx || !Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).toList()) {
                    String t = Files.readString(f), o = t;
                    for (var r : renamed.entrySet())
                        for (String n : r.getValue())
                            t = t.replaceAll("@" + r.getKey() + "/" + Pattern.quote(n) + "(?![A-Za-z0-9_.])", "@" + r.getKey() + "/" + n + "_androidx");
                    if (!t.equals(o)) Files.writeString(f, t);
                }
            }
        }
        return renamed;
    }

    static boolean sameFiles(List<Path> a, List<Path> b) throws IOException {
        Map<String, byte[]> m = new HashMap<>();
        for (Path f : a) m.put(f.getParent().getFileName() + "/" + f.getFileName(), Files.readAllBytes(f));
        if (m.size() != b.size()) return false;
        for (Path f : b) {
            byte[] x = m.get(f.getParent().getFileName() + "/" + f.getFileName());
            if (x == null || !Arrays.equals(x, Files.readAllBytes(f))) return false;
        }
        return true;
    }

    static String stem(Path f) {
        String n = f.getFileName().toString();
        if (n.endsWith(".9.png")) return n.substring(0, n.length() - 6);
        int dot = n.indexOf('.');
        return dot < 0 ? n : n.substring(0, dot);
    }

    /** Records the attrs that a values document defines (with a format or values). */
    static void collectAttrs(Document d, Set<String> attrs) {
        for (Element e : children(d.getDocumentElement())) {
            if (e.getTagName().equals("attr") && isDefinition(e)) attrs.add(e.getAttribute("name"));
            if (e.getTagName().equals("declare-styleable"))
                for (Element a : children(e)) if (a.getTagName().equals("attr") && isDefinition(a)) attrs.add(a.getAttribute("name"));
        }
    }

    /** aapt 10 takes each attr once and no &lt;id/&gt; tag; appcompat-v7's viewInflaterClass goes. */
    static boolean mendValues(Document d, Set<String> attrs, boolean supportAppcompat) {
        boolean changed = false;
        Element root = d.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (tag.equals("id")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                changed = true;
            } else if (tag.equals("attr") && isDefinition(e)) {
                if (!attrs.add(e.getAttribute("name"))) { root.removeChild(e); changed = true; }
            } else if (tag.equals("declare-styleable")) {
                for (Element a : children(e)) {
                    if (!a.getTagName().equals("attr") || !isDefinition(a)) continue;
                    if (!attrs.add(a.getAttribute("name"))) {
                        Element ref = d.createElement("attr");
                        ref.setAttribute("name", a.getAttribute("name"));
                        e.replaceChild(ref, a);
                        changed = true;
                    }
                }
            } else if (tag.equals("style") && supportAppcompat) {
                for (Element i : children(e))
                    if ("viewInflaterClass".equals(i.getAttribute("name"))) { e.removeChild(i); changed = true; }
            }
        }
        return changed;
    }

    static boolean isDefinition(Element attr) {
        String n = attr.getAttribute("name");
        return !n.startsWith("android:") && (attr.hasAttribute("format") || !children(attr).isEmpty());
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element x) out.add(x);
        return out;
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.list(res)) {
            List<Path> out = new ArrayList<>();
            for (Path d : s.filter(x -> x.getFileName().toString().startsWith("values")).sorted().toList())
                try (Stream<Path> f = Files.list(d)) { f.filter(x -> x.toString().endsWith(".xml")).sorted().forEach(out::add); }
            return out;
        }
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(o)); }
    }

    static void writeR(Path gen, String pkg, Map<String, String> fields) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (var e : fields.entrySet()) {
            String[] tn = e.getKey().split("/", 2);
            String[] kv = e.getValue().split(" ", 2);
            String value = kv[0].equals("int[]") ? "new int[] " + kv[1] : kv[1];
            types.computeIfAbsent(tn[0], k -> new StringBuilder())
                    .append("    public static ").append(kv[0]).append(' ').append(tn[1]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Written by tools/AndroidRes.java: the ids of the merged resources. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (var t : types.entrySet()) src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString(), StandardCharsets.UTF_8);
    }

    static boolean isEmptyTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void copyTree(Path src, Path dst) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.toList()) {
                Path t = dst.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
