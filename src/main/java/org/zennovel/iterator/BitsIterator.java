package org.zennovel.iterator;

import java.util.Iterator;

import org.zennovel.structure.BitArray;

/**
 * An iterator over a total size of bits, which returns a step of bits at a time.
 */
public abstract class BitsIterator implements Iterator<BitArray> {
	private int step = 1;
	private long totalSize;
	private long currentIndex;
	
	
	public int getStep() {
		return step;
	}
	/**
	 * Sets how many bits each {@code next()} returns.
	 * @param step Number of bits, from 1 on.
	 */
	public void setStep(int step) {
		if (step < 1) {
			throw new IllegalArgumentException("Step must be at least 1.");
		}
		
		this.step = step;
	}
	
	/**
	 * @return {@code true} while the current index is below the total size.
	 */
	@Override
	public boolean hasNext() {
		return currentIndex < totalSize;
	}
	@Override
	public abstract BitArray next();
	
	public long getTotalSize() {
		return totalSize;
	}
	/**
	 * Sets the number of bits to iterate over, and starts again from index 0.
	 */
	protected void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
		this.currentIndex = 0l;
	}
	protected void setCurrentIndex(long currentIndex) {
		this.currentIndex = currentIndex;
	}
	/**
	 * Moves the current index on by one step.
	 */
	protected void updateCurrentIndex() {
		this.currentIndex += step;
	}
}
