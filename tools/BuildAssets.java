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
			// each source kind adds its branch here
			System.out.println("BuildAssets: skipped " + name);
		}
	}
}
