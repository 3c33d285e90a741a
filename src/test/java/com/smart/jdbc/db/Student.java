/*
 * Holds one Student row as a plain bean. Its properties are object types, so a NULL column can
 * leave a property null. The DAO and BeanUtil tests fill it through its setters and read it back
 * through its getters.
 */
package com.smart.jdbc.db;

import java.math.BigDecimal;
import java.util.Date;

/** A row of the Student table that the DAO tests write and read. */
public class Student {
	private Integer id;
	private String name;
	private Double score;
	private Date born;
	private BigDecimal amount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Date getBorn() {
		return born;
	}

	public void setBorn(Date born) {
		this.born = born;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
