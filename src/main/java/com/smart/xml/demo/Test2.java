/*
 * Reads an XML file into a CZSegment through XmlToBeanAnaly. It then prints each flight number
 * and, for each cabin with a non-empty adult price, the cabin name and price. main catches only a
 * missing file; parse, instantiation and cast errors are printed inside simpleListTest. The
 * finally block closes the stream on every path.
 */
package com.smart.xml.demo;

import com.smart.base.exception.DataCastException;
import com.smart.xml.usercalls.BeanToXmlAnaly;
import com.smart.xml.usercalls.XmlToBeanAnaly;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.dom4j.DocumentException;

public class Test2 {
	public static void main(String[] args) {
		try {
			Test2 t=new Test2();
			t.simpleListTest("d://gmarketing_config.xml");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void simpleListTest(String name) throws FileNotFoundException {

		InputStream in=new FileInputStream(name);
		System.out.println(in);
		XmlToBeanAnaly analy=new XmlToBeanAnaly();
		BeanToXmlAnaly toXml=new BeanToXmlAnaly();
		toXml.setEncodeing("utf-8", "root");
		
		try {
			CZSegment fcs=analy.xmlToBean(in, CZSegment.class);
			
			// Raw Lists are returned here, so each item must be cast to CZFlight and CZCabin
			// below.
			List flist=fcs.getFlights();
			for (int i = 0; i < flist.size(); i++) {
				CZFlight flight=(CZFlight)flist.get(i);
				
				System.out.println(flight.getFlightno());
				List cList=flight.getCabins();
				for (int j = 0; j < cList.size(); j++) {
					CZCabin cabin=(CZCabin)cList.get(j);
					// "".equals is false for null, so this test together with the null check skips
					// cabins whose price is missing or empty.
					if(!"".equals(cabin.getAdultprice())&&cabin.getAdultprice()!=null){
						System.out.println(cabin.getName()+" "+cabin.getAdultprice());
					}
				}
			}
			
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (DataCastException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on success and after any caught error alike, so the file stream is always
				// released once it has been opened.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
