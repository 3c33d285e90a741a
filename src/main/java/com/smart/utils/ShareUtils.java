/*
 * Turns a comma-, slash- or dot-separated list of flight numbers into 'first-last' range strings,
 * merging consecutive numbers and passing through tokens that already contain a dash.
 */
package com.smart.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareUtils {
	/**
	 * 检查航班号并转换为{XXXX-XXXX,XXXX-XXXX,.....}<br>
	 * @param flightNo XXXX,XXXX,XXXX 
	 * @return
	 */
	public static List<String> handleFlightNo(String flightNo){
		List<String> strs = new ArrayList<String>();
		flightNo = flightNo.replace("/", ",").replace(".", ",");
		Set<Long> numbers = new HashSet<Long>();
		for (String f : flightNo.split(",")) {
			if (!f.contains("-")) {
				if (StringUtils.isFigure(f)) {
					try { numbers.add(Long.parseLong(f)); } catch (Exception e) { }
				}
			} else if (!(f == null || f.equals(""))) {
				strs.add(f); // add 499-500
			}
		}
		// Dashed tokens come first, unchanged, then the merged runs in ascending order; duplicates
		// collapse in the set and a lone number becomes 'n-n', so the main example gives [666-888,
		// 555-557, 666-666, 6667-6668].
		List<Long> sorted = new ArrayList<Long>(); sorted.addAll(numbers); Collections.sort(sorted);
		Long first = null;
		boolean newRange = true;
		for (int i = 0; i < sorted.size(); i++) {
			Long data1 = sorted.get(i);
			if (newRange) { first = data1; newRange = false; }
			if (sorted.size() > i+1) {
				Long data2 = sorted.get(i+1);
				if ((data1+1) != data2) {
					strs.add((first+"-"+data1)); newRange = true;
				}
			} else {
				strs.add((first+"-"+data1));
			}
		} numbers.clear(); sorted.clear();
		return strs;
	}
	public static void main(String[] args) {
		System.out.println(handleFlightNo("555,556,557,557,666,6667,6668,666-888"));
	}
}
