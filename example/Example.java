import java.io.IOException;

import org.zennovel.io.IOToolKit;
import org.zennovel.io.file.BufferedFileReader;
import org.zennovel.io.file.FileBitsIterator;

/**
 * Prints the lines of a file, then its bits, a given step of bits a line.<br>
 * Usage: {@code java -cp target/classes example/Example.java FILE STEP}
 */
public class Example {
	public static void main(String[] args)
			   throws IOException {
		try (BufferedFileReader reader = IOToolKit.makeBufferedFileReader(args[0])) {
			String line;
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
			}
		}
		
		try (FileBitsIterator bits = new FileBitsIterator(args[0])) {
			bits.setStep(Integer.parseInt(args[1]));
			while (bits.hasNext()) {
				System.out.println(bits.next());
			}
		}
	}
}
