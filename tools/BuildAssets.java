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
			if (name.endsWith(".layout")) {
				// A layout source becomes <base name>.lrs at the assets root.
				String base = file.getFileName().toString();
				writeLayout(file, out.resolve(base.substring(0, base.length() - ".layout".length()) + ".lrs"));
				continue;
			}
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
				writeAscii(d, k);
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

	// ---- Layouts: src/main/assets-src/layouts/NAME.layout -> NAME.lrs at the assets root ----

	/**
	 * A layout source holds one statement a line; '#' starts a comment.
	 *
	 *   animation IN_MS OUT_MS [from=DX,DY] [to=DX,DY]
	 *       Length of the In and Out animations of every control after it, and their default
	 *       paths: In comes from the rest place moved by (DX,DY) of from, Out goes to the rest
	 *       place moved by (DX,DY) of to. Without it both animations are a single key.
	 *   TYPE ID X Y W H [tex=NAME] [mark=NAME] [panel=ID] [anchor=SIDE[,SIDE]] [from=DX,DY] [to=DX,DY]
	 *       A control in 800x480 layout units. TYPE is image, button, check, text or panel. tex
	 *       names its texture (under 100/menu/; a panel's is its background), mark the texture a
	 *       check button shows over itself while checked. panel puts the control in a panel that
	 *       comes earlier in the file; its coordinates stay absolute, so the pages of a panel lie
	 *       side by side to its right. anchor (left, right, top, bottom; centred when left out,
	 *       a panel's controls take the panel's) pins the frame to that side of a surface of
	 *       another shape.
	 *
	 * The .lrs file (big-endian, as DataInputStream reads it; a string is an int length and its
	 * bytes): an int count, then per control int type (1 image, 2 button, 3 check, 4 text,
	 * 5 panel), int anchor (horizontal 0 centre/1 left/2 right, plus 3 times vertical 0 centre/
	 * 1 top/2 bottom), int panel id or -1, and the control's record:
	 *   image, button, panel: int id, float x, y, w, h, string texture, animation tail
	 *   check:                int id, float x, y, w, h, string texture, string mark, tail
	 *   text:                 the record UIStaticText.loadFrom reads, with no texture, one frame
	 *                         and no text of its own (the screens set every text)
	 * The animation tail holds In, Idle and Out in turn: an int key count n, then n floats for
	 * each track: x, y, scale x, scale y, rotation in degrees. Keys are 33.33 ms apart.
	 */
	static void writeLayout(Path source, Path target) throws IOException {
		final String[] types = {"", "image", "button", "check", "text", "panel"};
		List<Map<String, String>> controls = new ArrayList<>();
		Map<String, Map<String, String>> byId = new HashMap<>();
		int inMs = 0, outMs = 0;
		String from = "0,0", to = "0,0";
		int lineNo = 0;
		for (String line : Files.readAllLines(source)) {
			lineNo++;
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			String where = source.getFileName() + ":" + lineNo + ": ";
			Map<String, String> c = new HashMap<>();
			int named = words[0].equals("animation") ? 3 : 6;
			if (words.length < named)
				throw new IOException(where + "too few values");
			for (int i = named; i < words.length; i++) {
				String[] kv = words[i].split("=", 2);
				if (kv.length != 2)
					throw new IOException(where + "expected key=value: " + words[i]);
				c.put(kv[0], kv[1]);
			}
			if (words[0].equals("animation")) {
				inMs = Integer.parseInt(words[1]);
				outMs = Integer.parseInt(words[2]);
				from = c.getOrDefault("from", "0,0");
				to = c.getOrDefault("to", "0,0");
				continue;
			}
			int type = Arrays.asList(types).indexOf(words[0]);
			if (type < 1)
				throw new IOException(where + "unknown control type " + words[0]);
			for (String key : c.keySet())
				if (!List.of("tex", "mark", "panel", "anchor", "from", "to").contains(key))
					throw new IOException(where + "unknown key " + key);
			if (byId.containsKey(words[1]))
				throw new IOException(where + "id " + words[1] + " used twice");
			c.put("type", "" + type);
			c.put("id", words[1]);
			c.put("rect", words[2] + "," + words[3] + "," + words[4] + "," + words[5]);
			c.putIfAbsent("from", from);
			c.putIfAbsent("to", to);
			c.put("in", "" + inMs);
			c.put("out", "" + outMs);
			if (c.containsKey("panel")) {
				Map<String, String> panel = byId.get(c.get("panel"));
				if (panel == null || !panel.get("type").equals("5"))
					throw new IOException(where + "no panel " + c.get("panel") + " before this line");
				c.putIfAbsent("anchor", panel.getOrDefault("anchor", ""));
			}
			controls.add(c);
			byId.put(words[1], c);
		}

		try (DataOutputStream o = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(target)))) {
			o.writeInt(controls.size());
			for (Map<String, String> c : controls) {
				int type = Integer.parseInt(c.get("type"));
				o.writeInt(type);
				o.writeInt(layoutAnchor(c.getOrDefault("anchor", "")));
				o.writeInt(Integer.parseInt(c.getOrDefault("panel", "-1")));
				o.writeInt(Integer.parseInt(c.get("id")));
				float[] rect = layoutNumbers(c.get("rect"));
				for (float v : rect)
					o.writeFloat(v);
				if (type == 4) {
					writeAscii(o, "");
					// one frame in a 1x1 grid shown for 100 ms
					o.writeInt(1);
					o.writeInt(1);
					o.writeInt(1);
					o.writeInt(100);
					// halign 2 and valign 2 are what UIStaticText.loadFrom turns into centred (3)
					o.writeInt(2);
					o.writeInt(2);
					writeAscii(o, "");
				} else {
					writeAscii(o, c.getOrDefault("tex", ""));
					if (type == 3)
						writeAscii(o, c.getOrDefault("mark", ""));
				}
				float[] in = layoutNumbers(c.get("from"));
				float[] out = layoutNumbers(c.get("to"));
				layoutKeys(o, rect, in, Integer.parseInt(c.get("in")), true);
				layoutKeys(o, rect, new float[] {0, 0}, 0, false);
				layoutKeys(o, rect, out, Integer.parseInt(c.get("out")), false);
			}
		}
		System.out.println("BuildAssets: layout " + target.getFileName() + " (" + controls.size() + " controls)");
	}

	/**
	 * Writes one animation: keys every 33.33 ms over ms, moving between the rest place and the
	 * rest place plus offset, slowing towards the rest place on the way in and leaving it slowly
	 * on the way out. Scale stays 1 and rotation 0.
	 */
	static void layoutKeys(DataOutputStream o, float[] rect, float[] offset, int ms, boolean comingIn) throws IOException {
		int keys = 1 + Math.round(ms / 33.33f);
		o.writeInt(keys);
		for (int axis = 0; axis < 2; axis++) {
			for (int k = 0; k < keys; k++) {
				float t = keys == 1 ? 1 : k / (float) (keys - 1);
				float away = comingIn ? (1 - t) * (1 - t) : (keys == 1 ? 0 : t * t);
				o.writeFloat(rect[axis] + offset[axis] * away);
			}
		}
		for (float value : new float[] {1, 1, 0})
			for (int k = 0; k < keys; k++)
				o.writeFloat(value);
	}

	static int layoutAnchor(String sides) throws IOException {
		int anchor = 0;
		for (String side : sides.split(",")) {
			switch (side) {
				case "": break;
				case "left": anchor += 1; break;
				case "right": anchor += 2; break;
				case "top": anchor += 3; break;
				case "bottom": anchor += 6; break;
				default: throw new IOException("unknown anchor " + side);
			}
		}
		return anchor;
	}

	static float[] layoutNumbers(String list) {
		String[] parts = list.split(",");
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Float.parseFloat(parts[i]);
		return values;
	}

	/**
	 * An int byte count and the ASCII bytes: a layout's string (Utils.importString) or a key of
	 * the language pack.
	 */
	static void writeAscii(DataOutputStream o, String text) throws IOException {
		byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		o.writeInt(bytes.length);
		o.write(bytes);
	}
}
