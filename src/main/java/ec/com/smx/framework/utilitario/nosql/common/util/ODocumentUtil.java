package ec.com.smx.framework.utilitario.nosql.common.util;

import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;
import com.orientechnologies.orient.core.metadata.schema.OClass;
import com.orientechnologies.orient.core.record.impl.ODocument;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.utilitario.nosql.common.annotations.RelatedField;
import ec.com.smx.framework.utilitario.nosql.common.exception.NoSQLException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * Clase con metodos de utilidades para uso de ODocument, permite castear Odocument a Classe Java.
 */
public final class ODocumentUtil implements Serializable{

  private ODocumentUtil() {
    //
  }

  public static final String RECORD_ID = "recordId";

  /**
   * <b>Transforma un ODocumento a una clase espesificada.</b><br/>
   *
   * @param oDoc
   * @param classTransform clase a la se desea convertir.
   * @return
   * @throws NoSQLException Error en framework
   */
  public static <E> E tranformODocumentObject(final ODocument oDoc, final Class<E> classTransform) throws NoSQLException {
    List<ODocument> list = new ArrayList<ODocument>();
    list.add(oDoc);
    Collection<E> resp = tranformODocumentObject(list, classTransform);
    // The list always holds one element, so resp is never null here.
    return resp == null ? null : resp.iterator().next();

  }

  /**
   * <b>Transforma una lista de ODocumentos a una lista de objetos</b><br/>
   * @param colODoc
   * @param classTransform
   * @return
   * @throws NoSQLException Error en framework
   */
  public static <E> List<E> tranformODocumentObject(final Collection<ODocument> colODoc, final Class<E> classTransform) throws NoSQLException {

    try {
      List<E> resp = null;
      // A null or empty collection returns null, not an empty list.
      if (CollectionUtils.isNotEmpty(colODoc)) {
        resp = new ArrayList<E>();
        // The setter map is built once per call and reused for every document.
        Map<String, Method> mapFields = getMapFields(classTransform);
        for (ODocument oDoc : colODoc) {
          // The target class needs an accessible no-argument constructor; otherwise the reflection
          // error is wrapped in NoSQLException.
          E object = classTransform.newInstance();

          if (oDoc.fieldNames()!=null && oDoc.fieldNames().length >0){
            setPropertiesODocument(mapFields, oDoc, object);
          }

          // Identity is copied only when the class declares a field keyed recordId that has a
          // matching public setter.
          if (mapFields.get(RECORD_ID) != null) {
            PropertyUtils.setProperty(object, RECORD_ID, oDoc.getIdentity());
          }
          resp.add(object);
        }

      }

      return resp;

    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException e) {
      LogFramework.getLogger().error("Error al setear valor del oDocument to objet: {}", e);
      throw new NoSQLException(e);
    }
  }

  /**
   * Pairs fieldNames()[i] with fieldValues()[i] by position. Document fields without a matching
   * setter are skipped.
   */
  private static <E> void setPropertiesODocument(final Map<String, Method> mapFields, final ODocument oDoc, final E object)
      throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    for (int i = 0; i < oDoc.fieldNames().length; i++) {

      Method method = mapFields.get(oDoc.fieldNames()[i]);
      if (method != null) {
        // Setters are invoked with exactly one argument, and only its declared type is inspected.
        Class<?> parameterType = method.getParameterTypes()[0];

        // Non-null values bound for BigInteger or BigDecimal are converted through their string
        // form. Anything else, null included, is passed as is, so a type mismatch or a null for a
        // primitive raises IllegalArgumentException from invoke.
        if (oDoc.fieldValues()[i] != null && parameterType.getCanonicalName().equals(BigInteger.class.getCanonicalName())) {
          method.invoke(object, new BigInteger(oDoc.fieldValues()[i].toString()));

        } else if (oDoc.fieldValues()[i] != null && parameterType.getCanonicalName().equals(BigDecimal.class.getCanonicalName())) {
          method.invoke(object, new BigDecimal(oDoc.fieldValues()[i].toString()));
        } else {
          method.invoke(object, oDoc.fieldValues()[i]);
        }

      }
    }
  }

  /**
   * @param classTransform
   * @return
   * @throws SecurityException
   * @throws NoSuchMethodException
   */
  private static <E> Map<String, Method> getMapFields(final Class<E> classTransform) throws SecurityException, NoSuchMethodException {
    // Keys are document field names: the RelatedField name when present, otherwise the Java field
    // name. A value is null when no setter matches. Only fields declared in this class are mapped,
    // not inherited ones.
    Map<String, Method> mapFields = new HashMap<String, Method>();
    Field[] fields = classTransform.getDeclaredFields();
    Map<String, Method> mapMethod = getMapMethodSet(classTransform);

    for (Field field : fields) {
      RelatedField campoRelacion = field.getAnnotation(RelatedField.class);
      if (campoRelacion == null) {

        mapFields.put(field.getName(), mapMethod.get(field.getName()));
      } else {
        mapFields.put(campoRelacion.name(), mapMethod.get(field.getName()));
      }

    }

    return mapFields;

  }

  /**<b>Crea la lista de metodos SET del objeto clase clase Java</b><br/>
   *
   * @param classTransform
   * @return
  * @throws SecurityException
   */
  private static <E> Map<String, Method> getMapMethodSet(final Class<E> classTransform) throws SecurityException {
    Map<String, Method> mapMethod = new HashMap<String, Method>();

    for (Method method : classTransform.getMethods()) {
      if (method.getName().startsWith("set")) {
        // Strips "set" and lowercases the next letter, so setRecordId becomes recordId. A public
        // method named exactly "set" throws StringIndexOutOfBoundsException. With overloaded
        // setters, the one kept depends on the unspecified getMethods order.
        mapMethod.put(new StringBuilder(method.getName().substring(3, 4).toLowerCase()).append(method.getName().substring(4)).toString(), method);
      }
    }

    return mapMethod;
  }

  /**
   * Adiciona un nuevo cluster a la clase.<br/>
   *
   * @param db
   * @param clase
   * @param clusterName
   * @throws NoSQLException
   */
  public static void addClusterToClass(final ODatabaseDocumentTx db, final Class<?> clase, final String clusterName) throws NoSQLException {
    // Uses the simple name, so the OrientDB class must match the Java class name without its
    // package.
    addClusterToClass(db, clase.getSimpleName(), clusterName);
  }

  /**<b>Adiciona el cluster a la clase dada.</b><br/>
   *
   * @param db
   * @param claseName
   * @param clusterName
  * @exception NoSQLException Error en framework
   */
  public static void addClusterToClass(final ODatabaseDocumentTx db, final String claseName, final String clusterName) throws NoSQLException {

    try {
      // The cluster is added only when no cluster with that name is found; otherwise nothing
      // changes.
      if (BooleanUtils.isFalse(existClusterName(db, clusterName))) {
        OClass oClass = db.getMetadata().getSchema().getClass(claseName);

        oClass.addCluster(clusterName);
        // Reloads the schema after the change, before the cluster ids are read for the log.
        db.getMetadata().getSchema().reload();
        LogFramework.getLogger().info("Ids clusters: {}", oClass.getClusterIds());

      }
    } catch (NoSQLException e) {
      // Only NoSQLException is rewrapped with context; other exceptions from the OrientDB calls
      // propagate unchanged.
      throw new NoSQLException("Error al asignar cluster a una clase...", e);
    }
  }

  /**
   * Verifica si existe el nombre de un cluster
   * @param db
   * @param clusterClassName
   * @return
   * @throws NoSQLException
   */
  public static boolean existClusterName(final ODatabaseDocumentTx db, final String clusterClassName) throws NoSQLException {
    boolean resp = false;
    try {
      Integer clusterId = db.getClusterIdByName(clusterClassName);
      // A null id and an id of 0 both count as not existing.
      if (clusterId != null && clusterId > 0) {
        resp = true;
      }

      return resp;

    } catch (NoSQLException e) {
      throw new NoSQLException("Error al validar si existe cluster...", e);
    }
  }

}
