/*
 * Turns a list of objects into XML, either written to a named file or returned as a string, by
 * handing each call to a new XMLProcessor. Instances come from a static registry keyed by class
 * name. A default instance is registered when the class loads, and other names are loaded by
 * reflection on first request. The no-argument accessor hands out a clone of the default. Index
 * and IO errors from the processor are rethrown as XmlException.
 */
package com.smart.xml.reflect;

import com.smart.base.exception.XmlException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectTransformXml implements Cloneable {
    /**
     * Reassigned at the start of every conversion, so it only ever holds the processor of the
     * latest call.
     */
    private XMLProcessor xmlProcessor;
    private static Map<String, ObjectTransformXml> m_registry = new HashMap<String, ObjectTransformXml>();

    static {
        ObjectTransformXml x = new ObjectTransformXml();
        m_registry.put(x.getClass().getName(), x);
    }

    public static ObjectTransformXml getInstance(String name) {
        if (name == null || name.isEmpty()) {
            name = ObjectTransformXml.class.getName();
        }
        // An unregistered name is loaded with Class.forName and built through its no-argument
        // constructor; if any of these steps fails, the trace is printed and nothing is stored, so
        // the lookup below returns null.
        if (m_registry.get(name) == null) {
            try {
                m_registry.put(name, (ObjectTransformXml) Class.forName(name).newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return m_registry.get(name);
    }

    public static ObjectTransformXml getInstance() {
        try {
            // Cloning the default registry entry gives each caller a separate object; null is
            // returned only if clone throws.
            return (ObjectTransformXml) getInstance(null).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把List中的对象转换成XML文件 getXMLFile
     *
     * @param objs
     *            保存对象
     * @param unReflectProp
     *            不参与转换的属性
     * @param filename
     *            要生成的XML文件的名字
     * @return int 成功时返回1
     * @throws XmlException
     */
    public int getXMLFile(List<Object> objs, String[] unReflectProp, String filename) throws XmlException {
        try {
            // A fresh processor per call; 1 is returned once the file is written, and failures
            // surface as XmlException rather than as another code.
            xmlProcessor = new XMLProcessor();
            xmlProcessor.createXMLFile(objs, unReflectProp, filename);
            return 1;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            throw new XmlException("构建XML文件抛出IndexOutOfBoundsException异常");
        } catch (IOException e) {
            System.out.println("生成XML异常！");
            e.printStackTrace();
            throw new XmlException("Xml file is generated,throw exception by GenerateXmlException in IOException");
        }
    }

    /**
     * 把List中的对象转换成xml字符串
     *
     * @param objs
     *            保存对象
     * @param unReflectProp
     *            不参与转换的属性
     * @return xml字符串
     * @throws XmlException
     */
    public String getXMLString(List<?> objs, String[] unReflectProp) throws XmlException {
        try {
            xmlProcessor = new XMLProcessor();
            // Unlike getXMLFile, this accepts a list of any element type and returns the
            // processor's text unchanged.
            return xmlProcessor.createXMLString(objs, unReflectProp);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            throw new XmlException("Xml is generated,throw exception by GenerateXmlException in IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
            throw new XmlException("Xml is generated,throw exception by GenerateXmlException in IOException");
        }
    }
}
