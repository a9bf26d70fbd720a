package ec.com.smx.framework.utilitario.nosql.common.enumeration;

import ec.com.smx.framework.utilitario.nosql.resources.NoSQLMessages;

/**<b> Enumeracion para las clases genericas que interactuan con no sql como secuenciales<br/>
 */
public enum  EnumGenericClasses {

    /**
     * The OrientDB class name comes from the message bundle, not from the constant's name.
     */
    SecuenciaDTO(NoSQLMessages.getString("ec.com.smx.framework.utilitario.nosql.class.sequence.name"));

    private String className;

    private EnumGenericClasses(String className){
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

}
