/*
 * Tests the sequence service: numeric, alphanumeric and Julian sequences, block reservation,
 * resetting a value, rejection of bad block sizes and of duplicates, and unique values under
 * concurrent calls. All tests share one database, so each uses its own pair of first argument and
 * name. NAME_ASCENDING fixes the order, which puts testSiguienteValorConcurrenteSinRepetir last. A
 * sequence's current value is its start until a next value is taken. Each next value adds the step
 * and becomes the new current value.
 */
package ec.com.smx.framework.utilitario.nosql.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.framework.utilitario.nosql.ServidorOrientDB;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.common.factory.NoSQLFactory;

import java.math.BigInteger;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * La prueba concurrente corre al final: despues del uso concurrente el cliente OrientDB 2.0.8 reparte las sesiones del
 * pool en varios sockets y una lectura inmediata desde otra sesion puede ver por unos milisegundos el valor anterior.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SequenceServiceTest {

	/**
	 * One service shared by every test; it is set in iniciarServidor after the server is up.
	 */
	private static ISequenceService servicio;

	@BeforeClass
	public static void iniciarServidor() throws Exception {
		ServidorOrientDB.iniciar();
		servicio = NoSQLFactory.getInstancia().getSequenceService();
	}

	@Test
	public void testSecuenciaNumericaSigueElIncremento() {
		// Start 10 and step 2: the current value is 10, the next values are 12 and then 14, and
		// afterwards the current value reads 14.
		servicio.createNumericSequence(1, "NUMERICA", BigInteger.valueOf(10), 2, "usuario");
		assertEquals(BigInteger.valueOf(10), servicio.getNumericCurrentValSequence(1, "NUMERICA"));
		assertEquals(BigInteger.valueOf(12), servicio.getNumericNextValSequence(1, "NUMERICA"));
		assertEquals(BigInteger.valueOf(14), servicio.getNumericNextValSequence(1, "NUMERICA"));
		assertEquals(BigInteger.valueOf(14), servicio.getNumericCurrentValSequence(1, "NUMERICA"));
	}

	@Test
	public void testReservaBloqueYReinicio() {
		servicio.createNumericSequence(1, "BLOQUE", BigInteger.ZERO, 1, "usuario");
		// Start 0, step 1 and block 100: the call returns the next value 1 and leaves 1 + 100 =
		// 101 as the current value.
		assertEquals(BigInteger.ONE, servicio.getNumericNextAndUpdateSequence(1, "BLOQUE", BigInteger.valueOf(100)));
		assertEquals(BigInteger.valueOf(101), servicio.getNumericCurrentValSequence(1, "BLOQUE"));
		// Setting the value to 500 makes the next value 500 + 1 = 501.
		servicio.updateValueSequence(1, "BLOQUE", BigInteger.valueOf(500));
		assertEquals(BigInteger.valueOf(501), servicio.getNumericNextValSequence(1, "BLOQUE"));
	}

	@Test
	public void testBloqueNegativoONuloRechazado() {
		// In name order this test runs first, before NUMERICA exists, so the rejection of -1 and
		// null must happen without needing the sequence.
		for (BigInteger bloque : new BigInteger[] { BigInteger.valueOf(-1), null }) {
			try {
				servicio.getNumericNextAndUpdateSequence(1, "NUMERICA", bloque);
				fail("Se esperaba IllegalArgumentException para " + bloque);
			} catch (IllegalArgumentException e) {
				// esperado
			}
		}
	}

	@Test
	public void testSecuenciaAlfanumerica() {
		// Start 100 and step 5, wrapped as prefix + number + suffix: the current value is F-100-X
		// and the next values are F-105-X and then F-110-X.
		servicio.createAlfaNumericSequence(2, "FACTURA", BigInteger.valueOf(100), 5, "F-", "-X", "usuario");
		assertEquals("F-100-X", servicio.getAlfaNumericCurrentValSequence(2, "FACTURA"));
		assertEquals("F-105-X", servicio.getAlfaNumericNextValSequence(2, "FACTURA"));
		assertEquals("F-110-X", servicio.getAlfaNumericNextValSequence(2, "FACTURA"));
		assertEquals("F-110-X", servicio.getAlfaNumericCurrentValSequence(2, "FACTURA"));
		// A null suffix adds nothing after the number, giving P-1 and then P-2.
		servicio.createAlfaNumericSequence(2, "SOLO_PREFIJO", BigInteger.ONE, 1, "P-", null, "usuario");
		assertEquals("P-1", servicio.getAlfaNumericCurrentValSequence(2, "SOLO_PREFIJO"));
		assertEquals("P-2", servicio.getAlfaNumericNextValSequence(2, "SOLO_PREFIJO"));
	}

	@Test
	public void testSecuenciaJuliana() {
		LocalDate hoy = LocalDate.now();
		servicio.createJulianSequence(3, "CORTA", BigInteger.valueOf(7), 1, true, "usuario");
		servicio.createJulianSequence(3, "LARGA", BigInteger.valueOf(7), 1, false, "usuario");
		// Short form: the year mod 100 in two digits, the day of the year padded to three digits,
		// then the start value 7.
		assertEquals(String.format("%02d%03d7", hoy.getYear() % 100, hoy.getDayOfYear()), servicio.getAlfaNumericCurrentValSequence(3, "CORTA"));
		// Long form: the same, but with the four-digit year.
		assertEquals(String.format("%04d%03d7", hoy.getYear(), hoy.getDayOfYear()), servicio.getAlfaNumericCurrentValSequence(3, "LARGA"));
		// The next value raises only the trailing number, from 7 to 8, and keeps the date prefix.
		assertEquals(String.format("%02d%03d8", hoy.getYear() % 100, hoy.getDayOfYear()), servicio.getAlfaNumericNextValSequence(3, "CORTA"));
	}

	@Test
	public void testSiguienteValorConcurrenteSinRepetir() throws Exception {
		servicio.createNumericSequence(6, "CONCURRENTE", BigInteger.ZERO, 1, "usuario");
		// An empty suffix also adds nothing, so this sequence's values look like C-1.
		servicio.createAlfaNumericSequence(6, "CONCURRENTE_ALF", BigInteger.ZERO, 1, "C-", "", "usuario");
		ExecutorService hilos = Executors.newFixedThreadPool(8);
		List<Future<?>> valores = new ArrayList<>();
		// 80 rounds, each submitting one numeric and one alphanumeric call, give 160 futures run
		// on 8 threads.
		for (int i = 0; i < 80; i++) {
			valores.add(hilos.submit(() -> servicio.getNumericNextValSequence(6, "CONCURRENTE")));
			valores.add(hilos.submit(() -> servicio.getAlfaNumericNextValSequence(6, "CONCURRENTE_ALF")));
		}
		// BigInteger and String values can never be equal to each other, so 160 distinct entries
		// means that neither sequence repeated a value.
		Set<Object> distintos = new HashSet<>();
		for (Future<?> valor : valores) {
			distintos.add(valor.get());
		}
		hilos.shutdown();
		assertEquals(160, distintos.size());
		// 80 steps of 1 from 0 must leave 80 as the current value, so no increment was lost.
		assertEquals(BigInteger.valueOf(80), servicio.getNumericCurrentValSequence(6, "CONCURRENTE"));
		assertEquals("C-80", servicio.getAlfaNumericCurrentValSequence(6, "CONCURRENTE_ALF"));
	}

	@Test
	public void testSecuenciaDuplicadaRechazada() {
		servicio.createNumericSequence(4, "DUPLICADA", BigInteger.ONE, 1, "usuario");
		try {
			// The same pair (4, DUPLICADA) is rejected even though the sequence type differs, with
			// a message containing "registro existente".
			servicio.createAlfaNumericSequence(4, "DUPLICADA", BigInteger.ONE, 1, "A", "B", "usuario");
			fail("Se esperaba NoSQLException");
		} catch (NoSQLException e) {
			assertTrue(e.getMessage().contains("registro existente"));
		}
		// The same name under 5 is accepted, so uniqueness applies to the pair and not to the name
		// alone.
		servicio.createNumericSequence(5, "DUPLICADA", BigInteger.ONE, 1, "usuario");
	}

}
