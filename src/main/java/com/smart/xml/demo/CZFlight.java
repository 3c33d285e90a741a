/*
 * Holds one flight as plain text fields, each tied by @AElement to a child element of the flight.
 * The cabins list is tagged CABINS, and its @ACollection names CZCabin as the bean class and CABIN
 * as the child tag, which is how one flight nests its cabin entries. CZSegment in turn lists
 * flights, so the data runs from segment to flight to cabin. Times, durations and counts all stay
 * Strings, and TIMEDURINGFLIGHT_en keeps its case-sensitive mixed-case tag.
 */
package com.smart.xml.demo;

import com.smart.xml.base.ACollection;
import com.smart.xml.base.AElement;

import java.util.List;

/**
 * 航班
 **/
public class CZFlight {
	/*航班号*/
	@AElement("FLIGHTNO")
	private String flightno;
	/*共享航班标志*/
	@AElement("CODESHARE")
	private String codeshare;
	/*共享航班号*/
	@AElement("CODESHAREINFO")
	private String codeshareinfo;
	/*起飞机场，如：浦东(PVG)*/
	@AElement("DEPPORT")
	private String depport;
	/*到达机场*/
	@AElement("ARRPORT")
	private String arrport;
	/*起飞时间*/
	@AElement("DEPTIME")
	private String deptime;
	/*到达时间*/
	@AElement("ARRTIME")
	private String arrtime;
	/*飞行时长(中文)*/
	@AElement("TIMEDURINGFLIGHT")
	private String timeduringflight;
	/*飞行时长，如：1 hour 30 mins*/
	@AElement("TIMEDURINGFLIGHT_en")
	private String timeduringflight_en;
	/**
	 * Maps the RATE element as raw text; no number parsing is done here.
	 */
	@AElement("RATE")
	private String rate;
	/*机型*/
	@AElement("PLANE")
	private String plane;
	/*航站楼*/
	@AElement("TERM")
	private String term;
	/*经停次数*/
	@AElement("STOPNUMBER")
	private String stopnumber;
	/*餐食*/
	@AElement("MEAL")
	private String meal;
	/*舱位信息*/
	@AElement("CABINS")
	@ACollection(beanClass=CZCabin.class,childElement="CABIN")
	private List<CZCabin> cabins;
	
	/**
	 * The accessors below only get and set fields; none of them trims, converts or checks a value.
	 */
	public String getCodeshare() {
		return codeshare;
	}
	public void setCodeshare(String codeshare) {
		this.codeshare = codeshare;
	}
	public String getCodeshareinfo() {
		return codeshareinfo;
	}
	public void setCodeshareinfo(String codeshareinfo) {
		this.codeshareinfo = codeshareinfo;
	}
	public String getDepport() {
		return depport;
	}
	public void setDepport(String depport) {
		this.depport = depport;
	}
	public String getFlightno() {
		return flightno;
	}
	public void setFlightno(String flightno) {
		this.flightno = flightno;
	}
	public String getArrport() {
		return arrport;
	}
	public void setArrport(String arrport) {
		this.arrport = arrport;
	}
	public String getArrtime() {
		return arrtime;
	}
	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}
	public String getDeptime() {
		return deptime;
	}
	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}
	public String getMeal() {
		return meal;
	}
	public void setMeal(String meal) {
		this.meal = meal;
	}
	public String getPlane() {
		return plane;
	}
	public void setPlane(String plane) {
		this.plane = plane;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getStopnumber() {
		return stopnumber;
	}
	public void setStopnumber(String stopnumber) {
		this.stopnumber = stopnumber;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getTimeduringflight() {
		return timeduringflight;
	}
	public void setTimeduringflight(String timeduringflight) {
		this.timeduringflight = timeduringflight;
	}
	public String getTimeduringflight_en() {
		return timeduringflight_en;
	}
	public void setTimeduringflight_en(String timeduringflight_en) {
		this.timeduringflight_en = timeduringflight_en;
	}
	/**
	 * Returns the stored list itself, not a copy, so any change a caller makes to it shows in this
	 * flight. Test2 walks it by index and casts each item to CZCabin.
	 */
	public List<CZCabin> getCabins() {
		return cabins;
	}
	/**
	 * Keeps the caller's list reference as given, so later changes to that list show here too.
	 */
	public void setCabins(List<CZCabin> cabins) {
		this.cabins = cabins;
	}
 
	
}
