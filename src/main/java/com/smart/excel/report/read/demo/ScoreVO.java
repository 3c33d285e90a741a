/*
 * Sample entity for the annotation route. AExcel picks sheet 0 and AColumn marks the fields
 * Configuration maps, while ReadExcel fills them through the setters below.
 */
package com.smart.excel.report.read.demo;

import com.smart.excel.report.base.AColumn;
import com.smart.excel.report.base.AExcel;

import java.util.Date;

/**
 * 示例参照
 */
@AExcel(sheetIndex=0)
public class ScoreVO {

	/**
	 * Sheet columns 0 to 2 map by position to no, name and cSharp.
	 */
	@AColumn(index=0)
	private String no;

	@AColumn(index=1)
	private String name;

	@AColumn(index=2)
	private String cSharp;
	/**
	 * The fields from here through avgScore carry no AColumn, so Configuration builds no setting
	 * for them and they stay null after a read.
	 */
	private String j2EE;
	private String specEnglish;
	private String develop;
	private String job;
	private String labour;
	private String literature;
	private String design;
	private String movie;
	private String culture;
	private String avgScore;

	/**
	 * This field is matched by header text in row 0. Its Date field type becomes the type "Date",
	 * so ReadExcel reads the cell as a date and passes a Date to setOrder.
	 */
	@AColumn(title="日期")
	private Date order;
	
	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCSharp() {
		return cSharp;
	}

	public void setCSharp(String sharp) {
		cSharp = sharp;
	}

	public String getJ2EE() {
		return j2EE;
	}

	public void setJ2EE(String j2ee) {
		j2EE = j2ee;
	}

	public String getSpecEnglish() {
		return specEnglish;
	}

	public void setSpecEnglish(String specEnglish) {
		this.specEnglish = specEnglish;
	}

	public String getDevelop() {
		return develop;
	}

	public void setDevelop(String develop) {
		this.develop = develop;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLabour() {
		return labour;
	}

	public void setLabour(String labour) {
		this.labour = labour;
	}

	public String getLiterature() {
		return literature;
	}

	public void setLiterature(String literature) {
		this.literature = literature;
	}

	public String getDesign() {
		return design;
	}

	public void setDesign(String design) {
		this.design = design;
	}

	public String getMovie() {
		return movie;
	}

	public void setMovie(String movie) {
		this.movie = movie;
	}

	public String getCulture() {
		return culture;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public Date getOrder() {
		return order;
	}

	public void setOrder(Date order) {
		this.order = order;
	}
	
}
