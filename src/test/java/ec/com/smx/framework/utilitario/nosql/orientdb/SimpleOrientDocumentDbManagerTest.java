/*
 * Checks that both ways of getting a database from the manager return an open connection. The test
 * also requires that this connection is the one registered in ODatabaseRecordThreadLocal for the
 * calling thread. This registration is what lets other code use the current database without it
 * being passed in.
 */
package ec.com.smx.framework.utilitario.nosql.orientdb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.orientechnologies.orient.core.db.ODatabaseRecordThreadLocal;
import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;

import ec.com.smx.framework.utilitario.nosql.ServidorOrientDB;

import org.junit.Test;

public class SimpleOrientDocumentDbManagerTest {

	@Test
	public void testConexionesLigadasAlHilo() throws Exception {
		ServidorOrientDB.iniciar();
		SimpleOrientDocumentDbManager manager = new SimpleOrientDocumentDbManager(ServidorOrientDB.URL, ServidorOrientDB.USUARIO,
				ServidorOrientDB.PASSWORD, 2);
		// Direct connection, not taken from the pool.
		ODatabaseDocumentTx db = manager.getCurrentDatabase();
		assertFalse(db.isClosed());
		assertSame(db, ODatabaseRecordThreadLocal.INSTANCE.get());
		db.close();

		// Pooled connection; it is expected to be bound to the thread in the same way.
		db = manager.getCurrentDatabaseFromPool();
		assertFalse(db.isClosed());
		assertSame(db, ODatabaseRecordThreadLocal.INSTANCE.get());
		db.close();
	}

}
