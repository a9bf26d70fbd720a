/*
 * Static helpers for OrientDB indexes: create a UNIQUE index only when it is absent, build SQL
 * text that selects or counts index entries by key, and remove a key from an index both locally
 * and on the other servers of a multi-host remote URL. The query builders turn each key array into
 * a quoted, escaped bracket list. They pick "in [...]" for several keys, "=" for one key, and no
 * where clause when there are no keys. Removal on other nodes uses one pooled connection manager
 * per server, kept in a shared static map. The caller blocks until the background task has gone
 * through every other server.
 */
package ec.com.smx.framework.utilitario.nosql.common.util;

import com.orientechnologies.orient.client.remote.OStorageRemoteThreadLocal;
import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.index.OCompositeKey;
import com.orientechnologies.orient.core.index.OIndex;
import com.orientechnologies.orient.core.index.OIndexManager;
import com.orientechnologies.orient.core.index.OSimpleKeyIndexDefinition;
import com.orientechnologies.orient.core.metadata.schema.OType;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.utilitario.nosql.common.dialect.ProjectionGenerator;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;
import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public final class OIndexUtil implements Serializable {

	/**
	 * Placeholders are the projection text, the index name and the comma-joined key lists; the
	 * projection is placed directly before "from" with no space added here.
	 */
	private static final String QUERY_SELECT_INDEX = "select %sfrom index:%s where key in [%s]";

	private static final String QUERY_SELECT_INDEX_EQUAL = "select %sfrom index:%s where key = %s";

	private static final String QUERY_COUNT_INDEX = "select count(*) as %s from index:%s where key in [%s]";

	private static final String QUERY_COUNT_INDEX_EQUAL = "select count(*) as %s from index:%s where key = %s";

	/**
	 * Holds one connection manager per server host string, created lazily by validateGetConnection
	 * and shared by all threads for the life of the class.
	 */
	private static final Map<String, SimpleOrientDocumentDbManager> MAP_CONNECTIONS = new ConcurrentHashMap<>();

	/**
	 * Five-thread pool that runs the removal task for the other cluster nodes.
	 */
	private static ExecutorService exeSer = Executors.newFixedThreadPool(5);

	private OIndexUtil() {
		super();
	}

	/**
	 * Creates a UNIQUE index keyed by the given types unless one with that name already exists, so
	 * repeated calls with the same name do nothing; the existence check and the creation are
	 * separate steps.
	 */
	public static void createIndex(ODatabaseDocumentTx db, String indexName, OType... keyTypes) throws NoSQLException {
		try {
			if (BooleanUtils.isFalse(existIndex(db, indexName))) {
				OIndexManager idxManager = db.getMetadata().getIndexManager();
				idxManager.createIndex(indexName, "UNIQUE", new OSimpleKeyIndexDefinition(keyTypes), null, null, null);
			}
		} catch (NoSQLException e) {
			LogFramework.getLogger().error("Error al crear indice: {}", indexName, e);
			throw e;
		}
	}

	/**
	 * Returns false only when the index manager returns null for the name.
	 */
	private static boolean existIndex(ODatabaseDocumentTx db, String indexName) throws NoSQLException {
		try {
			if (db.getMetadata().getIndexManager().getIndex(indexName) == null) {
				return false;
			}
		} catch (NoSQLException e) {
			LogFramework.getLogger().error("Error al validar si existe un indice: {}", indexName, e);
			throw e;
		}
		return true;
	}

	/**
	 * Builds an index query. No keys gives "select <proj>from index:<name> " with the where clause
	 * cut off, two or more keys give "key in [...]", and exactly one key gives "key = [...]". For
	 * example, the single key {1, "A"} yields "... where key = ['1','A']".
	 */
	public static String createSelectIndex(String indexName, List<Object[]> listKey, String... projections)
			throws NoSQLException {
		if (StringUtils.isEmpty(indexName)) {
			throw new IllegalArgumentException("El nombre del indice es requerido.");
		}
		String resp = null;
		try {
			String proj = ProjectionGenerator.getProjectionsIndex(projections);
			if (CollectionUtils.isEmpty(listKey)) {
				// Formats with null and then trims from "where" onward, leaving an unfiltered
				// query that ends in a space.
				resp = String.format(QUERY_SELECT_INDEX, proj, indexName, null);
				resp = resp.substring(0, resp.indexOf("where"));
			} else if (listKey.size() > 1) {
				resp = String.format(QUERY_SELECT_INDEX, proj, indexName, getRestriccionIn(listKey));
			} else {
				resp = String.format(QUERY_SELECT_INDEX_EQUAL, proj, indexName, getRestriccionIn(listKey));
			}
		} catch (NoSQLException e) {
			LogFramework.getLogger().error("Error al crear sql con la restriccion in para el indice: {}", indexName);
			throw e;
		}
		return resp;
	}

	/**
	 * Renders each key array as ['v1','v2'] and joins the keys with commas; keys {1,"a"} and
	 * {2,"b"} give ['1','a'],['2','b']. Every value is quoted as text whatever its type.
	 */
	private static String getRestriccionIn(List<Object[]> listKey) throws NoSQLException {
		StringBuilder strIn = new StringBuilder();
		for (Object[] key : listKey) {
			strIn.append('[');
			for (Object obj : key) {
				strIn.append('\'').append(escapeKeyValue(obj)).append("',");
			}
			// Drops the comma after the last value of this key.
			strIn.deleteCharAt(strIn.length() - 1);
			strIn.append("],");
		}
		// Drops the comma after the last key; callers reach here only with a non-empty list.
		strIn.deleteCharAt(strIn.length() - 1);
		return strIn.toString();
	}

	/**
	 * Backslashes are doubled first and quotes escaped second, so the backslash added before a
	 * quote is not doubled again; O'Neil becomes O\'Neil, and null becomes the text "null".
	 */
	private static String escapeKeyValue(Object obj) {
		String value = String.valueOf(obj);
		return StringUtils.replace(StringUtils.replace(value, "\\", "\\\\"), "'", "\\'");
	}

	/**
	 * Uses the same three key cases as createSelectIndex but produces count(*) under the given
	 * alias; both the index name and the alias must be non-empty.
	 */
	public static String createSQLCountInIndex(String indexName, String aliasCount, List<Object[]> listKey)
			throws NoSQLException {
		if (StringUtils.isEmpty(indexName) || StringUtils.isEmpty(aliasCount)) {
			throw new IllegalArgumentException("El nombre del indice y el alias son requeridos.");
		}
		String resp = null;
		try {
			if (CollectionUtils.isEmpty(listKey)) {
				resp = String.format(QUERY_COUNT_INDEX, aliasCount, indexName, null);
				resp = resp.substring(0, resp.indexOf("where"));
			} else if (listKey.size() > 1) {
				resp = String.format(QUERY_COUNT_INDEX, aliasCount, indexName, getRestriccionIn(listKey));
			} else {
				resp = String.format(QUERY_COUNT_INDEX_EQUAL, aliasCount, indexName, getRestriccionIn(listKey));
			}
		} catch (NoSQLException e) {
			LogFramework.getLogger().error("Error al crear sql con la restriccion in para el indice: {}", indexName);
			throw e;
		}
		return resp;
	}

	/**
	 * Removes the key on the current connection first and then on the other servers; a runtime
	 * failure on another server is logged and does not undo the local removal.
	 */
	public static void removeIndex(OIndex<?> index, OCompositeKey keyToRemove, ODatabaseDocumentTx db)
			throws NoSQLException {
		index.remove(keyToRemove);
		removeInOthersNodes(index, keyToRemove, db);
	}

	/**
	 * Elimina la clave del indice en los demas servidores del cluster.
	 */
	private static void removeInOthersNodes(final OIndex<?> index, final OCompositeKey keyToRemove,
			final ODatabaseDocumentTx db) throws NoSQLException {
		// Only a URL that lists more than one host, separated by ';', triggers remote removal.
		String[] servers = getUrlServers(db.getURL());
		if (servers.length > 1) {

			List<String> listServers = removeCurrentServer(servers);
			try {
				// The latch counts one per other server and the task counts down after each
				// server. Await therefore returns once all servers have been tried, including
				// those whose runtime errors removeIndexInServer logged and swallowed.
				final CountDownLatch doneSignal = new CountDownLatch(listServers.size());
				Runnable task = new Runnable() {
					public void run() {
						for (String server : listServers) {
							removeIndexInServer(index, keyToRemove, db, server);
							doneSignal.countDown();
						}
					}
				};
				// A single pooled thread processes the servers one after another while the caller
				// waits on the latch.
				exeSer.execute(task);
				doneSignal.await();
			} catch (InterruptedException e) {
				throw new NoSQLException(e);
			}

		}
	}

	/**
	 * Builds "remote:<server>/<dbname>", makes sure a manager exists for that server, takes a
	 * pooled database from it and removes the key from the index with the same name there. Runtime
	 * errors are logged and swallowed so one failing node does not stop the rest. Once obtained,
	 * the pooled database is closed on every path.
	 */
	private static void removeIndexInServer(final OIndex<?> index, final OCompositeKey keyToRemove,
			final ODatabaseDocumentTx db, String server) throws NoSQLException {
		StringBuilder urlCon = new StringBuilder("remote:");
		urlCon.append(server).append('/').append(db.getName());
		validateGetConnection(db, server, urlCon);
		ODatabaseDocumentTx dbServer = null;
		try {
			dbServer = MAP_CONNECTIONS.get(server).getCurrentDatabaseFromPool();
			OIndex<?> indexServer = dbServer.getMetadata().getIndexManager().getIndex(index.getName());
			indexServer.remove(keyToRemove);

		} catch (RuntimeException e) {
			LogFramework.getLogger().error("Error al eliminar indice en server: {}, {}", urlCon.toString(), e);
			// No Matar el proceso.
			return;

		} finally {
			if (dbServer != null) {
				dbServer.close();
			}
		}
	}

	/**
	 * Synchronized so two threads cannot both create a manager for the same server. The manager
	 * uses the current database's user name, a password from the message resources and a pool of
	 * at most 3.
	 */
	private static synchronized void validateGetConnection(ODatabaseDocumentTx db, String server, StringBuilder urlCon) throws NoSQLException {
		if (MAP_CONNECTIONS.get(server) == null) {
			SimpleOrientDocumentDbManager manConection = new SimpleOrientDocumentDbManager();
			manConection.setUrl(urlCon.toString());
			manConection.setUserName(db.getUser().getName());
			manConection.setPassword(NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.password"));
			manConection.setMaxSizePool(3);
			MAP_CONNECTIONS.put(server, manConection);
		}
	}

	/**
	 * Takes the current thread's remote session URL up to its first ':' ("host1:2424" becomes
	 * "host1"). It then returns every listed server whose text is not exactly equal to that.
	 */
	private static List<String> removeCurrentServer(String... servers) throws NoSQLException {
		List<String> listServer = new ArrayList<>();
		OStorageRemoteThreadLocal.OStorageRemoteSession remoteSession = OStorageRemoteThreadLocal.INSTANCE.get();
		String urlCurrentServer = remoteSession.serverURL.split(":")[0];
		for (String urlServer : servers) {
			if (!urlServer.equals(urlCurrentServer)) {
				listServer.add(urlServer);
			}
		}
		return listServer;
	}

	/**
	 * Obtiene los servidores separados por ';' de una url "remote:".
	 */
	private static String[] getUrlServers(String url) throws NoSQLException {
		String resp[] = null;
		// Matches an optional "remote:" prefix, then everything up to the first '/';
		// "remote:h1;h2/db" gives ["h1","h2"], and with no match the result stays null.
		String regex = "^(?:remote:)?([^/]+)";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(url);
		if (m.find()) {
			resp = m.group(1).split(";");
		}
		return resp;
	}

}
