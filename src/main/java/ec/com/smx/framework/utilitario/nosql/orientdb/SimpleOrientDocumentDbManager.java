package ec.com.smx.framework.utilitario.nosql.orientdb;

import com.orientechnologies.orient.core.Orient;
import com.orientechnologies.orient.core.db.ODatabaseDocumentInternal;
import com.orientechnologies.orient.core.db.ODatabaseRecordThreadLocal;
import com.orientechnologies.orient.core.db.ODatabaseThreadLocalFactory;
import com.orientechnologies.orient.core.db.OPartitionedDatabasePool;
import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import javax.annotation.PostConstruct;

/**
 * Permite obtener, configurar y crear conexiones a bases de datos orientDb. 
 * 
 */
public class SimpleOrientDocumentDbManager
{
	/**
	 * Built in init from the connection fields below. Later setter calls leave an existing pool
	 * unchanged.
	 */
	private OPartitionedDatabasePool pool;
	private String url;
	private String userName;
	private String password;
	/**
	 * Used when the constructor receives null or the default constructor is used.
	 */
	private Integer maxSizePool = 10;
	
	/**
	 * Constructor por defecto.
	 */
	public SimpleOrientDocumentDbManager()
	{
		
	}
	
	/**
	 * Constructor parametrizado.
	 * @param pUrl
	 * @param pUserName
	 * @param pPassword
	 * @param pMaxSizePool
	 */
	public SimpleOrientDocumentDbManager(String pUrl, String pUserName, String pPassword, Integer pMaxSizePool)
	{
		url = pUrl;
		userName = pUserName;
		password = pPassword;
		
		// Null keeps the default of 10 instead of failing.
		if (pMaxSizePool != null)
		{
			if (pMaxSizePool < 0)
			{
				throw new IllegalArgumentException("maxSizePool must be greater than zero.");
			}
			maxSizePool = pMaxSizePool;
		}
	}
	
	/**
	 * Inicializa y parametriza al pool de conexiones a la base de datos.
	 */
	@PostConstruct
	public void init()
	{
		// Reads url, userName, password and maxSizePool as they are now, so setters must run
		// before this.
		pool = new OPartitionedDatabasePool(url, userName, password, maxSizePool);
		//NOTE THAT THREAD LOCAL FACTORY IS BOUND TO THE ENGINE NOT TO THE CONNECTION POOL.
		Orient.instance().registerThreadDatabaseFactory(new ODatabaseThreadLocalFactory()
		{
			@Override
			public ODatabaseDocumentInternal getThreadDatabase()
			{
				// Reads the pool field on each call, so a later init call changes which pool
				// serves threads.
				return pool.acquire();
			}
		});
	}
	
	/**
	 * Permite obtener una conexion a una base de datos OrientDB.
	 * @return Retorna una conexion
	 * @throws NoSQLException No se pudo obtener la coneccion.
	 */
	public ODatabaseDocumentTx getCurrentDatabase() throws NoSQLException
	{
		ODatabaseDocumentTx db = null;
		try
		{
			// Opens a new connection on every call without using the pool, reading url and
			// credentials as they are at call time.
			db = new ODatabaseDocumentTx(this.url).open(userName, password);
			// Binds the connection to the current thread so OrientDB operations without an
			// explicit database use it.
			ODatabaseRecordThreadLocal.INSTANCE.set(db);
			return db;
		}
		catch (NoSQLException e)
		{
			LogFramework.getLogger().error("Error al obtener coneccion a la base de datos: {}", e);
			throw e;
		}
	}
	
	/**
	 * Permite obtener una conexion desde el pool de conexiones hacia una base de datos orientDB.
	 * @return ODatabaseDocumentTx
	 * @throws NoSQLException
	 */
	public ODatabaseDocumentTx getCurrentDatabaseFromPool() throws NoSQLException
	{
		ODatabaseDocumentTx db = null;
		try
		{
			// Creates the pool here when no container called init. The lock keeps two threads from
			// both creating it.
			synchronized (this)
			{
				if (pool == null){
					init();
				}
			}
			db = pool.acquire();
			ODatabaseRecordThreadLocal.INSTANCE.set(db);
			return db;
		}
		catch (NoSQLException e)
		{
			LogFramework.getLogger().error("Error al obtener coneccion a la base de datos: {}", e);
			throw e;
		}
	}

	/**
	 * Permite obtener el valor inicial para crear el pool de conexiones con una base de datos orientDb.
	 * @return String
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Permite establecer el valor inicial para crear el pool de conexiones con una base de datos orientDb.
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUserName() {
		return userName;
	}

	/**
	 * 
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * 
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getMaxSizePool() {
		return maxSizePool;
	}

	/**
	 * 
	 * @param maxSizePool the maxSizePool to set
	 */
	public void setMaxSizePool(Integer maxSizePool) {
		this.maxSizePool = maxSizePool;
	}
}
