package ec.com.smx.framework.utilitario.nosql.common.factory;

import ec.com.smx.framework.common.util.EnvironmentUtil;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;
import ec.com.smx.framework.utilitario.nosql.orientdb.SimpleOrientDocumentDbManager;
import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;
import ec.com.smx.framework.utilitario.nosql.servicio.IDataAccessServicio;
import ec.com.smx.framework.utilitario.nosql.servicio.ISequenceService;

import java.io.Serializable;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * Permite crear beans para acceso a los componentes configurados en los
 * contextos NO SQL del framework.
 */
public final class NoSQLFactory implements Serializable{

  private final static NoSQLFactory INSTANCIA = new NoSQLFactory();
  /**
   * Built in the static initializer. If loading fails, the class cannot be initialized and stays
   * unusable for the rest of the JVM.
   */
  private static final GenericXmlApplicationContext APP_CTX;

  static {
    APP_CTX = activateFactory();
  }

  /**
   * Activa el contexto de spring a partir de los paths URL donde se encuentran
   * las ubicaciones de beans para activarlos o desactivados en el proyecto.
   * 
   */
  private static GenericXmlApplicationContext activateFactory() {
    GenericXmlApplicationContext ctx = new GenericXmlApplicationContext();
    ConfigurableEnvironment env = ctx.getEnvironment();
    // The profile must be active before load and refresh so that profile-specific bean definitions
    // in the XML files are chosen.
    env.setActiveProfiles(EnvironmentUtil.getCurrentEnvironment());
    ctx.load(NoSQLFactoryConstants.PATH_CONTEXTO);
    // getBean only works after refresh.
    ctx.refresh();

    return ctx;
  }

  /**
   * 
   * Obtiene la instancia Singleton de NoSQLFactory, que permite crear objetos
   * no sql.
   * 
   * @return Instancia singleton de NoSQLFactory.
   */
  public static NoSQLFactory getInstancia() {

    return INSTANCIA;

  }

  /**
   * Obtiene el bean identificado por el nombre <code>bean</code>.
   * 
   * @param bean
   *          Nombre del bean a crear (patron de creacion Factory).
   * @return Un Object.
   * @exception NoSQLException
   *              Error en framework
   */
  private static Object getBean(String bean) throws NoSQLException {
    return APP_CTX.getBean(bean);

  }

  /**<b> Retorna el manegador de data access NO SQL del framework <br/>
   * @return
  * @exception NoSQLException Error en framework
   */
  public IDataAccessServicio getDataAccessService() throws NoSQLException {
    return (IDataAccessServicio) getBean(NoSQLFactoryConstants.DATA_ACCESS_SERVICE);
  }

  /**<b> Retorna el servicio NO SQL de a secuencias y demas implementacion <br/>
   * @return
  * @exception NoSQLException Error en framework
   */
  public ISequenceService getSequenceService() throws NoSQLException {
    // The OrientDB manager definition is registered on demand before the sequence service bean is
    // requested.
    if (!isBeanLoader("orientDbManager")) {
      GenericBeanDefinition bean = createBeanOrientDbManager();
      APP_CTX.registerBeanDefinition("orientDbManager", bean);
    }
    return (ISequenceService) getBean(NoSQLFactoryConstants.SEQUENCE_SERVICE);
  }

  /**
   * Performs a real lookup, so an existing bean is instantiated by this check. Only a missing
   * definition yields false; other bean creation errors propagate.
   */
  public static boolean isBeanLoader(String beanName) throws NoSQLException {
    boolean resp = false;
    try {
      APP_CTX.getBean(beanName);
      resp = true;
    } catch (NoSuchBeanDefinitionException ex) {
      resp = false;
    }
    return resp;
  }

  /**
   * Crea la definicion del bean del gestor de OrientDB con sus argumentos de conexion.
   */
  private static GenericBeanDefinition createBeanOrientDbManager() {
    GenericBeanDefinition bean = new GenericBeanDefinition();
    bean.setBeanClass(SimpleOrientDocumentDbManager.class);
    // Prototype scope means every lookup of orientDbManager, including isBeanLoader, builds a new
    // SimpleOrientDocumentDbManager.
    bean.setLazyInit(true);
    bean.setScope("prototype");
    ConstructorArgumentValues construct = bean.getConstructorArgumentValues();
    // Constructor arguments are positional: url, user and password from the bundle, then the fixed
    // value 20.
    construct.addIndexedArgumentValue(0, NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.url"));
    construct.addIndexedArgumentValue(1, NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.usuario"));
    construct.addIndexedArgumentValue(2, NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.orientdb.password"));
    construct.addIndexedArgumentValue(3, 20);

    return bean;
  }

}
