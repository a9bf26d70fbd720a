package ec.com.smx.framework.utilitario.nosql.entity;

import java.math.BigDecimal;

/**
 * Holds plain values only. Every field starts null, and no setter checks its argument or changes
 * the scale of a BigDecimal it is given.
 */
public class InventarioDTO extends AbstractBaseDTO {
	
	private Integer codCom;
	private String codArt;
	private String codBar;
	private BigDecimal pes;
	private BigDecimal can;
	private BigDecimal cosPro;
	private BigDecimal cosUltCom;
	
	/**
	 * The no-argument constructor leaves all seven fields null, so readers must allow for unset
	 * values.
	 */
	public InventarioDTO() {
		super();
	}

	/**
	 * @return the codArt
	 */
	public String getCodArt() {
		return codArt;
	}

	/**
	 * @param codArt the codArt to set
	 */
	public void setCodArt(String codArt) {
		this.codArt = codArt;
	}

	/**
	 * @return the codBar
	 */
	public String getCodBar() {
		return codBar;
	}

	/**
	 * @param codBar the codBar to set
	 */
	public void setCodBar(String codBar) {
		this.codBar = codBar;
	}

	/**
	 * @return the pes
	 */
	public BigDecimal getPes() {
		return pes;
	}

	/**
	 * @param pes the pes to set
	 */
	public void setPes(BigDecimal pes) {
		this.pes = pes;
	}

	/**
	 * @return the can
	 */
	public BigDecimal getCan() {
		return can;
	}

	/**
	 * @param can the can to set
	 */
	public void setCan(BigDecimal can) {
		this.can = can;
	}

	/**
	 * @return the codCom
	 */
	public Integer getCodCom() {
		return codCom;
	}

	/**
	 * @param codCom the codCom to set
	 */
	public void setCodCom(Integer codCom) {
		this.codCom = codCom;
	}

	public BigDecimal getCosPro() {
		return cosPro;
	}

	public void setCosPro(BigDecimal cosPro) {
		this.cosPro = cosPro;
	}

	public BigDecimal getCosUltCom() {
		return cosUltCom;
	}

	public void setCosUltCom(BigDecimal cosUltCom) {
		this.cosUltCom = cosUltCom;
	}
	
	

}
