/*
 * Tests FileBitsIterator over small files written in a temporary folder. It checks that the file's
 * bits come back in chunks of the step, that an optional bit count stops the iteration early, that
 * bad arguments are refused, and that the iteration ends after close or after a failed read. The
 * chunks helper sets the step before the first next call and closes the iterator when it is done.
 */
package org.zennovel.io.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennovel.iterator.IterateException;

class FileBitsIteratorTest {
	@TempDir
	Path dir;
	
	/** A two-byte file: 10100101 00001111. */
	private File twoBytes() throws IOException {
		return Files.write(dir.resolve("bits"), new byte[] {(byte) 0xA5, 0x0F}).toFile();
	}
	private static List<String> chunks(FileBitsIterator bits, int step) throws IOException {
		List<String> chunks = new ArrayList<>();
		try (bits) {
			bits.setStep(step);
			while (bits.hasNext()) {
				chunks.add(bits.next().toString());
			}
		}
		return chunks;
	}
	
	@Test
	void returnsTheBitsInChunksOfTheStep() throws IOException {
		File file = twoBytes();
		// With step 5 over 16 bits, the chunks start at bits 0, 5, 10 and 15, so the last chunk
		// holds only the final bit; with step 12, the second chunk holds the 4 bits that remain.
		assertEquals(List.of("10100", "10100", "00111", "1"), chunks(new FileBitsIterator(file), 5));
		assertEquals(List.of("101001010000", "1111"), chunks(new FileBitsIterator(file.getPath()), 12));
		File oneByte = Files.write(dir.resolve("one"), new byte[] {(byte) 0xA5}).toFile();
		// A single byte with step 4 splits into its two halves, with nothing left over.
		assertEquals(List.of("1010", "0101"), chunks(new FileBitsIterator(oneByte), 4));
	}
	
	@Test
	void endsOnceTheSizeIsPassed() throws IOException {
		File file = twoBytes();
		// The second argument limits the iteration to that many bits from the start: 4 single
		// bits, or 6 bits read in two steps of 3.
		assertEquals(List.of("1", "0", "1", "0"), chunks(new FileBitsIterator(file, 4), 1));
		assertEquals(List.of("101", "001"), chunks(new FileBitsIterator(file.getPath(), 6), 3));
	}
	
	@Test
	void refusesBadArguments() throws IOException {
		File file = twoBytes();
		String name = file.getPath();
		assertThrows(NullPointerException.class, () -> new FileBitsIterator((File) null));
		assertThrows(NullPointerException.class, () -> new FileBitsIterator((String) null));
		assertThrows(NullPointerException.class, () -> new FileBitsIterator((File) null, 1));
		assertThrows(NullPointerException.class, () -> new FileBitsIterator((String) null, 1));
		// For this 16-bit file, counts of -1 and 17 are out of range.
		assertThrows(IndexOutOfBoundsException.class, () -> new FileBitsIterator(file, -1));
		assertThrows(IndexOutOfBoundsException.class, () -> new FileBitsIterator(name, -1));
		assertThrows(IndexOutOfBoundsException.class, () -> new FileBitsIterator(file, 17));
		assertThrows(IndexOutOfBoundsException.class, () -> new FileBitsIterator(name, 17));
		File missing = dir.resolve("missing").toFile();
		assertThrows(FileNotFoundException.class, () -> new FileBitsIterator(missing));
		// Both constructor forms report a missing file as FileNotFoundException, with or without a
		// count.
		assertThrows(FileNotFoundException.class, () -> new FileBitsIterator(missing.getPath(), 0));
		try (FileBitsIterator bits = new FileBitsIterator(file)) {
			// The step check comes from BitsIterator, which rejects any value below 1.
			assertThrows(IllegalArgumentException.class, () -> bits.setStep(0));
		}
	}
	
	@Test
	void closeEndsTheIteration() throws IOException {
		FileBitsIterator bits = new FileBitsIterator(twoBytes());
		bits.next();
		bits.close();
		// Closing after one chunk ends the iteration although bits remain; a second close does not
		// throw, and next then throws NoSuchElementException.
		assertFalse(bits.hasNext());
		bits.close();
		assertThrows(NoSuchElementException.class, bits::next);
	}
	
	@Test
	@SuppressWarnings("deprecation")
	void aReadErrorBecomesAnIterateException() throws Throwable {
		FileBitsIterator bits = new FileBitsIterator(twoBytes());
		// finalize() closes the stream without ending the iteration, so the next read fails.
		bits.finalize();
		// The failed read surfaces as the unchecked IterateException, and after it the iterator
		// reports no more bits.
		assertThrows(IterateException.class, bits::next);
		assertFalse(bits.hasNext());
	}
}
