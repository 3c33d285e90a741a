/*
 * Static helpers that recognise and convert simple value types: String, int, float, double and
 * boolean, as primitives or wrappers.
 */
package com.smart.xml.utils;

import com.smart.base.exception.DataCastException;

public class Utils {
	public static <T> boolean isBasicTypes(Class<T> clazz){
		boolean isBasicType = false;
		if(clazz == String.class){
			isBasicType = true;
		}else if(clazz == Integer.class || clazz ==int.class){
			isBasicType = true;
		}else if(clazz == Float.class || clazz == float.class){
			isBasicType = true;
		}else if(clazz == Double.class || clazz == double.class){
			isBasicType = true;
		}else if(clazz == Boolean.class || clazz == boolean.class){
			isBasicType = true;
		}
		return isBasicType;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T dataCast(Class<T> clazz,Object obj) throws DataCastException{
		// A null obj throws NullPointerException here, before the try, so it is not wrapped in
		// DataCastException; surrounding spaces are removed, so " 42 " with int.class gives 42.
		String value = (obj.toString()).trim();
		Object data = null;
		try {
			if(clazz == String.class){
				data = value;
			}else if(clazz == Integer.class || clazz ==int.class){
				data = Integer.parseInt(value);
			}else if(clazz == Float.class || clazz == float.class){
				data = Float.parseFloat(value);
			}else if(clazz == Double.class || clazz == double.class){
				data = Double.parseDouble(value);
			}else if(clazz == Boolean.class || clazz == boolean.class){
				// parseBoolean never throws: any text other than true, in any letter case, gives
				// false.
				data = Boolean.parseBoolean(value);
			}else{
				data = value;
			}
		} catch (Exception e) {throw new DataCastException(e);}
		return (T) data;
	}
}
