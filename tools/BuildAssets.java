import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Turns the readable sources in src/main/assets-src into the binary files the game reads
 * with its own readers. Run by the build as: java tools/BuildAssets.java <source dir> <assets dir>
 *
 * Every file is written big-endian through DataOutputStream, as the game's readers
 * (DataInputStream, Utils.importString) read it, except where CGDIS reads little-endian.
 */
public class BuildAssets {

	public static void main(String[] args) throws IOException {
		Path src = Paths.get(args[0]);
		Path out = Paths.get(args[1]);
		if (!Files.isDirectory(src))
			return;
		List<Path> files = new ArrayList<>();
		try (var walk = Files.walk(src)) {
			walk.filter(Files::isRegularFile).sorted().forEach(files::add);
		}
		for (Path file : files) {
			String name = src.relativize(file).toString().replace('\\', '/');
			if (name.endsWith(".dosrc")) {
				writeDynamicObject(file, out.resolve(name.substring(0, name.length() - ".dosrc".length()) + ".do"));
				continue;
			}
			if (name.equals("gameTexts.txt")) {
				writeLanguagePack(file, out.resolve("gameTexts.EEE"));
				continue;
			}
			// each source kind adds its branch here
			System.out.println("BuildAssets: skipped " + name);
		}
	}

	// ---- dynamic objects: DO/*.dosrc -> DO/*.do (read by CGDynamicObj3D.Load, CGEmiterParams.Load,
	// CGParticleParams.Load, CGCurve.Load, CGEmiter3D.Load; little-endian, as CGDIS reads)

	// Per block kind, in file order: key, value types, default (null = required). Types: i int32,
	// f float, r float or the word "curve" (CGParticle3D.F32_UNDEFINED), s string, v a curve: one
	// or more floats, written as int32 count + floats.
	static final String[][] DO_EMITER_PARAMS = {
		{ "looped", "i", "0" }, { "delay", "f", "0" }, { "emit-time", "f", "0" }, { "count", "i", "1" },
		{ "max-particles", "i", "1" }, { "angle", "ff", "0 0" }, { "area", "ff", "0 0" },
		{ "speed", "ff", "1 1" }, { "scale", "ff", "1 1" }, { "billboard", "i", "1" } };
	static final String[][] DO_PARTICLE_PARAMS = {
		{ "texture", "s", null }, { "additive", "i", "0" }, { "coordinates", "i", "0" }, { "life", "f", "1" },
		{ "trajectory", "fff", "0 0 0" }, { "rotation", "fff", "0 0 0" },
		{ "const-rotation", "rrr", "curve curve curve" }, { "scale", "fff", "1 1 1" }, { "frames", "ii", "1 1" },
		{ "animation", "iii", "0 0 0" }, { "random-animation", "ii", "0 0" },
		{ "trajectory-x", "v", "1" }, { "trajectory-y", "v", "1" }, { "trajectory-z", "v", "1" },
		{ "rotation-x", "v", "1" }, { "rotation-y", "v", "1" }, { "rotation-z", "v", "1" },
		{ "scale-x", "v", "1" }, { "scale-y", "v", "1" }, { "scale-z", "v", "1" },
		{ "red", "v", "1" }, { "green", "v", "1" }, { "blue", "v", "1" }, { "alpha", "v", "1" } };
	static final String[][] DO_EMITER = { { "params", "ss", null }, { "position", "fff", "0 0 0" } };

	/**
	 * Source syntax: "#" starts a comment; a line at the left margin opens a block,
	 * "emitter-params NAME", "particle-params NAME" or "emitter NAME"; indented lines inside it
	 * are "key value..." (keys and defaults in the tables above). The file holds every
	 * emitter-params block, then every particle-params block, then every emitter, each in source
	 * order, after a count of each kind.
	 */
	static void writeDynamicObject(Path source, Path target) throws IOException {
		List<String> kinds = List.of("emitter-params", "particle-params", "emitter");
		List<String[][]> specs = List.of(DO_EMITER_PARAMS, DO_PARTICLE_PARAMS, DO_EMITER);
		List<List<Map<String, String>>> blocks = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		Map<String, String> block = null;
		String[][] spec = null;
		for (String raw : Files.readAllLines(source, java.nio.charset.StandardCharsets.UTF_8)) {
			String line = raw.replaceAll("#.*", "");
			if (line.isBlank())
				continue;
			String[] w = line.strip().split("\\s+", 2);
			if (!Character.isWhitespace(line.charAt(0))) {
				int kind = kinds.indexOf(w[0]);
				if (kind < 0 || w.length < 2)
					throw new IOException(source + ": not a block start: " + raw);
				block = new LinkedHashMap<>();
				block.put("", w[1].strip());
				spec = specs.get(kind);
				blocks.get(kind).add(block);
				continue;
			}
			if (block == null || Arrays.stream(spec).noneMatch(k -> k[0].equals(w[0])))
				throw new IOException(source + ": unknown key here: " + raw);
			if (w.length < 2 || block.put(w[0], w[1].strip()) != null)
				throw new IOException(source + ": no value or key twice: " + raw);
		}
		Set<String> names = new HashSet<>();
		for (int kind = 0; kind < 2; kind++)
			for (Map<String, String> b : blocks.get(kind))
				names.add(kinds.get(kind) + " " + b.get(""));
		for (Map<String, String> b : blocks.get(2)) {
			String[] p = b.getOrDefault("params", "").split("\\s+");
			// CGDynamicObj3D.Load drops an emitter whose params it can't find
			if (p.length != 2 || !names.contains("emitter-params " + p[0]) || !names.contains("particle-params " + p[1]))
				throw new IOException(source + ": emitter " + b.get("") + " needs existing emitter-params and particle-params");
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int kind = 0; kind < 3; kind++) {
			doInt(o, blocks.get(kind).size());
			for (Map<String, String> b : blocks.get(kind)) {
				doString(o, b.get(""));
				for (String[] k : specs.get(kind))
					doValues(o, b.getOrDefault(k[0], k[2]), k, source + ": " + b.get(""));
			}
		}
		Files.createDirectories(target.getParent());
		Files.write(target, o.toByteArray());
	}

	static void doValues(ByteArrayOutputStream o, String text, String[] key, String where) throws IOException {
		if (text == null)
			throw new IOException(where + ": " + key[0] + " missing");
		String[] v = text.split("\\s+");
		String types = key[1];
		if (types.equals("v")) {
			doInt(o, v.length);
			for (String f : v)
				doInt(o, Float.floatToIntBits(Float.parseFloat(f)));
			return;
		}
		if (v.length != types.length())
			throw new IOException(where + ": " + key[0] + " takes " + types.length() + " values: " + text);
		for (int i = 0; i < v.length; i++) {
			switch (types.charAt(i)) {
				case 'i': doInt(o, Integer.parseInt(v[i])); break;
				case 'f': doInt(o, Float.floatToIntBits(Float.parseFloat(v[i]))); break;
				case 'r': doInt(o, Float.floatToIntBits(v[i].equals("curve") ? -16384.0f : Float.parseFloat(v[i]))); break;
				default: doString(o, v[i]);
			}
		}
	}

	static void doInt(ByteArrayOutputStream o, int v) {
		for (int i = 0; i < 4; i++)
			o.write(v >>> (8 * i));
	}

	static void doString(ByteArrayOutputStream o, String s) {
		byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		doInt(o, b.length);
		o.write(b, 0, b.length);
	}

	// ---- language pack: gameTexts.txt -> gameTexts.EEE (read by LanguagePack.deserializeLanguagePack)

	/**
	 * Source syntax: "# ..." comments, "@languages A | B | ..." for the language slots, and
	 * "KEY = text" lines; a line starting with blank space continues the text before it after one
	 * space (none after a line break), and \n in a text is a line break, written as CR LF.
	 * Every language slot gets the same texts, since only one language exists in the source.
	 */
	static void writeLanguagePack(Path source, Path target) throws IOException {
		List<String> languages = new ArrayList<>();
		LinkedHashMap<String, String> texts = new LinkedHashMap<>();
		String key = null;
		for (String line : Files.readAllLines(source, java.nio.charset.StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			if (line.startsWith("@languages")) {
				for (String l : line.substring("@languages".length()).split("\\|"))
					languages.add(l.strip());
			} else if (Character.isWhitespace(line.charAt(0))) {
				if (key == null)
					throw new IOException(source + ": continuation before any key: " + line);
				String t = texts.get(key);
				texts.put(key, t + (t.endsWith("\\n") ? "" : " ") + line.strip());
			} else {
				int eq = line.indexOf('=');
				if (eq < 0)
					throw new IOException(source + ": no '=' in: " + line);
				key = line.substring(0, eq).strip();
				if (texts.put(key, line.substring(eq + 1).strip()) != null)
					throw new IOException(source + ": key twice: " + key);
			}
		}
		if (languages.isEmpty())
			throw new IOException(source + ": no @languages line");
		try (DataOutputStream d = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(target)))) {
			// keys: id, name as int length + bytes, font id
			d.writeInt(texts.size());
			int id = 0;
			for (String k : texts.keySet()) {
				d.writeInt(id++);
				byte[] b = k.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
				d.writeInt(b.length);
				d.write(b);
				d.writeInt(0);
			}
			// per language: name as int length + UTF-16 chars, each text as int length + UTF-16
			// chars, then the count of font names (none)
			d.writeInt(languages.size());
			for (String l : languages) {
				d.writeInt(l.length());
				d.writeChars(l);
				for (String t : texts.values()) {
					t = t.replace("\\n", "\r\n");
					d.writeInt(t.length());
					d.writeChars(t);
				}
				d.writeInt(0);
			}
		}
		System.out.println("BuildAssets: " + target.getFileName() + ": " + texts.size() + " texts, " + languages.size() + " languages");
	}
}
