package org.zennovel.io.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;

import org.zennovel.iterator.BitsIterator;
import org.zennovel.iterator.IterateException;
import org.zennovel.structure.BitArray;

/**
 * A Bits iterator which uses a file as the source of bits.
 */
public class FileBitsIterator extends BitsIterator implements Closeable {
	private FileInputStream fileInputStream;
	private boolean isClosed = false;
	private byte lastByte;
	private int lastByteOffset;
	
	/**
	 * Creates an iterator to read the whole bits inside the given file.
	 * @param file A non-null {@code File} object.
	 */
	public FileBitsIterator(File file)
				throws FileNotFoundException {
		if (file == null) {
			throw new NullPointerException("Invalid file.");
		}
		
		// File.length() is 0 for a missing file, so the size becomes 0 and FileInputStream then
		// throws FileNotFoundException. The 8l keeps the multiplication in long.
		this.open(file, 8l*file.length());
	}
	/**
	 * Creates an iterator to read the whole bits inside the given file.
	 * @param filename Non-null {@code String} file name of a regular existing file.
	 */
	public FileBitsIterator(String filename)
				throws FileNotFoundException {
		if (filename == null) {
			throw new NullPointerException("Invalid filename.");
		}
		
		File file = new File(filename);
		this.open(file, 8l*file.length());
	}
	/**
	 * Creates an iterator to read a given length of bits from a given file.
	 * @param file A non-null {@code File} object.
	 * @param sizeInBits Number from 0 to {@code file.length() * 8}.
	 */
	public FileBitsIterator(File file, long sizeInBits)
				throws FileNotFoundException {
		if (file == null) {
			throw new NullPointerException("Invalid file.");
		}
		else if (sizeInBits < 0l) {
			throw new IndexOutOfBoundsException("Length cannot be negative.");
		}
		else if (sizeInBits > 8l*file.length()) {
			throw new IndexOutOfBoundsException("Length is bigger than the size of the file.");
		}
		
		this.open(file, sizeInBits);
	}
	/**
	 * Creates an iterator to read a given length of bits from a given file.
	 * @param filename Non-null {@code String} file name of a regular existing file.
	 * @param sizeInBits Number from 0 to {@code new File(filename).length() * 8}.
	 */
	public FileBitsIterator(String filename, long sizeInBits)
				throws FileNotFoundException {
		if (filename == null) {
			throw new NullPointerException("Invalid filename.");
		}
		else if (sizeInBits < 0l) {
			throw new IndexOutOfBoundsException("Length cannot be negative.");
		}
		
		File file = new File(filename);
		// Checked before opening, so a missing file with a positive size fails with
		// IndexOutOfBoundsException, not FileNotFoundException.
		if (sizeInBits > 8l*file.length()) {
			throw new IndexOutOfBoundsException("Length is bigger than the size of the file.");
		}
		
		this.open(file, sizeInBits);
	}
	
	
	/**
	 * Open the given file and resets the iterator to work with the given file.
	 */
	private void open(File file, long sizeInBits)
			  throws FileNotFoundException {
		fileInputStream = new FileInputStream(file);
		super.setTotalSize(sizeInBits);
		isClosed = false;
		lastByte = 0x00;
		// Offset 8 means every bit of lastByte is consumed, so the first next() starts from a
		// freshly read byte.
		lastByteOffset = 8;
	}
	/**
	 * Returns the {@code BitArray} object of the next bits in the file.
	 * @return {@code BitArray} having the length of the iterator step,
	 *     or fewer bits if the file could not be read further.
	 * @require {@link #hasNext()} is {@code true}.
	 * @throws org.zennovel.iterator.IterateException if there was an I/O error reading from the file.
	 */
	@Override
	public BitArray next() {
		if (!super.hasNext()) {
			throw new NoSuchElementException("The file reached EOF or closed.");
		}
		
		try {
			
			int step = super.getStep();
			int offset = this.lastByteOffset;
			
			if (step >= 8) {
				
				// Find the number of the remaining bytes to read:
				int needReadBitsNumber = step - (8 - this.lastByteOffset);
				int needReadBytesNumber = needReadBitsNumber / 8;
				if ((needReadBitsNumber % 8) != 0) {
					needReadBytesNumber++;
				}
				
				// Create the byte array and read the bytes:
				byte[] bytes = new byte[needReadBytesNumber + 1];
				bytes[0] = this.lastByte;
				int readBytesNumber = this.fileInputStream.read(bytes,
										1,
										needReadBytesNumber
									      );
				
				// Check if there was no error:
				if (readBytesNumber == needReadBytesNumber) {
					this.lastByte = bytes[needReadBytesNumber];
					
					// Find the last byte offset:
					this.lastByteOffset = needReadBitsNumber % 8;
					if (this.lastByteOffset == 0) {
						this.lastByteOffset = 8;
					}
					
					super.updateCurrentIndex();
					
					return new BitArray(bytes, offset, step);
				}
				else {  // This may not be the EOF.
					this.close();  // Something went wrong; so close the file stream.
					// Short read: returns the unused bits of lastByte plus every byte actually
					// read. Example: offset 3 and 1 byte read gives 8*1+8-3 = 13 bits.
					return new BitArray(bytes,
							    offset,
							    8 * Math.max(readBytesNumber, 0) + 8 - offset
					       );
				}
				
			}
			else if ((8 - this.lastByteOffset) >= step) {
				
				byte[] bytes = new byte[1];
				bytes[0] = this.lastByte;
				this.lastByteOffset += step;
				super.updateCurrentIndex();
				
				return new BitArray(bytes, offset, step);
				
			}
			else {
					
					byte[] bytes = new byte[2];
					bytes[0] = this.lastByte;
					int readByteNumber = this.fileInputStream.read(bytes, 1, 1);
					
					if (readByteNumber > 0) {
						this.lastByte = bytes[1];
						// The step spans into the next byte. Example: offset 6, step 5 takes 2
						// bits, then 3 bits of the new byte, so the new offset is 3.
						this.lastByteOffset = (this.lastByteOffset + step) - 8;
						
						super.updateCurrentIndex();
						
						return new BitArray(bytes, offset, step);
					}
					else {
						this.close();  // Something went wrong; so close the file stream.
						return new BitArray(bytes,
								    offset,
								    8 - offset
						       );
					}
			}
			
		}
		catch (IOException ex) {
			// Marks the iteration finished, as close does, before the failure is reported.
			super.setCurrentIndex(super.getTotalSize());
			throw new IterateException(ex);
		}  // end try
		
	} // end next()
	
	
	/**
	 * Close the file stream and release the sources.<br>
	 * This function should be called when you want to stop
	 * iterating (even before reaches EOF).
	 * After calling this function, {@code hasNext()}
	 * will return {@code false}.<br>
	 * If the file has been closed, this function returns immediately.
	 */
	@Override
	public void close()
		   throws IOException {
		// Makes close idempotent, so repeated calls do not close the stream twice.
		if (this.isClosed) {  // Check if has been already closed.
			return;
		}
		
		if (this.fileInputStream != null) {
			this.fileInputStream.close();  // May throw an IOException if cannot close.
		}
		
		lastByte = 0x00;
		lastByteOffset = 8;
		// Moving the index to the total size is what ends the iteration after close.
		super.setCurrentIndex(super.getTotalSize());
		this.isClosed = true;
	}
	@Override
	protected void finalize()
		       throws Throwable {
		// Closes the stream only if close() was never called. Iterator state is left untouched.
		if ((!this.isClosed) &&
		    (this.fileInputStream != null)
		   ) {
			this.fileInputStream.close();
		}
		
		super.finalize();
	}
}
