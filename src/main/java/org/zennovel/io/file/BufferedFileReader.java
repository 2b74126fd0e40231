/*
 * Reads a file's text through a BufferedReader while keeping the file and charset it was opened
 * with, so that getFile and getCharset can report them later. Constructors without a Charset
 * argument read IOToolKit's shared default at construction. A later change to that default does
 * not affect an already open reader. The file is opened inside the super call, before any field is
 * set, so a missing file throws FileNotFoundException and no object is built.
 */
package org.zennovel.io.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.zennovel.io.IOToolKit;

/**
 * An Object used as a buffer in the IO directed by <i>Zennovel</i> project.
 */
public class BufferedFileReader extends BufferedReader {
	/**
	 * Holds the charset the underlying InputStreamReader decodes with, kept here because
	 * BufferedReader offers no way to read it back.
	 */
	private final Charset charset;
	private final File file;
	
	
	public BufferedFileReader(File file)
				  throws FileNotFoundException,
				         UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(file),
					    IOToolKit.getDefaultCharset()
			  )
		);
		
		this.charset = IOToolKit.getDefaultCharset();
		this.file = file;
	}
	/**
	 * The File is built from filename as given, so getFile returns a relative File when a relative
	 * name was passed.
	 */
	public BufferedFileReader(String filename)
				  throws FileNotFoundException,
				         UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(filename),
					    IOToolKit.getDefaultCharset()
			  )
		);
		
		this.charset = IOToolKit.getDefaultCharset();
		this.file = new File(filename);
	}
	
	/**
	 * sz becomes BufferedReader's buffer size, which must be greater than zero or BufferedReader
	 * throws IllegalArgumentException.
	 */
	public BufferedFileReader(File file, int sz)
				  throws FileNotFoundException,
				         UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(file),
					    IOToolKit.getDefaultCharset()
			  ),
			  sz
		);
		
		this.charset = IOToolKit.getDefaultCharset();
		this.file = file;
	}
	public BufferedFileReader(String filename, int sz)
				  throws FileNotFoundException,
				         UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(filename),
					    IOToolKit.getDefaultCharset()
			  ),
			  sz
		);
		
		this.charset = IOToolKit.getDefaultCharset();
		this.file = new File(filename);
	}
	
	/**
	 * The charset is used exactly as passed, with no null check here; InputStreamReader's Charset
	 * constructor rejects null with NullPointerException.
	 */
	public BufferedFileReader(File file, Charset charset)
			      throws FileNotFoundException,
			             UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(file),
					    charset
			  )
		);
		
		this.charset = charset;
		this.file = file;
	}
	public BufferedFileReader(String filename, Charset charset)
			      throws FileNotFoundException,
			             UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(filename),
					    charset
			  )
		);
		
		this.charset = charset;
		this.file = new File(filename);
	}
	
	public BufferedFileReader(File file, int sz, Charset charset)
			     throws FileNotFoundException,
			            UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(file),
					    charset
			  ),
			  sz
		);
		
		this.charset = charset;
		this.file = file;
	}
	public BufferedFileReader(String filename, int sz, Charset charset)
			     throws FileNotFoundException,
			            UnsupportedEncodingException {
		super(new InputStreamReader(new FileInputStream(filename),
					    charset
			  ),
			  sz
		);
		
		this.charset = charset;
		this.file = new File(filename);
	}
	
	
	/**
	 * Returns the charset fixed at construction, even if IOToolKit's default has changed since.
	 */
	public Charset getCharset() {
		return charset;
	}
	public File getFile() {
		return file;
	}
}
