/*
 * Top-level bean that Test2 builds from an XML file. It holds segment-wide city, date and
 * per-passenger fuel-tax strings, plus the flights list tagged DIRECTFLIGHT. The @ACollection on
 * that list names CZFlight as the bean class and FLIGHT as the child tag.
 */
package com.smart.xml.demo;

import com.smart.xml.base.ACollection;
import com.smart.xml.base.AElement;

import java.util.List;

/**
 * 航段
 **/
public class CZSegment {
	/*出发城市*/
	@AElement("DEPCITY")
	private String depcity;
	/*目的城市*/
	@AElement("ARRCITY")
	private String arrcity;
	/*出发日期*/
	@AElement("DATE")
	private String date;
	/*成人燃油费*/
	@AElement("ADULTFUELTAX")
	private String adultfueltax;
	/*儿童燃油费*/
	@AElement("CHILDFUELTAX")
	private String childfueltax;
	/*婴儿燃油费*/
	@AElement("INFANTFUELTAX")
	private String infantfueltax;
	/*航班信息*/
	@AElement("DIRECTFLIGHT")
	@ACollection(beanClass=CZFlight.class,childElement="FLIGHT")
	private List<CZFlight> flights; 
	/**
	 * The accessors below only get and set fields, with no conversion of the text values.
	 */
	public String getAdultfueltax() {
		return adultfueltax;
	}
	public void setAdultfueltax(String adultfueltax) {
		this.adultfueltax = adultfueltax;
	}
	public String getArrcity() {
		return arrcity;
	}
	public void setArrcity(String arrcity) {
		this.arrcity = arrcity;
	}
	public String getChildfueltax() {
		return childfueltax;
	}
	public void setChildfueltax(String childfueltax) {
		this.childfueltax = childfueltax;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDepcity() {
		return depcity;
	}
	public void setDepcity(String depcity) {
		this.depcity = depcity;
	}
	public String getInfantfueltax() {
		return infantfueltax;
	}
	public void setInfantfueltax(String infantfueltax) {
		this.infantfueltax = infantfueltax;
	}
	/**
	 * Returns the stored list itself, not a copy; Test2 reads it as a raw List and casts each item
	 * to CZFlight.
	 */
	public List<CZFlight> getFlights() {
		return flights;
	}
	/**
	 * Keeps the given list reference without copying it.
	 */
	public void setFlights(List<CZFlight> flights) {
		this.flights = flights;
	}
	
	
}
