/*
 * Holds one cabin entry of a flight as plain text fields, each tied by @AElement to the child
 * element whose text it carries. CZFlight declares a list of these under CABINS, and its
 * @ACollection names CZCabin as the bean class and CABIN as the child element. Test2 reads these
 * objects back after XmlToBeanAnaly fills a CZSegment. Every value, prices and discounts included,
 * stays a String, so nothing here parses, checks or converts numbers, and the accessors only get
 * and set fields.
 */
package com.smart.xml.demo;

import com.smart.xml.base.AElement;

/**
 * 舱位
 */
public class CZCabin {
	
	/*舱位等级名称*/
	@AElement("NAME")
	private String name;
	
	/*舱位种类*/
	@AElement("BRANDTYPE")
	private String brandtype;
	
	/**
	 * Maps the INFO element as raw text; no conversion or validation is applied.
	 */
	@AElement("INFO")
	private String info;
	/*成人票面价*/
	@AElement("ADULTPRICE")
	private String adultprice;
	/*儿童票面价*/
	@AElement("CHILDPRICE")
	private String childprice;
	/*婴儿票面价*/
	@AElement("INFANTPRICE")
	private String infantprice;
	/*成人舱位等级(舱位折扣)*/
	@AElement("ADULTFAREBASIS")
	private String adultfarebasis;
	/*儿童舱位等级(舱位折扣)*/
	@AElement("CHILDFAREBASIS")
	private String childfarebasis;
	/*婴儿舱位等级(舱位折扣)*/
	@AElement("INFANTFAREBASIS")
	private String infantfarebasis;
	/**
	 * Maps the FAREREFERENCE element as raw text, like every other field in this bean.
	 */
	@AElement("FAREREFERENCE")
	private String farereference;
	/*优惠折扣*/
	@AElement("DISCOUNT")
	private String discount;
	/**
	 * Tags from here down keep a mixed-case language suffix such as _zh or _en. XML names are
	 * case-sensitive, so these must match exactly, while the field names are the lower-cased form.
	 */
	@AElement("REFUNDMESSAGE_AD_zh")
	private String refundmessage_ad_zh;
	@AElement("REFUNDMESSAGE_CH_zh")
	private String refundmessage_ch_zh;
	@AElement("CHANGEMESSAGE_AD_zh")
	private String changemessage_ad_zh;
	@AElement("CHANGEMESSAGE_CH_zh")
	private String changemessage_ch_zh;
	/**
	 * Each of these English message fields has a _zh twin above under the same prefix, so a change
	 * to one tag usually needs the matching pair kept in step.
	 */
	@AElement("REFUNDMESSAGE_AD_en")
	private String refundmessage_ad_en;
	@AElement("REFUNDMESSAGE_CH_en")
	private String refundmessage_ch_en;
	@AElement("CHANGEMESSAGE_AD_en")
	private String changemessage_ad_en;
	@AElement("CHANGEMESSAGE_CH_en")
	private String changemessage_ch_en;
	/**
	 * Maps GBADULTPRICE as text, kept separate from adultprice; nothing in this bean links the two
	 * values.
	 */
	@AElement("GBADULTPRICE")
	private String gbadultprice;
	/**
	 * The accessors below only read and write fields, one getter and setter per mapped element, in
	 * no fixed order.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAdultfarebasis() {
		return adultfarebasis;
	}
	public void setAdultfarebasis(String adultfarebasis) {
		this.adultfarebasis = adultfarebasis;
	}
	/**
	 * Test2 reads this value and prints the cabin only when it is neither null nor empty, so both
	 * cases count as no price there.
	 */
	public String getAdultprice() {
		return adultprice;
	}
	public void setAdultprice(String adultprice) {
		this.adultprice = adultprice;
	}
	public String getBrandtype() {
		return brandtype;
	}
	public void setBrandtype(String brandtype) {
		this.brandtype = brandtype;
	}
	public String getChangemessage_ad_en() {
		return changemessage_ad_en;
	}
	public void setChangemessage_ad_en(String changemessage_ad_en) {
		this.changemessage_ad_en = changemessage_ad_en;
	}
	public String getChangemessage_ad_zh() {
		return changemessage_ad_zh;
	}
	public void setChangemessage_ad_zh(String changemessage_ad_zh) {
		this.changemessage_ad_zh = changemessage_ad_zh;
	}
	public String getChangemessage_ch_en() {
		return changemessage_ch_en;
	}
	public void setChangemessage_ch_en(String changemessage_ch_en) {
		this.changemessage_ch_en = changemessage_ch_en;
	}
	public String getChangemessage_ch_zh() {
		return changemessage_ch_zh;
	}
	public void setChangemessage_ch_zh(String changemessage_ch_zh) {
		this.changemessage_ch_zh = changemessage_ch_zh;
	}
	public String getChildfarebasis() {
		return childfarebasis;
	}
	public void setChildfarebasis(String childfarebasis) {
		this.childfarebasis = childfarebasis;
	}
	public String getChildprice() {
		return childprice;
	}
	public void setChildprice(String childprice) {
		this.childprice = childprice;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getFarereference() {
		return farereference;
	}
	public void setFarereference(String farereference) {
		this.farereference = farereference;
	}
	public String getGbadultprice() {
		return gbadultprice;
	}
	public void setGbadultprice(String gbadultprice) {
		this.gbadultprice = gbadultprice;
	}
	public String getInfantfarebasis() {
		return infantfarebasis;
	}
	public void setInfantfarebasis(String infantfarebasis) {
		this.infantfarebasis = infantfarebasis;
	}
	public String getInfantprice() {
		return infantprice;
	}
	public void setInfantprice(String infantprice) {
		this.infantprice = infantprice;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getRefundmessage_ad_en() {
		return refundmessage_ad_en;
	}
	public void setRefundmessage_ad_en(String refundmessage_ad_en) {
		this.refundmessage_ad_en = refundmessage_ad_en;
	}
	public String getRefundmessage_ad_zh() {
		return refundmessage_ad_zh;
	}
	public void setRefundmessage_ad_zh(String refundmessage_ad_zh) {
		this.refundmessage_ad_zh = refundmessage_ad_zh;
	}
	public String getRefundmessage_ch_en() {
		return refundmessage_ch_en;
	}
	public void setRefundmessage_ch_en(String refundmessage_ch_en) {
		this.refundmessage_ch_en = refundmessage_ch_en;
	}
	public String getRefundmessage_ch_zh() {
		return refundmessage_ch_zh;
	}
	public void setRefundmessage_ch_zh(String refundmessage_ch_zh) {
		this.refundmessage_ch_zh = refundmessage_ch_zh;
	}
	
}
