/*
 * Runs a full demonstration against an OrientDB server started inside this JVM. It creates three
 * sequences through the sequence service and prints their values. It then stores two inventory
 * documents under a composite index on a pooled connection, reads them back by key through the
 * data access service and maps them onto InventarioDTO. The server must be started before any
 * service or connection is used, because both go to the configured URL. At the end the program
 * closes the connection, prints the elapsed time and stops the server.
 */
package ec.com.smx.framework.utilitario.nosql;

import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.index.OCompositeKey;
import com.orientechnologies.orient.core.index.OIndex;
import com.orientechnologies.orient.core.metadata.schema.OType;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.utilitario.nosql.common.factory.NoSQLFactory;
import ec.com.smx.framework.utilitario.nosql.common.util.NoSQLUtil;
import ec.com.smx.framework.utilitario.nosql.common.util.ODocumentUtil;
import ec.com.smx.framework.utilitario.nosql.common.util.OIndexUtil;
import ec.com.smx.framework.utilitario.nosql.entity.InventarioDTO;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;
import ec.com.smx.framework.utilitario.nosql.servicio.ISequenceService;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Ejemplo de uso de la libreria: secuencias y busqueda por indice contra un servidor OrientDB iniciado en proceso.
 */
public final class Ejemplo {

	private Ejemplo() {
	}

	public static void main(String[] args) throws Exception {
		// The start time is taken before the server starts, so the printed elapsed time includes
		// startup.
		long inicio = System.currentTimeMillis();
		ServidorOrientDB.iniciar();

		ISequenceService secuencias = NoSQLFactory.getInstancia().getSequenceService();
		// The start is 1 and the step is 1, so the current value printed is 1 and the next is 2,
		// the pattern the sequence tests check with other numbers.
		secuencias.createNumericSequence(1, "PEDIDO", BigInteger.ONE, 1, "ejemplo");
		// The start is 100, the step is 1 and the prefix and suffix wrap the number, so the next
		// value printed is FAC-101-EC.
		secuencias.createAlfaNumericSequence(1, "FACTURA", BigInteger.valueOf(100), 1, "FAC-", "-EC", "ejemplo");
		// true picks the two-digit year, so the current value is the year, the three-digit day of
		// the year and then the start value 1.
		secuencias.createJulianSequence(1, "LOTE", BigInteger.ONE, 1, true, "ejemplo");
		System.out.println("Pedido actual: " + secuencias.getNumericCurrentValSequence(1, "PEDIDO"));
		System.out.println("Pedido siguiente: " + secuencias.getNumericNextValSequence(1, "PEDIDO"));
		System.out.println("Factura siguiente: " + secuencias.getAlfaNumericNextValSequence(1, "FACTURA"));
		System.out.println("Lote actual: " + secuencias.getAlfaNumericCurrentValSequence(1, "LOTE"));

		ODatabaseDocumentTx db = new SimpleOrientDocumentDbManager(ServidorOrientDB.URL, ServidorOrientDB.USUARIO,
				ServidorOrientDB.PASSWORD, 5).getCurrentDatabaseFromPool();
		// The key types INTEGER then STRING must match the order of the values in the
		// OCompositeKey instances below.
		OIndexUtil.createIndex(db, "idxInventario", OType.INTEGER, OType.STRING);
		OIndex<?> indice = db.getMetadata().getIndexManager().getIndex("idxInventario");
		// Each document is saved before it is put, so the index entry points to a persisted
		// record.
		indice.put(new OCompositeKey(1, "ARROZ"), new ODocument("Inventario").field("codCom", 1).field("codArt", "ARROZ").field("can", 40)
				.field("cosPro", "1.25").save());
		indice.put(new OCompositeKey(1, "AZUCAR"), new ODocument("Inventario").field("codCom", 1).field("codArt", "AZUCAR").field("can", 15)
				.field("cosPro", "0.90").save());

		// Each Object[] is one composite key, with its values in the same order as the index key
		// types.
		List<ODocument> docs = NoSQLFactory.getInstancia().getDataAccessService().findForIndex("idxInventario",
				Arrays.asList(new Object[] { 1, "ARROZ" }, new Object[] { 1, "AZUCAR" }));
		for (InventarioDTO inventario : ODocumentUtil.tranformODocumentObject(docs, InventarioDTO.class)) {
			System.out.println("Inventario " + inventario.getCodArt() + ": cantidad " + inventario.getCan() + ", costo promedio "
					+ inventario.getCosPro());
		}
		db.close();

		NoSQLUtil.printTime(inicio, System.currentTimeMillis());
		ServidorOrientDB.detener();
		// System.exit ends the JVM even if non-daemon threads are still running.
		System.exit(0);
	}

}
