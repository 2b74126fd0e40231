package org.zennovel.structure;

/**
 * A sequence of bits held in a byte array.<br>
 * Bits are counted from the most significant bit of {@code bytes[0]};
 * bit 8 is the most significant bit of {@code bytes[1]}.
 */
public class BitArray {
	private final byte[] bytes;
	private final int offset;
	private final int length;
	
	/**
	 * Creates an array of {@code length} bits of {@code bytes}, from bit {@code offset} on.
	 */
	public BitArray(byte[] bytes, int offset, int length) {
		this.bytes = bytes;
		this.offset = offset;
		this.length = length;
	}
	
	
	public int length() {
		return length;
	}
	/**
	 * @param index Number from 0 to {@code length() - 1}.
	 * @return {@code true} if the bit is 1.
	 */
	public boolean get(int index) {
		if ((index < 0) || (index >= length)) {
			throw new IndexOutOfBoundsException("Invalid bit index: " + index);
		}
		
		int bit = offset + index;
		return ((bytes[bit / 8] >> (7 - bit % 8)) & 1) != 0;
	}
	/**
	 * @return The bits in order, as '0' and '1' characters.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(get(i) ? '1' : '0');
		}
		return builder.toString();
	}
}
