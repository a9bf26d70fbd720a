package ec.com.smx.framework.utilitario.nosql.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.index.OCompositeKey;
import com.orientechnologies.orient.core.index.OIndex;
import com.orientechnologies.orient.core.metadata.schema.OType;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.ServidorOrientDB;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class OIndexUtilTest {

	/**
	 * Pool size 3; iniciar runs first so that a connection can always be made, whichever test runs
	 * first.
	 */
	private static ODatabaseDocumentTx conectar(String url) throws Exception {
		ServidorOrientDB.iniciar();
		return new SimpleOrientDocumentDbManager(url, ServidorOrientDB.USUARIO, ServidorOrientDB.PASSWORD, 3).getCurrentDatabase();
	}

	@Test
	public void testCrearIndiceUnaVez() throws Exception {
		ODatabaseDocumentTx db = conectar(ServidorOrientDB.URL);
		try {
			OIndexUtil.createIndex(db, "idxUnico", OType.INTEGER, OType.STRING);
			// A second call with the same name must not fail, so the index is created only once.
			OIndexUtil.createIndex(db, "idxUnico", OType.INTEGER, OType.STRING);
			OIndex<?> indice = db.getMetadata().getIndexManager().getIndex("idxUnico");
			// The index is UNIQUE and keeps its key types in the order they were passed.
			assertEquals("UNIQUE", indice.getType());
			assertEquals(Arrays.asList(OType.INTEGER, OType.STRING), Arrays.asList(indice.getKeyTypes()));
		} finally {
			db.close();
		}
	}

	@Test
	public void testSqlDelIndice() {
		// With a null key list there is no where clause and a trailing space is left. With no
		// field names the select becomes rid.* with an empty alias, plus rid as @rid.
		assertEquals("select rid.* as '', rid as @rid from index:idx ", OIndexUtil.createSelectIndex("idx", null));
		// With one key the clause is key = [...]. Each value is quoted as text and a single quote
		// is escaped with a backslash. The field path b.c gets the alias b_c.
		assertEquals("select rid.a as a,rid.b.c as b_c from index:idx where key = ['1','O\\'Hara']",
				OIndexUtil.createSelectIndex("idx", Collections.singletonList(new Object[] { 1, "O'Hara" }), "a", "b.c"));
		// With more than one key the clause becomes key in [[...],[...]].
		assertEquals("select rid.a as a from index:idx where key in [['1','x'],['2','y']]",
				OIndexUtil.createSelectIndex("idx", Arrays.asList(new Object[] { 1, "x" }, new Object[] { 2, "y" }), "a"));
		assertEquals("select count(*) as total from index:idx ", OIndexUtil.createSQLCountInIndex("idx", "total", null));
		assertEquals("select count(*) as total from index:idx where key = ['1']",
				OIndexUtil.createSQLCountInIndex("idx", "total", Collections.singletonList(new Object[] { 1 })));
		assertEquals("select count(*) as total from index:idx where key in [['1'],['2']]",
				OIndexUtil.createSQLCountInIndex("idx", "total", Arrays.asList(new Object[] { 1 }, new Object[] { 2 })));
		// An empty index name and a null index name are both rejected with
		// IllegalArgumentException.
		try {
			OIndexUtil.createSelectIndex("", null);
			fail("Se esperaba IllegalArgumentException");
		} catch (IllegalArgumentException e) {
			// esperado
		}
		try {
			OIndexUtil.createSQLCountInIndex(null, "total", null);
			fail("Se esperaba IllegalArgumentException");
		} catch (IllegalArgumentException e) {
			// esperado
		}
	}

	@Test(timeout = 120000)
	public void testRemoveIndexEnCadaServidor() throws Exception {
		ServidorOrientDB.iniciar();
		// Starts a child JVM with the same java binary and classpath, running
		// ServidorOrientDB.main on 127.0.0.2. Its output is shared with this process, but its
		// standard input is a pipe so that closing the pipe stops it.
		Process otroServidor = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path"), ServidorOrientDB.class.getName(), "127.0.0.2").inheritIO()
				.redirectInput(ProcessBuilder.Redirect.PIPE).start();
		try {
			// Up to 61 attempts 500 ms apart, about 30 s in all, because it is not known when the
			// child server is ready; the last failure is rethrown.
			for (int intento = 0;; intento++) {
				try {
					ServidorOrientDB.crearBase("127.0.0.2");
					break;
				} catch (Exception e) {
					if (intento == 60) {
						throw e;
					}
					Thread.sleep(500);
				}
			}
			// The same key is stored in idxRemover on each server separately, so each server holds
			// its own entry.
			OCompositeKey clave = new OCompositeKey(7, "BORRAR");
			for (String host : new String[] { "127.0.0.1", "127.0.0.2" }) {
				ODatabaseDocumentTx db = conectar("remote:" + host + "/" + ServidorOrientDB.BASE);
				OIndexUtil.createIndex(db, "idxRemover", OType.INTEGER, OType.STRING);
				db.getMetadata().getIndexManager().getIndex("idxRemover").put(clave, new ODocument().field("host", host).save());
				assertNotNull(db.getMetadata().getIndexManager().getIndex("idxRemover").get(clave));
				db.close();
			}

			ODatabaseDocumentTx db = conectar("remote:127.0.0.1;127.0.0.2/" + ServidorOrientDB.BASE);
			OIndexUtil.createIndex(db, "idxSoloLocal", OType.INTEGER, OType.STRING);
			db.getMetadata().getIndexManager().getIndex("idxSoloLocal").put(clave, new ODocument().field("host", "local").save());
			// Removing through the two-host connection must make the key disappear from the index
			// as read through that same connection.
			OIndexUtil.removeIndex(db.getMetadata().getIndexManager().getIndex("idxSoloLocal"), clave, db);
			assertNull(db.getMetadata().getIndexManager().getIndex("idxSoloLocal").get(clave));
			// Runs through the two-host connection; the loop below reconnects to each host alone
			// and expects the key gone on both.
			OIndexUtil.removeIndex(db.getMetadata().getIndexManager().getIndex("idxRemover"), clave, db);
			db.close();

			for (String host : new String[] { "127.0.0.1", "127.0.0.2" }) {
				db = conectar("remote:" + host + "/" + ServidorOrientDB.BASE);
				assertNull(host, db.getMetadata().getIndexManager().getIndex("idxRemover").get(clave));
				db.close();
			}
		} finally {
			// Closing the pipe ends the child's read loop so that it shuts down; if it does not
			// exit within 30 s it is killed.
			otroServidor.getOutputStream().close();
			if (!otroServidor.waitFor(30, TimeUnit.SECONDS)) {
				otroServidor.destroyForcibly();
			}
		}
	}

}
