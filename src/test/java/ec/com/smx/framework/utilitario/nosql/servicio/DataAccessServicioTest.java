/*
 * Tests the data access service's lookups by record id and by composite index key. crearDatos
 * opens a pooled connection once per class, creates the index and saves two documents under the
 * keys (1, ARROZ) and (1, AZUCAR). The tests then read these documents back through the service
 * taken from the factory. The connection stays open until cerrar runs.
 */
package ec.com.smx.framework.utilitario.nosql.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.index.OCompositeKey;
import com.orientechnologies.orient.core.metadata.schema.OType;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.ServidorOrientDB;
import ec.com.smx.framework.utilitario.nosql.common.factory.NoSQLFactory;
import ec.com.smx.framework.utilitario.nosql.common.util.OIndexUtil;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataAccessServicioTest {

	private static final String INDICE = "idxInventarioServicio";

	private static ODatabaseDocumentTx db;

	private static ODocument arroz;

	/**
	 * Taken from the factory singleton each time JUnit creates a test instance.
	 */
	private IDataAccessServicio servicio = NoSQLFactory.getInstancia().getDataAccessService();

	@BeforeClass
	public static void crearDatos() throws Exception {
		ServidorOrientDB.iniciar();
		db = new SimpleOrientDocumentDbManager(ServidorOrientDB.URL, ServidorOrientDB.USUARIO, ServidorOrientDB.PASSWORD, 5)
				.getCurrentDatabaseFromPool();
		OIndexUtil.createIndex(db, INDICE, OType.INTEGER, OType.STRING);
		// Saved before the put, so the index refers to a persistent RID that later tests compare
		// against.
		arroz = new ODocument().field("codArt", "ARROZ").field("can", 3).save();
		ODocument azucar = new ODocument().field("codArt", "AZUCAR").field("can", 8).save();
		db.getMetadata().getIndexManager().getIndex(INDICE).put(new OCompositeKey(1, "ARROZ"), arroz);
		db.getMetadata().getIndexManager().getIndex(INDICE).put(new OCompositeKey(1, "AZUCAR"), azucar);
	}

	@AfterClass
	public static void cerrar() {
		db.close();
	}

	@Test
	public void testBuscarPorRidYPorIndice() {
		// Looks the record up directly by its RID.
		assertEquals("ARROZ", servicio.findUnique(arroz.getIdentity()).field("codArt"));

		// When field names are given, the document returned holds only those fields.
		ODocument campos = servicio.findUniqueForIndex(INDICE, new Object[] { 1, "AZUCAR" }, "codArt");
		assertEquals(Arrays.asList("codArt"), Arrays.asList(campos.fieldNames()));
		assertEquals("AZUCAR", campos.field("codArt"));

		// With no field names the whole record comes back, with the same identity as the stored
		// document.
		ODocument registro = servicio.findUniqueForIndex(INDICE, new Object[] { 1, "ARROZ" });
		assertEquals("ARROZ", registro.field("codArt"));
		assertEquals(3, (int) registro.field("can"));
		assertEquals(arroz.getIdentity(), registro.getIdentity());
	}

	@Test
	public void testBuscarVariasClaves() {
		List<ODocument> docs = servicio.findForIndex(INDICE, Arrays.asList(new Object[] { 1, "ARROZ" }, new Object[] { 1, "AZUCAR" }), "codArt");
		assertEquals(2, docs.size());
		// Neither key exists: 2 is not the stored first value, and SAL was never indexed. The
		// result is null, not an empty list.
		assertNull(servicio.findForIndex(INDICE, Arrays.asList(new Object[] { 2, "ARROZ" }, new Object[] { 1, "SAL" })));
	}

}
