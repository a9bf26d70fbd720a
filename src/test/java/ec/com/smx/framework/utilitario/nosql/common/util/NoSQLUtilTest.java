/*
 * Redirects System.err to a buffer to check what printTime writes for a known interval.
 */
package ec.com.smx.framework.utilitario.nosql.common.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class NoSQLUtilTest {

	@Test
	public void testPrintTime() {
		PrintStream err = System.err;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setErr(new PrintStream(salida, true));
		try {
			// 3 * 60000 + 25000 = 205000 ms, which the assertions expect as 3 minutes and 25
			// seconds.
			NoSQLUtil.printTime(1000L, 1000L + 3 * 60000L + 25000L);
		} finally {
			// Restored in finally so a failing call does not leave later output going to the
			// buffer.
			System.setErr(err);
		}
		String log = salida.toString();
		assertTrue(log, log.contains("Resta tiempos: 205000"));
		assertTrue(log, log.contains("Segundos: 25"));
		assertTrue(log, log.contains("Minutos: 3"));
	}

}
