/*
 * Tests how ODocuments are mapped onto plain Java objects, and the helpers that add clusters to a
 * schema class. The mapping tests cover field-name matching, the RelatedField override, conversion
 * of numbers and text into BigDecimal and BigInteger, null values, and the list overload. A single
 * connection is opened for the whole class in conectar and closed in cerrar. The save calls and
 * the schema changes use that connection as the database of the current thread.
 */
package ec.com.smx.framework.utilitario.nosql.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.id.ORID;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.ServidorOrientDB;
import ec.com.smx.framework.utilitario.nosql.common.annotations.RelatedField;
import ec.com.smx.framework.utilitario.nosql.entity.InventarioDTO;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ODocumentUtilTest {

	/** Clase destino con nombre relacionado, BigInteger y recordId. */
	public static class Kardex {
		/**
		 * The annotation makes the mapper read the document field cod_art; the test also stores a
		 * codigo field and expects ARROZ, so the annotation wins over the field's own name.
		 */
		@RelatedField(name = "cod_art")
		private String codigo;
		/**
		 * The document stores the long 12L, so this checks that a long is converted to BigInteger.
		 */
		private BigInteger total;
		/**
		 * Receives the document identity, which the test compares with the saved document's RID.
		 */
		private ORID recordId;

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public void setTotal(BigInteger total) {
			this.total = total;
		}

		public void setRecordId(ORID recordId) {
			this.recordId = recordId;
		}
	}

	/**
	 * Shared by all tests; it is opened in conectar and closed in cerrar.
	 */
	private static ODatabaseDocumentTx db;

	@BeforeClass
	public static void conectar() throws Exception {
		ServidorOrientDB.iniciar();
		db = new SimpleOrientDocumentDbManager(ServidorOrientDB.URL, ServidorOrientDB.USUARIO, ServidorOrientDB.PASSWORD, 5)
				.getCurrentDatabase();
	}

	@AfterClass
	public static void cerrar() {
		db.close();
	}

	@Test
	public void testTransformarInventario() {
		// ajeno has no matching property in InventarioDTO and must be ignored. The double 1.5 must
		// become BigDecimal "1.5" with scale 1, because BigDecimal.equals also compares scale. The
		// text "2.25" must become a BigDecimal.
		ODocument doc = new ODocument().field("codCom", 1).field("codArt", "ARROZ").field("pes", 1.5d).field("cosPro", "2.25")
				.field("ajeno", "x");
		InventarioDTO dto = ODocumentUtil.tranformODocumentObject(doc, InventarioDTO.class);
		assertEquals(Integer.valueOf(1), dto.getCodCom());
		assertEquals("ARROZ", dto.getCodArt());
		assertEquals(new BigDecimal("1.5"), dto.getPes());
		assertEquals(new BigDecimal("2.25"), dto.getCosPro());

		// The second document has no codCom and an explicit null pes, and the test expects a DTO
		// whose pes stays null.
		List<InventarioDTO> lista = ODocumentUtil.tranformODocumentObject(Arrays.asList(doc, new ODocument().field("codArt", "SAL").field("pes", (Object) null)),
				InventarioDTO.class);
		assertEquals("SAL", lista.get(1).getCodArt());
		assertNull(lista.get(1).getPes());
		// An empty list gives null, not an empty list.
		assertNull(ODocumentUtil.tranformODocumentObject(Arrays.<ODocument>asList(), InventarioDTO.class));
	}

	@Test
	public void testRelatedFieldBigIntegerYRecordId() {
		// Saved so that it gets a persistent identity that the mapping can copy into recordId.
		ODocument doc = new ODocument().field("cod_art", "ARROZ").field("codigo", "OTRO").field("total", 12L).save();
		Kardex kardex = ODocumentUtil.tranformODocumentObject(doc, Kardex.class);
		assertEquals("ARROZ", kardex.codigo);
		assertEquals(BigInteger.valueOf(12), kardex.total);
		assertTrue(doc.getIdentity().isPersistent());
		assertEquals(doc.getIdentity(), kardex.recordId);
	}

	@Test
	public void testClusters() {
		// The class is created first so that the clusters below have a class to be attached to.
		db.getMetadata().getSchema().createClass("InventarioDTO");
		// Both overloads are used: one takes the Class and the other takes the class name as text.
		ODocumentUtil.addClusterToClass(db, InventarioDTO.class, "inventario_uio");
		ODocumentUtil.addClusterToClass(db, "InventarioDTO", "inventario_gye");
		assertTrue(ODocumentUtil.existClusterName(db, "inventario_uio"));
		assertTrue(ODocumentUtil.existClusterName(db, "inventario_gye"));
		assertFalse(ODocumentUtil.existClusterName(db, "inventario_nunca"));
		int idGye = db.getClusterIdByName("inventario_gye");
		// Checks that the cluster is attached to the class and not just created in the database.
		assertTrue(Arrays.stream(db.getMetadata().getSchema().getClass("InventarioDTO").getClusterIds()).anyMatch(id -> id == idGye));
	}

}
