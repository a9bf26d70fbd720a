package ec.com.smx.framework.utilitario.nosql;

import com.orientechnologies.orient.client.remote.OServerAdmin;
import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.orientechnologies.orient.server.OServer;
import com.orientechnologies.orient.server.OServerMain;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Inicia en proceso un servidor OrientDB 2.0.8 para las pruebas y el ejemplo, y crea la base con el esquema de secuencias.
 */
public final class ServidorOrientDB {

	public static final String USUARIO = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.usuario");
	public static final String PASSWORD = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.password");
	public static final String URL = NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.url");
	public static final String BASE = URL.substring(URL.lastIndexOf('/') + 1);

	private static OServer servidor;

	private ServidorOrientDB() {
	}

	/**
	 * Inicia una sola vez el servidor de 127.0.0.1 con la base de la configuracion y su esquema.
	 */
	public static synchronized void iniciar() throws Exception {
		// Every test class calls this method. Only the first call starts the server and recreates
		// the database, so later classes share the data earlier ones wrote.
		if (servidor == null) {
			servidor = iniciar("127.0.0.1");
			crearBase("127.0.0.1");
		}
	}

	/**
	 * Detiene el servidor de 127.0.0.1 si esta iniciado.
	 */
	public static synchronized void detener() {
		if (servidor != null) {
			servidor.shutdown();
			servidor = null;
		}
	}

	/**
	 * Inicia el servidor escuchando en el host dado, con sus datos bajo target/orientdb/host.
	 */
	public static OServer iniciar(String host) throws Exception {
		String configuracion;
		try (InputStream in = ServidorOrientDB.class.getResourceAsStream("/orientdb-server-config.xml")) {
			configuracion = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("127.0.0.1", host);
		}
		return OServerMain.create().startup(configuracion).activate();
	}

	/**
	 * Crea la base en el servidor del host (la elimina antes si existe) y aplica el esquema sentencia por sentencia.
	 */
	public static void crearBase(String host) throws Exception {
		String urlBase = "remote:" + host + "/" + BASE;
		OServerAdmin admin = new OServerAdmin(urlBase).connect(USUARIO, PASSWORD);
		// Any existing database is dropped, so each start runs the schema on an empty database.
		if (admin.existsDatabase("plocal")) {
			admin.dropDatabase("plocal");
		}
		admin.createDatabase(BASE, "document", "plocal");
		admin.close();
		ODatabaseDocumentTx db = new ODatabaseDocumentTx(urlBase).open(USUARIO, PASSWORD);
		try (BufferedReader esquema = new BufferedReader(new InputStreamReader(ServidorOrientDB.class
				.getResourceAsStream("/ec/com/smx/framework/utilitario/nosql/resources/schema/secuencia.sql"), StandardCharsets.UTF_8))) {
			// Each line is executed as one complete statement, so a statement split over several
			// lines would fail. Blank lines are skipped.
			for (String sentencia = esquema.readLine(); sentencia != null; sentencia = esquema.readLine()) {
				if (!sentencia.trim().isEmpty()) {
					db.command(new OCommandSQL(sentencia)).execute();
				}
			}
		} finally {
			db.close();
		}
	}

	/**
	 * Servidor en una JVM aparte (un motor OrientDB por JVM): lo inicia en el host del argumento y se detiene cuando se
	 * cierra su entrada estandar.
	 */
	public static void main(String[] args) throws Exception {
		// args[0] is the host to listen on and is required.
		OServer otro = iniciar(args[0]);
		// read() gives -1 only when the parent closes the pipe, which OIndexUtilTest does to stop
		// this process.
		while (System.in.read() >= 0) {
			// espera el cierre de la entrada
		}
		otro.shutdown();
		System.exit(0);
	}

}
