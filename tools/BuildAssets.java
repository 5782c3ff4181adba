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
			if (name.equals("gameTexts.txt")) {
				writeLanguagePack(file, out.resolve("gameTexts.EEE"));
				continue;
			}
			// each source kind adds its branch here
			System.out.println("BuildAssets: skipped " + name);
		}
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
