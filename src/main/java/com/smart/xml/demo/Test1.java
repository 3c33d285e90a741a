/*
 * Builds two CbsMessageVo values, only the first with a nested UserInfoVo, and prints the XML
 * string that the shared ObjectTransformXml instance makes from that list. It passes
 * CbsMessageVo.channelId in a string array.
 */
package com.smart.xml.demo;

import com.smart.base.exception.XmlException;
import com.smart.xml.reflect.ObjectTransformXml;

import java.util.ArrayList;
import java.util.List;

public class Test1 {
	public static void main(String[] args) throws XmlException {
		UserInfoVo user=new UserInfoVo();
		user.setPassword("password");
		user.setUsername("username");

		
		CbsMessageVo message=new CbsMessageVo();
		message.setChannelId(1);
		message.setData("你好 world");
		message.setBcEndType("1");
		message.setMessageNum("21");
		message.setUser(user);
		
		// message2 is given no user, so the list holds one message with a user and one without.
		CbsMessageVo message2=new CbsMessageVo();
		message2.setChannelId(2);
		message2.setData("hello world2");
		message2.setBcEndType("2");
		message2.setMessageNum("122");
		
		List<CbsMessageVo> messages=new ArrayList<CbsMessageVo>();
		messages.add(message);
		messages.add(message2);
		
		// getInstance is a static accessor, used here instead of a constructor.
		ObjectTransformXml handler=ObjectTransformXml.getInstance();
		System.out.println(handler.getXMLString(messages, new String[]{"CbsMessageVo.channelId"}));
		
	}
}
