package ec.com.smx.framework.utilitario.nosql.resources;

import ec.com.smx.framework.common.util.EnvironmentUtil;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Clase para obtener informacion de configuracion para el componente no sql
 * 
 */
public final class NoSQLMessages {
	/**
	 * The locale chosen below picks the file variant, e.g. "con" looks up
	 * NoSQLAplicacion_con.properties.
	 */
	private static final String BUNDLE_NAME = "ec.com.smx.framework.utilitario.nosql.resources.NoSQLAplicacion";
	private static ResourceBundle resource;
	private static Locale locale;

	static {
		// Selecciona el locale del archivo de configuracion segun el ambiente
		String env = EnvironmentUtil.getCurrentEnvironment();
		// Switching on a null String throws NullPointerException, so the environment must not be
		// null or the class fails to load.
		switch (env) {
		case "DESARROLLO":
			locale = new Locale("des");
			break;
		case "CONSOLA":
			locale = new Locale("con");
			break;
		case "PRODUCCION":
			locale = new Locale("pro");
			break;
		case "PRUEBAS":
			locale = new Locale("pru");
			break;
		// en caso de no ingresar el parametro del ambiente se cargara la
		// configuracion de consola
		default:
			locale = new Locale("con");
			break;
		}
		resource = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}

	private NoSQLMessages() {

	}

	/**
	 * Obtiene con base al codigo correspondiente su valor en un String
	 * 
	 * @return return un string con el dato del archivo.
	 */
	public static String getString(String key) throws NoSQLException {
		// A missing key throws MissingResourceException, not NoSQLException.
		return resource.getString(key);
	}

	/**
	 * obtiene el valor con base a un string y los argumentos para mensaje con
	 * msgarg
	 * 
	 * @return return un string con el dato del archivo.
	 */
	public static String getString(String key, Object... arguments)
			throws NoSQLException {
		// Calls the one-argument overload. For example, "Secuencia {0}" with "A1" gives "Secuencia
		// A1". Single quotes in the value must be doubled.
		return MessageFormat.format(getString(key), arguments);
	}

	/**
	 * transforma un tag del archivo properties en un tipo Integer
	 * 
	 * @param key
	 * @return
	 * @throws NoSQLException
	 */
	public static Integer getInteger(String key) throws NoSQLException {
		// Text that is not a plain integer, such as "12 " with a trailing space, throws
		// NumberFormatException.
		return Integer.valueOf(getString(key));
	}

}
