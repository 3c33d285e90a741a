/*
 * Copies values into JavaBeans from servlet request parameters, from another bean, from JDBC
 * result set rows and from string maps. Request and bean copying go through Commons BeanUtils,
 * using a Date converter registered in the static block. The result set and map variants instead
 * walk the target's public setters and use getter to find the matching getter, whose return type
 * decides how the value is converted. Caught reflection and SQL exceptions are printed and end in
 * a null return or a partly filled bean rather than being thrown.
 */
package com.smart.jdbc.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;

/**
 * DAO处理类
 */
public class BeanUtil {
    static {
        // Runs once when the class loads. The registration lives in ConvertUtils, not in this
        // class, so Date conversions in the BeanUtils-based methods and in other BeanUtils users
        // go through DateConverter.
        ConvertUtils.register(new DateConverter(), Date.class);
    }

    /**
     * Description: 处理页面传递过来的参数到JAVABEAN里面
     *
     * @param request 页面请求
     * @param obj     对应的javabean
     */
    public static void populate(HttpServletRequest request, Object obj) {
        // Each value in a servlet parameter map is a String array; BeanUtils converts it to the
        // type of the target property.
        Map<?, ?> params = request.getParameterMap();
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            String name = String.valueOf(entry.getKey());
            // Any parameter with a path segment named class, in any letter case, is left out, so
            // request input cannot reach a bean's Class object through BeanUtils.
            if (!isClassProperty(name)) {
                map.put(name, entry.getValue());
            }
        }

        try {
            // Names that match no writable property on obj are skipped by BeanUtils, so extra
            // request parameters do no harm.
            BeanUtils.populate(obj, map);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the name on dots, cuts each segment at its first '[' or '(', trims it and compares it
     * to class ignoring case. Example "a.Class[0].b": the segments are a, Class[0] and b; the
     * second is cut at index 5 to "Class", which matches, so the result is true. For "classes"
     * nothing is cut and there is no match, so the result is false.
     */
    private static boolean isClassProperty(String name) {
        for (String part : name.split("\\.")) {
            int end = part.length();
            int bracket = part.indexOf('[');
            if (bracket >= 0 && bracket < end) {
                end = bracket;
            }
            int paren = part.indexOf('(');
            if (paren >= 0 && paren < end) {
                end = paren;
            }
            if (part.substring(0, end).trim().equalsIgnoreCase("class")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Description: 设置 JAVABEAN 属性
     *
     * @param bean  设置的bean
     * @param name  属性名
     * @param value 属性值
     */
    public static void setPropery(Object bean, String name, Object value) {
        try {
            BeanUtils.setProperty(bean, name, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 获取 JAVABEAN属性
     *
     * @param bean 设置的bean
     * @param name 属性名
     * @return 属性值的字符串，失败时为null
     */
    public static String getPropery(Object bean, String name) {
        try {
            return BeanUtils.getProperty(bean, name);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description: 把 obj1 的属性复制到 obj2 里面
     *
     * @param obj1 来源对象
     * @param obj2 对应的javabean
     */
    public static void populate(Object obj1, Object obj2) {
        try {

            // copyProperties takes the destination first, so obj1 is read and obj2 is written, the
            // reverse of this method's parameter order.
            BeanUtils.copyProperties(obj2, obj1);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Description: 把结果集的每一行处理到JAVABEAN里面
     *
     * @param rs         结果集
     * @param returnType 要输出的类型
     */
    public static List<Object> populate(ResultSet rs, Class<?> returnType) {
        // Makes one new instance per row. The column label is the setter name without "set", so
        // setUserName reads column "UserName". The result set is read to its end but not closed
        // here.
        List<Object> returnValue = new ArrayList<Object>();
        Object instance = null;
        Method[] methods = null;

        String getMethodName = null;
        Method getMethod = null;
        Method method = null;

        try {
            while (rs.next()) {
                instance = returnType.newInstance();
                methods = returnType.getMethods();
                for (int j = 0; j < methods.length; j++) {
                    // Every public setX needs a public no-arg getX (or isX) whose return type matches
                    // the setter's parameter, otherwise NoSuchMethodException ends the whole mapping.
                    if (methods[j].getName().startsWith("set")) {
                        getMethodName = "get"
                                + methods[j].getName().substring(3,
                                methods[j].getName().length());
                        getMethod = getter(returnType, getMethodName);
                        method = returnType.getMethod(methods[j].getName(),
                                getMethod.getReturnType());
                        // Only String, Integer/int, Double/double and Float/float properties are
                        // filled. Setters for any other getter type, such as Date or boolean, are
                        // left at their defaults.
                        if (getMethod.getReturnType().getName().equals(
                                "java.lang.String")) {
                            method.invoke(instance, rs.getString(method
                                    .getName().substring(3,
                                            methods[j].getName().length())));
                        }
                        if (getMethod.getReturnType().getName().equals(
                                "java.lang.Integer")
                                || getMethod.getReturnType().getName().equals(
                                "int")) {
                            // A SQL NULL leaves the property unset.
                            String intValue = rs.getString(method
                                    .getName().substring(
                                            3,
                                            methods[j].getName()
                                                    .length()));
                            if (intValue != null) {
                                method.invoke(instance, Integer.parseInt(intValue));
                            }
                        }
                        if (getMethod.getReturnType().getName().equals(
                                "java.lang.Double")
                                || getMethod.getReturnType().getName().equals(
                                "double")) {
                            // getDouble returns 0 for SQL NULL, so a null column sets 0.0 rather
                            // than leaving the property unset as the int branch does.
                            method.invoke(instance, rs.getDouble(method
                                    .getName().substring(3,
                                            methods[j].getName().length())));
                        }
                        if (getMethod.getReturnType().getName().equals(
                                "java.lang.Float")
                                || getMethod.getReturnType().getName().equals(
                                "float")) {
                            // As with double, a SQL NULL arrives as 0 from getFloat.
                            method.invoke(instance, rs.getFloat(method
                                    .getName().substring(3,
                                            methods[j].getName().length())));
                        }
                    }
                }
                returnValue.add(instance);
            }
            // A result set with no rows gives an empty list. null comes only from a caught
            // exception, and any rows already read are then lost.
            return returnValue;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Description: 处理Map处理到相应的JAVABEN里面
     *
     * @param map        页面请求
     * @param returnType 对应的javabean
     */
    public static Object populate(Map<String, String> map, Class<?> returnType) {
        Object instance = null;
        Method[] methods = null;

        String getMethodName = null;
        Method getMethod = null;
        Method method = null;

        try {
            // Map keys are property names with a lowercase first letter: setUserName reads key
            // "userName". Only String, Integer/int and boxed Double properties are handled.
            instance = returnType.newInstance();
            methods = returnType.getMethods();
            for (int j = 0; j < methods.length; j++) {
                if (methods[j].getName().startsWith("set")) {

                    getMethodName = "get"
                            + methods[j].getName().substring(3,
                            methods[j].getName().length());
                    getMethod = getter(returnType, getMethodName);
                    method = returnType.getMethod(methods[j].getName(),
                            getMethod.getReturnType());
                    if (getMethod.getReturnType().getName().equals(
                            "java.lang.String")) {

                        // A missing key calls the setter with null, so the String property is set
                        // to null rather than left alone.
                        method.invoke(instance,
                                map.get(method.getName().substring(3, 4).toLowerCase()
                                        + method.getName().substring(4,
                                        methods[j].getName().length())));
                    }

                    if (getMethod.getReturnType().getName().equals(
                            "java.lang.Integer")
                            || getMethod.getReturnType().getName().equals(
                            "int")) {
                        // A missing key leaves the property unset; a non-numeric value throws
                        // NumberFormatException, which is not caught here and reaches the caller.
                        String intValue = map.get(method.getName().substring(3, 4).toLowerCase()
                                + method.getName().substring(4,
                                methods[j].getName().length()));
                        if (intValue != null) {
                            method.invoke(instance, Integer.parseInt(intValue));
                        }
                    }
                    // Only the boxed Double type is matched, so a primitive double property is
                    // never set from the map.
                    if (getMethod.getReturnType().getName().equals(
                            "java.lang.Double")) {
                        String doubleValue = map.get(method.getName().substring(3, 4).toLowerCase()
                                + method.getName().substring(4,
                                methods[j].getName().length()));
                        // A missing key passes null. A non-numeric value makes Double.valueOf
                        // throw NumberFormatException, which is not caught here.
                        method.invoke(
                                instance,
                                doubleValue == null ? null : Double.valueOf(doubleValue));
                    }
                }
            }
            return instance;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after a caught reflection failure.
        return null;
    }

    /**
     * The public no-arg getter getX, or isX when there is no getX
     */
    private static Method getter(Class<?> type, String getMethodName) throws NoSuchMethodException {
        // The isX name is built by dropping "get": getActive becomes isActive. If neither method
        // exists, the second NoSuchMethodException goes to the caller and ends the whole populate
        // call.
        try {
            return type.getMethod(getMethodName);
        } catch (NoSuchMethodException e) {
            return type.getMethod("is" + getMethodName.substring(3));
        }
    }
}
