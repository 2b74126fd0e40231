/*
 * Tests that BufferedFileReader, whether built directly or through IOToolKit, reads lines with the
 * charset fixed when it is built, which is either the default at that moment or one that is passed
 * in. It also checks that a buffer size below one and a missing file are refused.
 */
package org.zennovel.io.file;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennovel.io.IOToolKit;

class BufferedFileReaderTest {
	@TempDir
	Path dir;
	
	@AfterEach
	void resetDefaultCharset() {
		IOToolKit.setDefaultCharset(null);
	}
	
	@Test
	void readsLinesWithTheDefaultOrTheGivenCharset() throws IOException {
		File file = Files.write(dir.resolve("r.txt"), "caf\u00e9\nx".getBytes(ISO_8859_1)).toFile();
		String name = file.getPath();
		// The five readers are built while the default is ISO-8859-1 and the default is reset just
		// after, so the checks below show that each reader keeps the charset it was built with.
		IOToolKit.setDefaultCharset(ISO_8859_1);
		BufferedFileReader[] byDefault = {IOToolKit.makeBufferedFileReader(name),
						  new BufferedFileReader(file),
						  new BufferedFileReader(name),
						  new BufferedFileReader(file, 1),
						  new BufferedFileReader(name, 1)};
		IOToolKit.setDefaultCharset(null);
		// These readers are built under the UTF-8 default, but the charset passed to them must
		// take precedence.
		BufferedFileReader[] given = {new BufferedFileReader(file, ISO_8859_1),
					      new BufferedFileReader(name, ISO_8859_1),
					      new BufferedFileReader(file, 1, ISO_8859_1),
					      new BufferedFileReader(name, 1, ISO_8859_1)};
		for (BufferedFileReader[] readers : new BufferedFileReader[][] {byDefault, given}) {
			for (BufferedFileReader reader : readers) {
				// Each reader is closed after its checks, even if one of them fails.
				try (reader) {
					assertEquals(ISO_8859_1, reader.getCharset());
					assertEquals(file, reader.getFile());
					assertEquals("caf\u00e9", reader.readLine());
					assertEquals("x", reader.readLine());
					// The last line "x" has no newline, and the call after it returns null.
					assertNull(reader.readLine());
				}
			}
		}
	}
	
	@Test
	void refusesABufferBelowOneAndAMissingFile() throws IOException {
		// The file exists and is empty, so the size of 0 is the only cause of the next two
		// exceptions.
		File file = Files.createFile(dir.resolve("e.txt")).toFile();
		assertThrows(IllegalArgumentException.class, () -> new BufferedFileReader(file, 0));
		assertThrows(IllegalArgumentException.class, () -> new BufferedFileReader(file.getPath(), 0, ISO_8859_1));
		File missing = dir.resolve("missing").toFile();
		assertThrows(FileNotFoundException.class, () -> new BufferedFileReader(missing));
		assertThrows(FileNotFoundException.class, () -> IOToolKit.makeBufferedFileReader(missing.getPath()));
	}
}
