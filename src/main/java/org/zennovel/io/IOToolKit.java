/*
 * Builds buffered readers, scanners, print streams, print writers and BufferedFileReader objects
 * that all encode or decode with one shared charset held in a static field. Each factory reads
 * that field at the moment it is called. Changing it with setDefaultCharset therefore affects only
 * objects created afterwards, never ones already open. Factories that pass the charset by name
 * catch the checked UnsupportedEncodingException and rethrow it as the unchecked
 * UnsupportedCharsetException. Callers thus see only FileNotFoundException or IOException as
 * checked failures.
 */
package org.zennovel.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.nio.file.Path;
import java.util.Scanner;

import org.zennovel.io.file.BufferedFileReader;

/**
 * A collection of useful functions to work with Input and Output classes.
 */
public final class IOToolKit {
	/**
	 * Starts as UTF-8 and is kept non-null, since the setter replaces null with UTF-8; the
	 * factories call name() on it without a null check.
	 */
	private static Charset defaultCharset = StandardCharsets.UTF_8;
	
	
	public static Charset getDefaultCharset() {
		return defaultCharset;
	}
	/**
	 * Sets the default charset which is used by all IOToolKit functions.
	 * @param charset Non-null {@code Charset}.<br>
	 *     If null is given as argument, all IOToolKit functions will use {@code UTF-8}.
	 */
	public static void setDefaultCharset(Charset charset) {
		// Null falls back to UTF-8 instead of being stored, so a later defaultCharset.name() in
		// any factory cannot throw NullPointerException.
		if (charset != null) {
			IOToolKit.defaultCharset = charset;
		}
		else {
			IOToolKit.defaultCharset = StandardCharsets.UTF_8;
		}
	}
	
	public static BufferedReader makeBufferedReader(InputStream is) {
		return new BufferedReader(
				new InputStreamReader(is,
						      defaultCharset
				)
		);
	}
	/**
	 * sz is handed straight to BufferedReader as its buffer size, and BufferedReader rejects sz <=
	 * 0 with IllegalArgumentException.
	 */
	public static BufferedReader makeBufferedReader(InputStream is, int sz) {
		return new BufferedReader(
 				new InputStreamReader(is,
						  	      defaultCharset
				),
				sz
		);
	}
	
	/**
	 * Scanner receives the charset by name rather than as a Charset object, so the name is looked
	 * up again inside Scanner.
	 */
	public static Scanner makeScanner(InputStream is) {
		return new Scanner(is,
				   defaultCharset.name()
		);
	}
	public static Scanner makeScanner(File f)
			    throws FileNotFoundException {
		return new Scanner(f,
				   defaultCharset.name()
		);
	}
	public static Scanner makeScanner(Path p)
			    throws IOException {
		return new Scanner(p,
				   defaultCharset.name()
		);
	}
	public static Scanner makeScanner(ReadableByteChannel source) {
		return new Scanner(source,
				   defaultCharset.name()
		);
	}
	
	/**
	 * With autoFlush true, println calls and writes of byte arrays flush os immediately.
	 */
	public static PrintStream makePrintStream(OutputStream os,
						  boolean autoFlush
					) {
		try {
			return new PrintStream(os,
					       autoFlush,
					       defaultCharset.name()
			);
		}
		catch (UnsupportedEncodingException ex) {
			// The name comes from an existing Charset object, so this path is reached only if the
			// name lookup fails; converting to an unchecked exception keeps
			// UnsupportedEncodingException out of the signature.
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	public static PrintStream makePrintStream(File file)
				    throws FileNotFoundException {
		try {
			return new PrintStream(file, defaultCharset.name());
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	/**
	 * doesAppend true writes at the end of an existing file instead of truncating it; autoFlush is
	 * fixed to false, so text reaches the file only on flush or close.
	 */
	public static PrintStream makePrintStream(File file, boolean doesAppend)
				    throws FileNotFoundException {
		try {
			return new PrintStream(new FileOutputStream(file, doesAppend),
					       false,
					       defaultCharset.name()
			);
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	public static PrintStream makePrintStream(String filename)
				    throws FileNotFoundException {
		try {
			return new PrintStream(filename, defaultCharset.name());
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	public static PrintStream makePrintStream(String filename,
                                                  boolean doesAppend
                                        ) throws FileNotFoundException {
		try {
			return new PrintStream(new FileOutputStream(filename, doesAppend),
					       false,
					       defaultCharset.name()
			);
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	
	public static PrintWriter makePrintWriter(File file)
				  throws FileNotFoundException {
		try {
			return new PrintWriter(file, defaultCharset.name());
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	public static PrintWriter makePrintWriter(String filename)
	                          throws FileNotFoundException {
		try {
			return new PrintWriter(filename, defaultCharset.name());
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	
	/**
	 * BufferedFileReader reads defaultCharset itself through getDefaultCharset, and the catch
	 * exists only because its constructor declares UnsupportedEncodingException.
	 */
	public static BufferedFileReader makeBufferedFileReader(File file)
				   throws FileNotFoundException {
		try {
			return new BufferedFileReader(file);
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}
	public static BufferedFileReader makeBufferedFileReader(String filename)
				   throws FileNotFoundException  {
		try {
			return new BufferedFileReader(filename);
		}
		catch (UnsupportedEncodingException ex) {
			throw new UnsupportedCharsetException(defaultCharset.name());
		}
	}

	/**
	 * The private constructor prevents instances, so the class is used only through its static
	 * methods.
	 */
	private IOToolKit() {	
	}
}
