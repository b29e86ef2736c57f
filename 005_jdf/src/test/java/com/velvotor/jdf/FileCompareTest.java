/*
 * Runs FileCompare.main on two temporary files with System.out captured, then checks the printed
 * lines and the output file. A second test checks that fewer than three arguments throw.
 */
package com.velvotor.jdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCompareTest {

	@TempDir
	Path dir;

	@Test
	void comparesTheSmallerFileWithTheLargerAndCopiesTheLargerWithoutItsEdges() throws Exception {
		// f1 has 6 bytes and f2 has 12, which matches the printed "src1:6 :src2:12".
		Path f1 = Files.write(dir.resolve("f1"), "abcdef".getBytes());
		Path f2 = Files.write(dir.resolve("f2"), "abXcdefghijk".getBytes());
		Path out = dir.resolve("out");

		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			FileCompare.main(new String[] { f1.toString(), f2.toString(), out.toString() });
		} finally {
			// Restored in finally so a failing run does not leave System.out redirected for later
			// tests.
			System.setOut(old);
		}

		String nl = System.lineSeparator();
		// Each line gives a 1-based position in f2 and the byte there in decimal: 88 is 'X' at 3,
		// and 103 to 107 are 'g' to 'k' at 8 to 12.
		assertEquals("src1:6 :src2:12======>6" + nl + "[3]88" + nl + "[8]103" + nl + "[9]104" + nl
				+ "[10]105" + nl + "[11]106" + nl + "[12]107" + nl, printed.toString());
		// The output holds bytes 5 to 8 of f2.
		assertArrayEquals("defg".getBytes(), Files.readAllBytes(out));
	}

	@Test
	void needsThreeArguments() throws Exception {
		Path f1 = Files.write(dir.resolve("f1"), "abcdefghijkl".getBytes());
		Path f2 = Files.write(dir.resolve("f2"), "abcdefghijkl".getBytes());
		// With one or two arguments, main reads past the end of args.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> FileCompare.main(new String[] { f1.toString() }));
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> FileCompare.main(new String[] { f1.toString(), f2.toString() }));
	}
}
