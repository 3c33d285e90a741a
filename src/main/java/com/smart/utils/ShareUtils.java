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
		Set<Long> list = new HashSet<Long>();
		for (String f : flightNo.split(",")) {
			if (!f.contains("-")) {
				if (StringUtils.isFigure(f)) {
					// Numbers too large for a long are dropped silently.
					try { list.add(Long.parseLong(f)); } catch (Exception e) { }
				}
			} else if (!(f == null || f.equals(""))) {
				strs.add(f); // add 499-500
			}
		}
		List<Long> list2 = new ArrayList<Long>(); list2.addAll(list); Collections.sort(list2);
		Long f_1 = null;
		boolean isb = true;
		for (int i = 0; i < list2.size(); i++) {
			Long data1 = list2.get(i);
			if (isb) { f_1 = data1; isb = false; }
			if (list2.size() > i+1) {
				Long data2 = list2.get(i+1);
				if ((data1+1) != data2) {
					strs.add((f_1+"-"+data1)); isb = true;
				}
			} else {
				strs.add((f_1+"-"+data1));
			}
		} list.clear(); list2.clear();
		return strs;
	}
	public static void main(String[] args) {
		System.out.println(handleFlightNo("555,556,557,557,666,6667,6668,666-888"));
	}
}
