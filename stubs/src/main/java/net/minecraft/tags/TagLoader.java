// Stand-in for Minecraft's tag loading: reads data/<ns>/tags/<registry>/<path>.json from the classpath; membership is by id.
package net.minecraft.tags;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's TagLoader is an instance per registry fed by a resource manager; this one is static
 * and scans the classpath itself.
 */
public final class TagLoader {
    /**
     * Values are found by regular expression here, where Minecraft reads tag files with a JSON
     * parser.
     */
    private static final Pattern VALUES = Pattern.compile("\"values\"\\s*:\\s*\\[(.*?)]", Pattern.DOTALL),
            ENTRY = Pattern.compile("\\{[^}]*?\"id\"\\s*:\\s*\"([^\"]*)\"[^}]*}|\"([^\"]*)\""),
            REPLACE = Pattern.compile("\"replace\"\\s*:\\s*true");
    private static volatile Map<String, Set<ResourceLocation>> tags = Map.of();

    private TagLoader() {}

    public static boolean contains(TagKey<?> tag, ResourceLocation id) { return values(tag).contains(id); }

    public static Set<ResourceLocation> values(TagKey<?> tag) { return tags.getOrDefault(tag.registry().location() + " " + tag.location(), Set.of()); }

    public static int loadAll() {
        Map<String, List<String>> raw = new HashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : TagLoader.class.getClassLoader();
            Set<String> roots = new LinkedHashSet<>();
            for (URL url : Collections.list(loader.getResources("data"))) roots.add(url.toString());
            for (URL url : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) if (url.getProtocol().equals("jar")) roots.add(url.toString());
            for (String root : roots) {
                if (root.startsWith("jar:")) {
                    try (JarFile jar = new JarFile(Path.of(new URL(root.substring(4, root.indexOf("!/"))).toURI()).toFile())) {
                        for (var e : Collections.list(jar.entries()))
                            if (e.getName().startsWith("data/")) try (InputStream in = jar.getInputStream(e)) { read(raw, e.getName().substring(5), in); }
                    }
                } else if (root.startsWith("file:")) {
                    Path dir = Path.of(new URL(root).toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                            try (InputStream in = Files.newInputStream(p)) { read(raw, dir.relativize(p).toString().replace('\\', '/'), in); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load tags", e);
        }
        Map<String, Set<ResourceLocation>> resolved = new HashMap<>();
        for (String name : raw.keySet()) resolve(name, raw, resolved, new HashSet<>());
        tags = resolved;
        return resolved.size();
    }

    private static void read(Map<String, List<String>> raw, String path, InputStream in) throws java.io.IOException {
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !parts[1].equals("tags") || !parts[3].endsWith(".json")) return;
        String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Matcher values = VALUES.matcher(json);
        if (!values.find()) throw new IllegalStateException("Tag file without values: data/" + path);
        String name = ResourceLocation.withDefaultNamespace(parts[2]) + " " + ResourceLocation.fromNamespaceAndPath(parts[0], parts[3].substring(0, parts[3].length() - 5));
        List<String> entries = raw.computeIfAbsent(name, k -> new ArrayList<>());
        if (REPLACE.matcher(json).find()) entries.clear();
        // Ids are kept without checking that they exist in any registry; Minecraft drops a missing
        // optional entry and fails a tag with a missing required one.
        for (Matcher m = ENTRY.matcher(values.group(1)); m.find(); ) entries.add(m.group(1) != null ? m.group(1) : m.group(2));
    }

    private static Set<ResourceLocation> resolve(String name, Map<String, List<String>> raw, Map<String, Set<ResourceLocation>> done, Set<String> visiting) {
        if (done.containsKey(name)) return done.get(name);
        if (!visiting.add(name)) throw new IllegalStateException("Tag cycle at " + name);
        Set<ResourceLocation> out = new LinkedHashSet<>();
        String registry = name.substring(0, name.indexOf(' ') + 1);
        for (String entry : raw.getOrDefault(name, List.of()))
            if (entry.startsWith("#")) out.addAll(resolve(registry + ResourceLocation.parse(entry.substring(1)), raw, done, visiting));
            else out.add(ResourceLocation.parse(entry));
        done.put(name, out);
        return out;
    }
}
