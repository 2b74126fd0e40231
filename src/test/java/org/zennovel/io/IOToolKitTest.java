/*
 * Tests that IOToolKit builds readers, scanners, print streams and print writers that decode and
 * encode with its settable default charset, that its file factories truncate or append, and that
 * they report missing paths. Files are written and read back in ISO-8859-1, so any result other
 * than WORD shows that a different charset was used. The default charset is static state in
 * IOToolKit, so every test that changes it relies on the reset that runs after it.
 */
package org.zennovel.io;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennovel.io.file.BufferedFileReader;

class IOToolKitTest {
	/** A word whose bytes differ between ISO-8859-1 and UTF-8. */
	private static final String WORD = "caf\u00e9";
	
	@TempDir
	Path dir;
	
	@AfterEach
	void resetDefaultCharset() {
		// Passing null restores UTF-8, as the end of the first test checks; without this reset a
		// charset set in one test would carry into the next.
		IOToolKit.setDefaultCharset(null);
	}
	
	private Path write(String name, String text) throws IOException {
		// In ISO-8859-1 the last character of WORD is a single byte, which a UTF-8 decoder cannot
		// read as a character on its own.
		return Files.write(dir.resolve(name), text.getBytes(ISO_8859_1));
	}
	private String read(File file) throws IOException {
		return Files.readString(file.toPath(), ISO_8859_1);
	}
	
	@Test
	void defaultCharsetIsUsedByLaterReadersOnly() throws IOException {
		File file = write("a.txt", WORD).toFile();
		assertEquals(UTF_8, IOToolKit.getDefaultCharset());
		// This reader is built while the default is still UTF-8, and it keeps that charset after
		// the default changes below.
		try (BufferedFileReader before = IOToolKit.makeBufferedFileReader(file)) {
			IOToolKit.setDefaultCharset(ISO_8859_1);
			assertEquals(ISO_8859_1, IOToolKit.getDefaultCharset());
			try (BufferedFileReader after = IOToolKit.makeBufferedFileReader(file)) {
				assertEquals(ISO_8859_1, after.getCharset());
				assertEquals(WORD, after.readLine());
			}
			assertEquals(UTF_8, before.getCharset());
			// Read as UTF-8, the lone ISO-8859-1 byte is malformed, so it decodes to the
			// replacement character U+FFFD.
			assertEquals("caf\ufffd", before.readLine());
		}
		IOToolKit.setDefaultCharset(null);
		assertEquals(UTF_8, IOToolKit.getDefaultCharset());
	}
	
	@Test
	void readersDecodeStreamsWithTheDefaultCharset() throws IOException {
		IOToolKit.setDefaultCharset(ISO_8859_1);
		byte[] bytes = (WORD + "\nx").getBytes(ISO_8859_1);
		// The newline ends the first line, so readLine returns WORD alone; the second call passes
		// a size argument of 1 and must still decode the same line.
		assertEquals(WORD, IOToolKit.makeBufferedReader(new ByteArrayInputStream(bytes)).readLine());
		assertEquals(WORD, IOToolKit.makeBufferedReader(new ByteArrayInputStream(bytes), 1).readLine());
	}
	
	@Test
	void scannersDecodeWithTheDefaultCharset() throws IOException {
		IOToolKit.setDefaultCharset(ISO_8859_1);
		Path path = write("s.txt", WORD);
		try (Scanner stream = IOToolKit.makeScanner(new ByteArrayInputStream(Files.readAllBytes(path)));
		     Scanner file = IOToolKit.makeScanner(path.toFile());
		     Scanner p = IOToolKit.makeScanner(path);
		     Scanner channel = IOToolKit.makeScanner(Files.newByteChannel(path))) {
			// The byte stream, File, Path and byte channel sources must each give the same decoded
			// word.
			for (Scanner scanner : new Scanner[] {stream, file, p, channel}) {
				assertEquals(WORD, scanner.next());
			}
		}
	}
	
	@Test
	void printStreamsWriteTheDefaultCharsetAndTruncateOrAppend() throws IOException {
		IOToolKit.setDefaultCharset(ISO_8859_1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		IOToolKit.makePrintStream(bytes, true).print(WORD);
		assertArrayEquals(WORD.getBytes(ISO_8859_1), bytes.toByteArray());
		
		File file = write("p.txt", "old").toFile();
		// The one-argument File form truncates, so "old" is gone.
		IOToolKit.makePrintStream(file).append(WORD).close();
		assertEquals(WORD, read(file));
		// A true flag appends for both a File and a path name, so the content becomes WORD, then
		// 1, then 2.
		IOToolKit.makePrintStream(file, true).append("1").close();
		IOToolKit.makePrintStream(file.getPath(), true).append("2").close();
		assertEquals(WORD + "12", read(file));
		// The path form without a flag truncates like the File form, and a false flag truncates in
		// both forms.
		IOToolKit.makePrintStream(file.getPath()).append("3").close();
		assertEquals("3", read(file));
		IOToolKit.makePrintStream(file, false).append("4").close();
		assertEquals("4", read(file));
		IOToolKit.makePrintStream(file.getPath(), false).append("5").close();
		assertEquals("5", read(file));
	}
	
	@Test
	void printWritersWriteTheDefaultCharset() throws IOException {
		IOToolKit.setDefaultCharset(ISO_8859_1);
		File file = dir.resolve("w.txt").toFile();
		IOToolKit.makePrintWriter(file).append(WORD).close();
		assertEquals(WORD, read(file));
		// The second writer replaces the first writer's text instead of appending to it.
		IOToolKit.makePrintWriter(file.getPath()).append("x" + WORD).close();
		assertEquals("x" + WORD, read(file));
	}
	
	@Test
	void missingFilesAndFoldersAreReported() {
		File missing = dir.resolve("missing").toFile();
		File inMissingFolder = new File(missing, "f.txt");
		assertThrows(FileNotFoundException.class, () -> IOToolKit.makeScanner(missing));
		// The Path form is only checked for IOException, a wider type than the
		// FileNotFoundException of the File form.
		assertThrows(IOException.class, () -> IOToolKit.makeScanner(missing.toPath()));
		// The file's parent folder does not exist, so the file cannot be created and opening it
		// fails.
		assertThrows(FileNotFoundException.class, () -> IOToolKit.makePrintStream(inMissingFolder));
		assertThrows(FileNotFoundException.class,
			     () -> IOToolKit.makePrintStream(inMissingFolder.getPath(), true));
	}
}
