/*
 * Checks that, once the server is up, the factory singleton supplies both services and reports
 * whether a bean name is registered.
 */
package ec.com.smx.framework.utilitario.nosql.common.factory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ec.com.smx.framework.utilitario.nosql.ServidorOrientDB;

import org.junit.BeforeClass;
import org.junit.Test;

public class NoSQLFactoryTest {

	@BeforeClass
	public static void iniciarServidor() throws Exception {
		ServidorOrientDB.iniciar();
	}

	@Test
	public void testEntregaServiciosYRegistraOrientDbManager() {
		NoSQLFactory factory = NoSQLFactory.getInstancia();
		assertNotNull(factory.getDataAccessService());
		assertNotNull(factory.getSequenceService());
		// A registered name gives true and an unknown one gives false.
		assertTrue(NoSQLFactory.isBeanLoader("orientDbManager"));
		assertFalse(NoSQLFactory.isBeanLoader("beanInexistente"));
	}

}
